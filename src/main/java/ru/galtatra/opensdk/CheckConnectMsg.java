/*
 * Defines the CHECK_CONNECT request with no added fields: the Bundle constructor reads the base
 * fields, and getType gives the command type that BaseRequest.toBundle writes.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.CHECK_CONNECT;

/**
 * Request for the CHECK_CONNECT command, which carries the base fields only.
 */
public class CheckConnectMsg {
    private CheckConnectMsg() {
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
            return CHECK_CONNECT;
        }
    }
}
