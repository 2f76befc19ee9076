/*
 * Turns an incoming intent into the matching request object, and lets code outside the package
 * call the package-private and protected message methods. generateRequest reads the integer
 * command code from the intent and builds the request class bound to that code, which fills itself
 * from the same extras. The other static methods are one-line delegates, overloaded for requests
 * and responses.
 */
package ru.galtatra.opensdk;

import android.content.Intent;
import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.BALINQ;
import static ru.galtatra.opensdk.Constants.CANCEL;
import static ru.galtatra.opensdk.Constants.CANCEL_LAST_TRANSACTION;
import static ru.galtatra.opensdk.Constants.CHECK_CONNECT;
import static ru.galtatra.opensdk.Constants.CLOSE_DAY;
import static ru.galtatra.opensdk.Constants.CREDIT;
import static ru.galtatra.opensdk.Constants.INFO_KEYS;
import static ru.galtatra.opensdk.Constants.KEY_BINDING;
import static ru.galtatra.opensdk.Constants.LOAD_KEYS;
import static ru.galtatra.opensdk.Constants.LOG_OFF;
import static ru.galtatra.opensdk.Constants.LOG_ON;
import static ru.galtatra.opensdk.Constants.PRE_AUTH;
import static ru.galtatra.opensdk.Constants.PRINT_RECEIPTS;
import static ru.galtatra.opensdk.Constants.PRINT_TOTAL_RSP;
import static ru.galtatra.opensdk.Constants.PRINT_TRANS_RSP;
import static ru.galtatra.opensdk.Constants.REFUND;
import static ru.galtatra.opensdk.Constants.SALE;
import static ru.galtatra.opensdk.Constants.SA_UPDATE;
import static ru.galtatra.opensdk.Constants.SERVICE;
import static ru.galtatra.opensdk.Constants.SETTLE;
import static ru.galtatra.opensdk.Constants.UPLOAD_LOGS;

public class MessageUtils {
    private MessageUtils() {
    }

    /**
     * Returns null when the command code is missing (read as 0), unknown, or PRE_AUTH, so callers
     * must check the result. Example: COMMAND_TYPE 9 produces a CreditMsg.Request filled from the
     * extras, while COMMAND_TYPE 1 hits the PRE_AUTH case and returns null.
     */
    public static BaseRequest generateRequest(Intent intent) {
        BaseRequest req = null;

        // intent must be non-null, since getIntExtra is called on it directly.
        int type = intent.getIntExtra(Constants.COMMAND_TYPE, 0);

        switch (type) {
            // Matched but given no request class, so this case ends with null like the default.
            case PRE_AUTH:
                break;
            case SALE:
                req = new SaleMsg.Request(intent.getExtras());
                break;
            case CANCEL:
                req = new CancelMsg.Request(intent.getExtras());
                break;
            case REFUND:
                req = new RefundMsg.Request(intent.getExtras());
                break;
            case SETTLE:
                req = new SettleMsg.Request(intent.getExtras());
                break;

            case CLOSE_DAY:
                req = new CloseDayMsg.Request(intent.getExtras());
                break;

            case CANCEL_LAST_TRANSACTION:
                req = new CancelLastTransactionMsg.Request(intent.getExtras());
                break;

            case BALINQ:
                req = new BalinqMsg.Request(intent.getExtras());
                break;

            case CREDIT:
                req = new CreditMsg.Request(intent.getExtras());
                break;

            case PRINT_TRANS_RSP:
                req = new PrintTransMsg.Request(intent.getExtras());
                break;

            case PRINT_TOTAL_RSP:
                req = new PrintTotalMsg.Request(intent.getExtras());
                break;

            case CHECK_CONNECT:
                req = new CheckConnectMsg.Request(intent.getExtras());
                break;

            case LOAD_KEYS:
                req = new LoadKeyMsg.Request(intent.getExtras());
                break;
            case SERVICE:
                req = new ServiceMsg.Request(intent.getExtras());
                break;
            case LOG_ON:
                req = new LogOn.Request(intent.getExtras());
                break;
            case LOG_OFF:
                req = new LogOff.Request(intent.getExtras());
                break;
            case KEY_BINDING:
                req = new KeyBindingMsg.Request(intent.getExtras());
                break;
            case UPLOAD_LOGS:
                req = new UploadLogsMsg.Request(intent.getExtras());
                break;
            case SA_UPDATE:
                req = new SaUpdateMsg.Request(intent.getExtras());
                break;
            case INFO_KEYS:
                req = new KeysInfoMsg.Request(intent.getExtras());
                break;
            case PRINT_RECEIPTS:
                req = new PrintMsg.Request(intent.getExtras());
                break;
            default:
                break;
        }

        return req;
    }

    /**
     * Each delegate forwards straight to the object, so a null argument throws a
     * NullPointerException.
     */
    public static int getType(BaseRequest request) {
        return request.getType();
    }

    /**
     * For the request classes shown, toBundle writes into the given Bundle and returns that same
     * instance.
     */
    public static Bundle toBundle(BaseRequest request, Bundle data) {
        return request.toBundle(data);
    }

    public static void fromBundle(BaseRequest request, Bundle data) {
        request.fromBundle(data);
    }

    public static boolean checkArgs(BaseRequest request) {
        return request.checkArgs();
    }

    /**
     * The response overloads mirror the request ones; Java picks the overload from the argument's
     * static type.
     */
    public static int getType(BaseResponse response) {
        return response.getType();
    }

    public static Bundle toBundle(BaseResponse response, Bundle data) {
        return response.toBundle(data);
    }

    public static void fromBundle(BaseResponse response, Bundle data) {
        response.fromBundle(data);
    }

    public static boolean checkArgs(BaseResponse response) {
        return response.checkArgs();
    }

}
