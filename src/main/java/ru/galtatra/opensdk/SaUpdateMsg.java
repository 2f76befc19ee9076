package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.SA_UPDATE;

/**
 * Request for the SA_UPDATE command, which carries the base fields only.
 */
public class SaUpdateMsg {
    private SaUpdateMsg() {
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
            return SA_UPDATE;
        }
    }
}
