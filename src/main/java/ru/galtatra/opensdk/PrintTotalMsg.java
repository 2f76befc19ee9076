/*
 * Defines the PRINT_TOTAL_RSP request with no added fields: the Bundle constructor reads the base
 * fields, and getType gives the command type that BaseRequest.toBundle writes.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.PRINT_TOTAL_RSP;

/**
 * Request for the PRINT_TOTAL_RSP command, which carries the base fields only.
 */
public class PrintTotalMsg {
    private PrintTotalMsg() {
    }

    public static class Request extends BaseRequest {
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
            return PRINT_TOTAL_RSP;
        }
    }
}
