/*
 * Sends the WifiPrinter commands over a Bluetooth RFCOMM socket. The constructor passes a null
 * stream up, and connectPrinter opens the socket and points the inherited outputStream at its
 * output, so every print call must come after a successful connect. The listener hears exactly one
 * of onConnected or onFailed. finish flushes and checks for write failures through
 * WifiPrinter.finish, then closes the socket whether or not that threw.
 */
package kz.brarono.cloud.escpos;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.DataOutputStream;
import java.util.UUID;

/**
 * Prints over an RFCOMM socket to a paired Bluetooth printer, with the same commands as WifiPrinter.
 */
public class BluetoothPrinter extends WifiPrinter {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private BluetoothSocket socket;

    public interface PrinterConnectListener {
        void onConnected();

        void onFailed();
    }

    public BluetoothPrinter(BluetoothDevice device) {
        super(null);
        this.device = device;
    }

    public void connectPrinter(PrinterConnectListener listener) {
        try {
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            socket.connect();
            outputStream = new DataOutputStream(socket.getOutputStream());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed();
            return;
        }
        listener.onConnected();
    }

    @Override
    public void finish() {
        try {
            super.finish();
        } finally {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
