/*
 * Holds the fields every payment-app response shares and moves them to and from a Bundle.
 * fromBundle reads the SDK version, result code and message. toBundle writes them along with the
 * command type from the subclass's getType. The isAvailable overloads, for strings and for lists,
 * are protected so that subclasses can test for empty fields; toLog itself drops an empty message.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

import java.util.List;

import static ru.galtatra.opensdk.Constants.Resp.RSP_CODE;
import static ru.galtatra.opensdk.Constants.Resp.RSP_MSG;

/**
 * Base of every response that the payment app returns: its command type and SDK version, as a
 * request has them, and the result code (one of TransResult) with its message.
 */
public abstract class BaseResponse {
    private int sdkVersion = Constants.SDK_VERSION_VALUE;
    private int rspCode;
    private String rspMsg;

    protected void fromBundle(Bundle data) {
        this.sdkVersion = IntentUtil.getIntExtra(data, Constants.SDK_VERSION);
        this.rspCode = IntentUtil.getIntExtra(data, RSP_CODE);
        this.rspMsg = IntentUtil.getStringExtra(data, RSP_MSG);
    }

    protected Bundle toBundle(Bundle data) {
        data.putInt(Constants.COMMAND_TYPE, getType());
        // The constant is written, not the sdkVersion field, so a response read with a different
        // version goes back out as SDK_VERSION_VALUE, while its toString and toLog still show the
        // version that was read.
        data.putInt(Constants.SDK_VERSION, Constants.SDK_VERSION_VALUE);
        data.putInt(RSP_CODE, rspCode);
        data.putString(RSP_MSG, rspMsg);
        return data;
    }

    public int getRspCode() {
        return rspCode;
    }

    public void setRspCode(int rspCode) {
        this.rspCode = rspCode;
    }

    public String getRspMsg() {
        return rspMsg;
    }

    public void setRspMsg(String rspMsg) {
        this.rspMsg = rspMsg;
    }

    @Override
    public String toString() {
        return getType() + " " + sdkVersion + " " + rspCode + " " + rspMsg;
    }

    public String toLog() {
        StringBuilder log = new StringBuilder(String.format("Command Type: %d\nSDK Version: %d\nResult Code: %d",
                getType(), sdkVersion, rspCode));
        if (isAvailable(rspMsg)) {
            log.append(String.format("\nResult Message: %s", rspMsg));
        }
        return log.toString();
    }

    protected boolean isAvailable(String value) {
        return value != null && !value.isEmpty();
    }

    protected boolean isAvailable(List<?> value) {
        return value != null && !value.isEmpty();
    }

    abstract boolean checkArgs();

    abstract int getType();
}
