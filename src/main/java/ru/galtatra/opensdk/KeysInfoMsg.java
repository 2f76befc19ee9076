/*
 * Defines the INFO_KEYS command as a request that carries only the base request fields and a
 * response that carries only the transaction response fields. Both report INFO_KEYS as their type
 * and accept any arguments.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.INFO_KEYS;

public class KeysInfoMsg {
    private KeysInfoMsg() {
    }

    public static class Request extends BaseRequest {
        public Request(){

        }

        /**
         * Package-private; MessageUtils.generateRequest uses it for command type INFO_KEYS.
         */
        Request(Bundle data) {
            fromBundle(data);
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            return INFO_KEYS;
        }
    }

    public static class Response extends TransResponse {
        public Response() {
        }

        Response(Bundle data) {
            fromBundle(data);
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            return INFO_KEYS;
        }
    }
}
