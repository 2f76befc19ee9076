/*
 * Carries the BALINQ request, which adds a currency code to the base request fields. toBundle lets
 * BaseRequest write the command type and SDK version first, then adds the code under
 * REQ_CURRENCY_CODE. The package-private Bundle constructor reads both back through fromBundle in
 * the same order. checkArgs accepts every request, so an absent code is not rejected here.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.BALINQ;
import static ru.galtatra.opensdk.Constants.Req.REQ_CURRENCY_CODE;

/**
 * Request for the BALINQ command, the card's balance in a currency.
 */
public class BalinqMsg {
    private BalinqMsg() {
    }

    public static class Request extends BaseRequest {
        private String currencyCode;

        public Request() {
        }

        Request(Bundle data) {
            fromBundle(data);
        }

        @Override
        protected void fromBundle(Bundle data) {
            super.fromBundle(data);
            this.currencyCode = IntentUtil.getStringExtra(data, REQ_CURRENCY_CODE);
        }

        @Override
        protected Bundle toBundle(Bundle data) {
            super.toBundle(data);
            data.putString(REQ_CURRENCY_CODE, this.currencyCode);
            return data;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        @Override
        public String toString() {
            return super.toString() + " " + currencyCode;
        }

        @Override
        public String toLog() {
            StringBuilder log = new StringBuilder();
            // The currency line comes before the base lines, and it is left out when the code is
            // null or empty.
            if (isAvailable(currencyCode)) {
                log.append(String.format("Currency Code: %s\n", currencyCode));
            }
            return log.append(super.toLog()).toString();
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            return BALINQ;
        }
    }
}
