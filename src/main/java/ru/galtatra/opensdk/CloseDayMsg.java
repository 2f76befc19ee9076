package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.CLOSE_DAY;

/**
 * Request for the CLOSE_DAY command, which carries the base fields only.
 */
public class CloseDayMsg {
    private CloseDayMsg() {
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
            return CLOSE_DAY;
        }
    }
}
