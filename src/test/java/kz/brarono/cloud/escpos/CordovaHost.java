/*
 * Hosts the plugin under Robolectric the way a Cordova app would. The constructor parses
 * plugin.xml into plugin entries and preferences, builds a PluginManager on a CordovaInterfaceImpl
 * backed by a single-thread pool, and gives it a proxy web view that records every
 * sendPluginResult into results. A run pairs shadow Bluetooth devices, may start a drainer on a
 * device's socket, calls exec, answers any permission prompt, then calls finish. finish shuts the
 * pool down and returns the drained bytes, so one host serves one run.
 */
package kz.brarono.cloud.escpos;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.util.Xml;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Does the host's part, as a Cordova app does: reads the feature from plugin.xml, builds a
 * PluginManager on CordovaInterfaceImpl over an activity, execs actions and collects each
 * PluginResult. Paired devices are Robolectric's Bluetooth shadows.
 */
class CordovaHost {
    /**
     * Service record UUID that drainBluetooth passes when asking the shadow device for its RFCOMM
     * socket.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * setup() takes the activity through create, start and resume, so Cordova gets an activity in
     * a running state.
     */
    final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Copy-on-write because the proxy appends from whatever thread the plugin answers on while the
     * test thread reads the list.
     */
    final List<PluginResult> results = new CopyOnWriteArrayList<>();
    /**
     * A single thread runs background work in submission order, and finish waits for all of it by
     * shutting this pool down.
     */
    private final ExecutorService threadPool = Executors.newSingleThreadExecutor();
    private final CordovaInterfaceImpl cordova = new CordovaInterfaceImpl(activity, threadPool);
    private final PluginManager pluginManager;
    /**
     * Holds every device paired so far, because each pair call replaces the adapter's whole bonded
     * set with this one.
     */
    private final Set<BluetoothDevice> paired = new HashSet<>();
    /**
     * Written only by the drainer thread and read in finish after the join.
     */
    private final ByteArrayOutputStream bluetoothBytes = new ByteArrayOutputStream();
    private Thread drainer;
    /**
     * Incremented before use, so the first exec passes callback id BraronoEscPos1.
     */
    private int callbackId;

    CordovaHost() throws Exception {
        ConfigXmlParser config = new ConfigXmlParser();
        XmlPullParser xml = Xml.newPullParser();
        // The relative path resolves against the working directory, so the run must start where
        // plugin.xml sits.
        xml.setInput(new FileReader("plugin.xml"));
        config.parse(xml);
        // Only sendPluginResult and getPreferences do anything on this proxy; every other call
        // returns false or null.
        CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CordovaWebView.class}, (proxy, method, args) -> {
                    // Every result a plugin sends lands here in arrival order, including ones that
                    // keep the callback open.
                    if (method.getName().equals("sendPluginResult")) {
                        results.add((PluginResult) args[0]);
                    }
                    if (method.getName().equals("getPreferences")) {
                        return config.getPreferences();
                    }
                    // Methods returning primitive boolean need a value, because a null returned
                    // for them throws when the proxy unboxes it.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        pluginManager = new PluginManager(webView, cordova, config.getPluginEntries());
        // Needs the finished PluginManager, so it must follow the constructor call above.
        cordova.onCordovaInit(pluginManager);
    }

    void pair(String name, String address) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        paired.add(device);
        // The full accumulated set is passed each time, so pairing a second device keeps the first
        // bonded; a repeated address adds nothing, since BluetoothDevice equality goes by address.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(paired);
    }

    /** Collects what the printer at this address receives, as the pipe behind its socket fills. */
    void drainBluetooth(String address) throws IOException {
        // getOutputStreamSink is the reading end of the pipe behind this socket's output stream,
        // so whatever is written to that socket arrives here.
        InputStream sink = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(SERIAL_PORT)).getOutputStreamSink();
        drainer = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                // read blocks until bytes arrive and returns -1 once the writing end is closed.
                for (int n; (n = sink.read(buffer)) != -1; ) {
                    bluetoothBytes.write(buffer, 0, n);
                }
            } catch (IOException writerEnded) {
                // the printing thread has ended and all that it wrote has been read
            }
        });
        // A daemon thread cannot keep the JVM alive if the reader is still blocked when the run
        // ends.
        drainer.setDaemon(true);
        drainer.start();
    }

    void exec(String action, String args) {
        // The service name must match the feature name read from plugin.xml, or PluginManager
        // finds no plugin.
        pluginManager.exec("BraronoEscPos", action, "BraronoEscPos" + ++callbackId, args);
    }

    /** Answers the last permission request as a user's tap does, through Cordova. */
    void answerPermission(boolean allow) throws Exception {
        // Precondition: the plugin has requested a permission; with no request, request is null
        // and the lines below throw.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (allow) {
            // Granting in the shadow application first makes later permission checks agree with
            // the answer; a denial leaves permissions unchanged.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int answer = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Goes through Cordova's interface with the request code it assigned, so the answer
        // reaches the plugin that asked.
        cordova.onRequestPermissionResult(request.requestCode, request.requestedPermissions, new int[]{answer});
    }

    /** Waits for the work on Cordova's thread pool, and returns what the Bluetooth printer got. */
    byte[] finish() throws InterruptedException {
        // shutdown lets queued tasks finish but accepts no new ones; the wait returns after sixty
        // seconds even if work remains.
        threadPool.shutdown();
        threadPool.awaitTermination(60, TimeUnit.SECONDS);
        if (drainer != null) {
            // Only present if drainBluetooth ran; the reader gets up to ten seconds to reach end
            // of stream.
            drainer.join(10000);
        }
        return bluetoothBytes.toByteArray();
    }

    static String describe(PluginResult result) {
        // getStatus is the enum ordinal, so status 1 prints as OK followed by the message.
        return PluginResult.Status.values()[result.getStatus()] + " " + result.getMessage();
    }
}
