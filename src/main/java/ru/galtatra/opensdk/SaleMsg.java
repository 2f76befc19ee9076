package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.SALE;

/**
 * Request for the SALE command: the fields of a CREDIT request.
 */
public class SaleMsg {
    private SaleMsg() {
    }

    public static class Request extends CreditMsg.Request {
        public Request() {
        }

        Request(Bundle data) {
            fromBundle(data);
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            return SALE;
        }
    }
}
