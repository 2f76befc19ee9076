package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.UPLOAD_LOGS;

/**
 * Класс, содержащий внутренние классы Request и Response для транзакции UploadLogs
 * <p>
 * Внимание! Состав и формат данных в ответах для отдельных транзакций может отличаться!
 */
public class UploadLogsMsg {

    /**
     * Holds only the nested Request and Response and is never instantiated.
     */
    private UploadLogsMsg() {
    }

    /**
     * Класс запроса на выполнение операции UPLOAD_LOGS
     * Не имеет аргументов
     */
    public static class Request extends BaseRequest {

        public Request() {
        }

        /**
         * Восстановление запроса из Bundle.
         */
        Request(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        int getType() {
            return UPLOAD_LOGS;
        }

        @Override
        boolean checkArgs() {
            // The request has no arguments, so it is always valid.
            return true;
        }
    }

    /**
     * Класс ответа на выполнение операции UPLOAD_LOGS
     */
    public static class Response extends TransResponse {

        public Response() {
        }

        /**
         * Восстановление ответа из Bundle.
         */
        Response(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        int getType() {
            return UPLOAD_LOGS;
        }

        @Override
        boolean checkArgs() {
            return true;
        }
    }
}
