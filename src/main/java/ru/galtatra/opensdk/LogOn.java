package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.LOG_ON;

/**
 * Request for the LOG_ON command, which carries the base fields only.
 */
public class LogOn {
    private LogOn() {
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
            return LOG_ON;
        }
    }
}
