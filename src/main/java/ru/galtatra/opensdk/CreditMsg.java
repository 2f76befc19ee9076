/*
 * Models the CREDIT command as a request/response pair that round-trips through an Android Bundle.
 * The request adds an amount, a currency code, and optional phone and mail fields to whatever the
 * base request carries. Its fromBundle and toBundle each call the superclass first, then read or
 * write these four fields under the Req keys. The response adds nothing of its own and relies on
 * the inherited transaction response fields. Both classes report CREDIT as their type and accept
 * any arguments in checkArgs.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.CREDIT;
import static ru.galtatra.opensdk.Constants.Req.REQ_AMOUNT;
import static ru.galtatra.opensdk.Constants.Req.REQ_CURRENCY_CODE;
import static ru.galtatra.opensdk.Constants.Req.REQ_MAIL_ADDRESS;
import static ru.galtatra.opensdk.Constants.Req.REQ_PHONE_NUMBER;

public class CreditMsg {
    private CreditMsg() {
    }

    public static class Request extends BaseRequest {
        private long amount;
        private String currencyCode;

        //optional fields
        private String phoneNumber;
        private String mailAddress;

        public Request() {
        }

        /**
         * Package-private; MessageUtils.generateRequest uses it when an incoming intent's
         * COMMAND_TYPE is CREDIT, filling the fields from the extras.
         */
        Request(Bundle data) {
            fromBundle(data);
        }

        protected void fromBundle(Bundle data) {
            super.fromBundle(data);
            // Missing keys don't throw: IntentUtil returns -1 for an absent long and null for
            // absent strings, so a Bundle without REQ_AMOUNT yields amount -1.
            this.amount = IntentUtil.getLongExtra(data, REQ_AMOUNT);
            this.currencyCode = IntentUtil.getStringExtra(data, REQ_CURRENCY_CODE);
            this.phoneNumber = IntentUtil.getStringExtra(data, REQ_PHONE_NUMBER);
            this.mailAddress = IntentUtil.getStringExtra(data, REQ_MAIL_ADDRESS);
        }

        protected Bundle toBundle(Bundle data) {
            super.toBundle(data);
            // Null strings are written as-is, so optional fields that were never set come back as
            // null after a round trip.
            data.putLong(REQ_AMOUNT, this.amount);
            data.putString(REQ_CURRENCY_CODE, this.currencyCode);
            data.putString(REQ_PHONE_NUMBER, this.phoneNumber);
            data.putString(REQ_MAIL_ADDRESS, this.mailAddress);
            return data;
        }

        public long getAmount() {
            return amount;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setMailAddress(String mailAddress) {
            this.mailAddress = mailAddress;
        }

        public String getMailAddress() {
            return mailAddress;
        }

        @Override
        public String toString() {
            return super.toString() + " " +
                    amount + " " +
                    currencyCode + " " +
                    phoneNumber + " " +
                    mailAddress;
        }

        @Override
        public String toLog() {
            // The amount is always logged. Each other field gets its own line only when
            // isAvailable accepts it, and the base request's log follows. Example: amount 1500
            // with only currencyCode "643" accepted gives "Amount: 1500\nCurrency Code: 643\n"
            // plus the base log.
            StringBuilder log = new StringBuilder();
            log.append(String.format("Amount: %d", amount));
            if (isAvailable(currencyCode)) {
                log.append(String.format("\nCurrency Code: %s", currencyCode));
            }
            if (isAvailable(phoneNumber)) {
                log.append(String.format("\nPhone Number: %s", phoneNumber));
            }
            if (isAvailable(mailAddress)) {
                log.append(String.format("\nMail Address: %s", mailAddress));
            }
            return log.append("\n" + super.toLog()).toString();
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            return CREDIT;
        }
    }

    public static class Response extends TransResponse {
        public Response() {
        }

        /**
         * Package-private; fills only the inherited response fields from the Bundle.
         */
        Response(Bundle data) {
            fromBundle(data);
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            return Constants.CREDIT;
        }
    }
}
