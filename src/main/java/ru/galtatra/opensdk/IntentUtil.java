/*
 * Wraps Bundle reads so that a null Bundle or a read that throws never reaches the caller. Each
 * getter starts from a fallback value, tries the typed read inside try/catch, logs any exception
 * under the "IntentUtil" tag, and returns the fallback. Message classes call these getters from
 * their fromBundle methods. The remaining methods ask Protocol.getAvailableProtocols for the
 * installed payment apps and report whether any exist, the first one's package name, or that
 * package's PackageInfo.
 */
package ru.galtatra.opensdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IntentUtil {
    private static final String TAG = "IntentUtil";

    private IntentUtil() {
    }

    /**
     * Returns null when extras is null, the key is absent, or the read throws.
     */
    static public String getStringExtra(Bundle extras, String key) {
        String value = null;

        if (extras != null) {
            try {
                value = extras.getString(key);
            } catch (Exception e) {
                Log.e(TAG, "getStringExtra exception:" + e.getMessage());
            }
        }

        return value;
    }

    /**
     * The log text reuses the getStringExtra label, so failures from this method appear under that
     * name.
     */
    static public ArrayList<String> getStringArrayListExtra(Bundle extras, String key) {
        ArrayList<String> value = null;

        if (extras != null) {
            try {
                value = extras.getStringArrayList(key);
            } catch (Exception e) {
                Log.e(TAG, "getStringExtra exception:" + e.getMessage());
            }
        }

        return value;
    }

    /**
     * -1 is returned for a missing key, null extras or a failed read, so callers cannot tell these
     * apart from a genuinely stored -1.
     */
    static public int getIntExtra(Bundle extras, String key) {
        int value = -1;

        if (extras != null) {
            try {
                value = extras.getInt(key, -1);
            } catch (Exception e) {
                Log.e(TAG, "getIntExtra exception:" + e.getMessage());
            }
        }

        return value;
    }

    /**
     * Uses the same -1 fallback as getIntExtra; request amounts are read through here.
     */
    static public long getLongExtra(Bundle extras, String key) {
        long value = -1L;

        if (extras != null) {
            try {
                value = extras.getLong(key, -1L);
            } catch (Exception e) {
                Log.e(TAG, "getLongExtra exception:" + e.getMessage());
            }
        }

        return value;
    }

    static public byte[] getByteArrayExtra(Bundle extras, String key) {
        byte[] value = null;

        if (extras != null) {
            try {
                value = extras.getByteArray(key);
            } catch (Exception e) {
                Log.e(TAG, "getByteArrayExtra exception:" + e.getMessage());
            }
        }

        return value;
    }

    /**
     * false is also the fallback, so an absent flag reads the same as an explicit false.
     */
    static public boolean getBooleanExtra(Bundle extras, String key) {
        boolean value = false;

        if (extras != null) {
            try {
                value = extras.getBoolean(key, false);
            } catch (Exception e) {
                Log.e(TAG, "getBooleanExtra exception:" + e.getMessage());
            }
        }

        return value;
    }

    /**
     * Returns null on null extras, an absent key or a failed read; the element type is inferred as
     * Bitmap from the assignment.
     */
    static public ArrayList<Bitmap> getParcelableArrayListExtra(Bundle extras, String key) {
        ArrayList<Bitmap> value = null;

        if (extras != null) {
            try {
                value = extras.getParcelableArrayList(key);
            } catch (Exception e) {
                Log.e(TAG, "getParcelableArrayListExtra exception:" + e.getMessage());
            }
        }

        return value;
    }

    /**
     * True when at least one protocol is reported available.
     */
    static public boolean isBaseAppInstalled(Context context) {
        return !Protocol.getAvailableProtocols(context).isEmpty();
    }

    /**
     * Takes the first entry of the available protocols, so the order returned by
     * getAvailableProtocols decides which app is named when several are present; returns null when
     * the list is empty.
     */
    static public String getBaseAppInstalledName(Context context) {
        String installedAppName = null;

        List<Protocol> availableProtocols = Protocol.getAvailableProtocols(context);

        if (!availableProtocols.isEmpty()) {
            installedAppName = availableProtocols.get(0).getPackageName();
        }

        return installedAppName;
    }

    /**
     * Uses the same first-entry choice as getBaseAppInstalledName. Returns null both when no
     * protocol is available and when the package manager cannot find that package; flag 0 requests
     * no optional package details.
     */
    static public PackageInfo getBaseAppInstalledPackageInfo(Context context) {
        PackageInfo packageInfo = null;

        List<Protocol> availableProtocols = Protocol.getAvailableProtocols(context);

        if (!availableProtocols.isEmpty()) {

            try {
                packageInfo = context.getPackageManager().getPackageInfo(availableProtocols.get(0).getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // package not found, null is returned
            }
        }

        return packageInfo;
    }
}
