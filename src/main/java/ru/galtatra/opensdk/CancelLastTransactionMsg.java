/*
 * Defines the CANCEL_LAST_TRANSACTION request, which adds no fields: its Bundle constructor reads
 * only the base fields, and getType supplies the command type that BaseRequest.toBundle writes.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.CANCEL_LAST_TRANSACTION;

/**
 * Request for the CANCEL_LAST_TRANSACTION command, which carries the base fields only.
 */
public class CancelLastTransactionMsg {
    private CancelLastTransactionMsg() {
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
            return CANCEL_LAST_TRANSACTION;
        }
    }
}
