package ru.galtatra.opensdk;

import android.os.Bundle;

/**
 * Base of every request that the calling app sends to the payment app. toBundle writes the command
 * type, so that MessageUtils.generateRequest builds the same class on the other side.
 */
public abstract class BaseRequest {
    private int sdkVersion = Constants.SDK_VERSION_VALUE;

    protected void fromBundle(Bundle data) {
        this.sdkVersion = IntentUtil.getIntExtra(data, Constants.SDK_VERSION);
    }

    protected Bundle toBundle(Bundle data) {
        data.putInt(Constants.COMMAND_TYPE, getType());
        data.putInt(Constants.SDK_VERSION, Constants.SDK_VERSION_VALUE);
        return data;
    }

    @Override
    public String toString() {
        return getType() + " " + sdkVersion;
    }

    public String toLog() {
        return String.format("Command Type: %d\nSDK Version: %d", getType(), sdkVersion);
    }

    protected boolean isAvailable(String value) {
        return value != null && !value.isEmpty();
    }

    abstract boolean checkArgs();

    abstract int getType();
}
