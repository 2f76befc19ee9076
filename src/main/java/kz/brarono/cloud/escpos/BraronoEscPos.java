/*
 * Exposes Bluetooth helpers and receipt printing to a Cordova app. execute matches the action name
 * sent from JavaScript and runs one private handler, which answers through the saved callback with
 * success or the caught exception's message. On Android 12 (API S) and later, listing paired
 * devices and printing first need the BLUETOOTH_CONNECT runtime permission. If it is missing,
 * execute requests it and returns, and onRequestPermissionResult later calls execute again with
 * the saved action, arguments and callback.
 */
package kz.brarono.cloud.escpos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Set;

public class BraronoEscPos extends CordovaPlugin {
    // bluetooth
    private static final String OPEN_BLUETOOTH_SETTINGS = "openBluetoothSettings";
    /**
     * Action names compared with the string passed to execute; they must match what the JavaScript
     * side sends.
     */
    private static final String GET_BLUETOOTH_PRINTER_LIST = "getBluetoothPrinterList";
    private static final String ENABLE_BLUETOOTH = "enableBluetooth";

    private static final String PRINT_TEXT_ARRAY = "printTextArray";

    public final static String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";
    /**
     * onRequestPermissionResult re-runs the saved action only when this request code comes back.
     */
    public final static int REQ_CODE = 100;

    /**
     * Every execute call overwrites these so the permission callback can resume the latest request
     * after the user answers.
     */
    protected CallbackContext callbackContext;
    protected JSONArray args;
    protected String action;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        this.action = action;
        this.callbackContext = callbackContext;
        this.args = args;

        // Each branch returns true even when the real answer comes later through callbackContext;
        // unknown names fall through to false.
        if (action.equals(OPEN_BLUETOOTH_SETTINGS)) {
            openBluetoothSettings();
            return true;
        }

        if (action.equals(GET_BLUETOOTH_PRINTER_LIST)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (cordova.hasPermission(BLUETOOTH_CONNECT)) {
                    getBluetoothPrinterList();
                } else {
                    // Nothing is sent here; the callback stays pending until the permission result
                    // either reports denial or re-runs this action.
                    cordova.requestPermission(this,  REQ_CODE, BLUETOOTH_CONNECT);
                }
            } else {
                getBluetoothPrinterList();
            }
            return true;
        }

        if (action.equals(PRINT_TEXT_ARRAY)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (cordova.hasPermission(BLUETOOTH_CONNECT)) {
                    printTextArray();
                } else {
                    cordova.requestPermission(this, REQ_CODE, BLUETOOTH_CONNECT);
                }
            } else {
                printTextArray();
            }
            return true;
        }

        if (action.equals(ENABLE_BLUETOOTH)) {
            enableBluetooth();
            return true;
        }
        return false;
    }

    // bluetooth

    private void openBluetoothSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
            this.cordova.getActivity().startActivity(intent);
            // Success is reported as soon as the settings screen is launched, not after the user
            // leaves it.
            callbackContext.success("opened");
        } catch (Exception ex) {
            callbackContext.error(ex.getMessage());
        }
    }

    private void getBluetoothPrinterList() {
        try {
            JSONArray bluetoothDevicesJsonArray = new JSONArray();
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Every bonded device is returned, printer or not, as a {"name", "address"} object; no
            // pairings yields an empty array.
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice bluetoothDevice: pairedDevices) {
                JSONObject bluetoothDeviceObject = new JSONObject();
                bluetoothDeviceObject.put("name", bluetoothDevice.getName());
                bluetoothDeviceObject.put("address", bluetoothDevice.getAddress());
                bluetoothDevicesJsonArray.put(bluetoothDeviceObject);
            }
            callbackContext.success(bluetoothDevicesJsonArray);
        } catch (Exception ex) {
            callbackContext.error(ex.getMessage());
        }
    }

    private void printTextArray() {
        try {
            // Functions.print gets the untouched argument array; its return value becomes the
            // success value and any exception becomes the error.
            this.callbackContext.success(Functions.print(args, cordova));
        } catch (Exception ex) {
            callbackContext.error(ex.getMessage());
        }
    }

    private void enableBluetooth() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // enable() is attempted only when the adapter is off, so an already-enabled adapter
            // reports success at once.
            if (!bluetoothAdapter.isEnabled() && !bluetoothAdapter.enable())
            {
                callbackContext.error("Bluetooth not enabled");
                return;
            }
            callbackContext.success("");
        } catch (Exception ex) {
            callbackContext.error(ex.getMessage());
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // A single denied entry ends the request with an error; otherwise the saved action runs
        // again and now passes its permission check.
        for(int r:grantResults)
        {
            if(r == PackageManager.PERMISSION_DENIED) {
                this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "Permission not granted: android.permission.BLUETOOTH_CONNECT"));
                return;
            }
        }

        switch(requestCode)
        {
            case REQ_CODE:
                this.execute(action, args, callbackContext);
                break;
        }
    }
}
