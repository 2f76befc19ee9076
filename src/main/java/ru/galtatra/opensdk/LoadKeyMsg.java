package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.LOAD_KEYS;

/**
 * Request for the LOAD_KEYS command, which carries the base fields only.
 */
public class LoadKeyMsg {
    private LoadKeyMsg() {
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
            return LOAD_KEYS;
        }
    }
}
