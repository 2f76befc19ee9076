/*
 * Drives one plugin action end to end from system properties. It pairs the listed devices, starts
 * draining the printer's socket when an output file is given, and execs the action. When no result
 * came back, it answers a permission prompt, then prints every result and saves the received
 * bytes.
 */
package kz.brarono.cloud.escpos;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The plug-in's start, as a Cordova app reaches it:
 * mvn -q test -Dtest=EscPosExample -Daction=ACTION -Dargs='JSON' [-Dpaired='NAME=ADDRESS,...']
 * [-Dbluetooth.out=FILE] [-Dpermission=deny]
 */
@RunWith(RobolectricTestRunner.class)
public class EscPosExample {
    @Test
    public void run() throws Exception {
        CordovaHost host = new CordovaHost();
        // The empty default splits to one empty entry without '=', which is skipped; the name ends
        // at the first '=', so P=00:11 pairs name P with address 00:11.
        for (String device : System.getProperty("paired", "").split(",")) {
            if (device.contains("=")) {
                host.pair(device.substring(0, device.indexOf('=')), device.substring(device.indexOf('=') + 1));
            }
        }
        String args = System.getProperty("args", "[]");
        String out = System.getProperty("bluetooth.out");
        if (out != null) {
            // Requires args to be a JSON array whose first element is an object with an address;
            // draining starts before exec so no written bytes are missed.
            host.drainBluetooth(new JSONArray(args).getJSONObject(0).getString("address"));
        }
        host.exec(System.getProperty("action"), args);
        // An empty list right after exec is taken to mean the plugin is waiting on a permission
        // answer.
        if (host.results.isEmpty()) {
            System.out.println("asked for a permission; the user answers " + System.getProperty("permission", "allow"));
            // Any value other than deny, including none, allows.
            host.answerPermission(!"deny".equals(System.getProperty("permission")));
        }
        byte[] printed = host.finish();
        host.results.forEach(result -> System.out.println(CordovaHost.describe(result)));
        if (out != null) {
            Files.write(Paths.get(out), printed);
            System.out.println(printed.length + " bytes went to the Bluetooth printer, saved in " + out);
        }
    }
}
