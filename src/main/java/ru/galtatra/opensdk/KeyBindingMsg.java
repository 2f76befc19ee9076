package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.KEY_BINDING;

/**
 * Request for the KEY_BINDING command, which carries the base fields only.
 */
public class KeyBindingMsg {
    private KeyBindingMsg() {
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
            return KEY_BINDING;
        }
    }
}
