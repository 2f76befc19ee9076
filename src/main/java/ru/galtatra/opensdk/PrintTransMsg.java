/*
 * Defines the PRINT_TRANS_RSP request with no added fields: the Bundle constructor reads the base
 * fields, and getType gives the command type that BaseRequest.toBundle writes.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.PRINT_TRANS_RSP;

/**
 * Request for the PRINT_TRANS_RSP command, which carries the base fields only.
 */
public class PrintTransMsg {
    private PrintTransMsg() {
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
            return PRINT_TRANS_RSP;
        }
    }
}
