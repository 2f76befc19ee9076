package ru.galtatra.opensdk;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment app variants, in the order of the protocol names in Constants, each with its package.
 */
public enum Protocol {
    PSP(Constants.PACKAGE_NAME),
    TIETO(Constants.PACKAGE_NAME_TIETO),
    CFT(Constants.PACKAGE_NAME_CFT),
    OPENWAY(Constants.PACKAGE_NAME_OW),
    HYPERCOM(Constants.PACKAGE_NAME_HYPERCOM),
    COMPASS(Constants.PACKAGE_NAME_TPTP),
    SMARTVISTA(Constants.PACKAGE_NAME_SMARTVISTA),
    GOLOMT(Constants.PACKAGE_NAME_GOLOMT),
    SMRPOS_COMPASS(Constants.PACKAGE_NAME_SMRPOS_TPTP),
    SOFTPOS(Constants.PACKAGE_NAME_SOFTPOS);

    private final String packageName;

    Protocol(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The variants whose package is installed, in declaration order.
     */
    public static List<Protocol> getAvailableProtocols(Context context) {
        List<Protocol> available = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        for (Protocol protocol : values()) {
            try {
                packageManager.getPackageInfo(protocol.packageName, 0);
                available.add(protocol);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return available;
    }
}
