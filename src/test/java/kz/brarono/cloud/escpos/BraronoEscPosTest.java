/*
 * Runs the BraronoEscPos plugin actions through CordovaHost under Robolectric and checks the exact
 * bytes each print job sends. Wi-Fi jobs go to a local NetworkPrinter, whose receive runs on one
 * background thread started before each job. Bluetooth jobs go to an address paired through the
 * host and are read back from it. Expected bytes are built with hex and concat, so text is
 * compared as CP866 bytes, and each successful job must answer "OK 1" once the permission request
 * is granted.
 */
package kz.brarono.cloud.escpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;
import android.util.Base64;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import printer.NetworkPrinter;

@RunWith(RobolectricTestRunner.class)
public class BraronoEscPosTest {
    private static final String PRINTER = "00:11:22:33:44:55";

    private CordovaHost host;
    private NetworkPrinter printer;
    /**
     * One thread, so receive calls run one at a time, in the order printByWifi submits them.
     */
    private final ExecutorService printerThread = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        host = new CordovaHost();
        File receipts = File.createTempFile("receipt", ".bin");
        receipts.deleteOnExit();
        printer = new NetworkPrinter(0, receipts.toPath());
    }

    @After
    public void tearDown() throws Exception {
        printer.close();
        // shutdownNow interrupts a receive that is still waiting, for example when a test failed
        // before its job was sent.
        printerThread.shutdownNow();
    }

    private String lastResult() {
        return CordovaHost.describe(host.results.get(host.results.size() - 1));
    }

    private static JSONArray args(String type, int rollWidth, String encoding, boolean specialSymbols, String... text)
            throws Exception {
        // One options object holds the connection, encoding, roll width and special-symbols flag,
        // with the text tokens as a JSON array; tests add or replace keys such as port afterwards.
        return new JSONArray().put(new JSONObject().put("type", type).put("address", "127.0.0.1")
                .put("encoding", encoding).put("rollWidth", rollWidth).put("specialSymbols", specialSymbols)
                .put("", new JSONArray(Arrays.asList(text))));
    }

    /** Prints over Wi-Fi on the network printer's stand-in and returns what it received. */
    private byte[] printByWifi(JSONArray args) throws Exception {
        // Submitted before exec, so receive is already running when the plugin connects.
        Future<byte[]> job = printerThread.submit(printer::receive);
        args.getJSONObject(0).put("port", String.valueOf(printer.getPort()));
        host.exec("printTextArray", args.toString());
        // Printing waits for the BLUETOOTH_CONNECT permission even over Wi-Fi, as
        // aDeniedPermissionAnswersAnError shows, so this grant lets the job run.
        host.answerPermission(true);
        assertEquals("OK 1", lastResult());
        return job.get(60, TimeUnit.SECONDS);
    }

    /** Prints over Bluetooth on the paired printer and returns what its socket received. */
    private byte[] printByBluetooth(JSONArray args) throws Exception {
        host.pair("Printer", PRINTER);
        host.drainBluetooth(PRINTER);
        args.getJSONObject(0).put("type", "bluetooth").put("address", PRINTER);
        host.exec("printTextArray", args.toString());
        host.answerPermission(true);
        assertEquals("OK 1", lastResult());
        return host.finish();
    }

    private static byte[] hex(String hex) {
        // Spaces only group the bytes; each pair of hex digits becomes one byte, so "1B6404" gives
        // 0x1B, 0x64, 0x04, and a last unpaired digit is dropped.
        hex = hex.replace(" ", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static byte[] concat(Object... parts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            // Strings become CP866 bytes, as printText writes them with its flag set; any other
            // part must be a byte array, or the cast throws.
            out.write(part instanceof String ? ((String) part).getBytes("CP866") : (byte[]) part);
        }
        return out.toByteArray();
    }

    @Test
    public void openBluetoothSettingsOpensTheSettingsScreen() {
        host.exec("openBluetoothSettings", "[]");

        assertEquals("OK \"opened\"", lastResult());
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS,
                shadowOf(host.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void getBluetoothPrinterListAsksForThePermissionThenListsThePairedDevices() throws Exception {
        host.pair("Printer", PRINTER);
        host.exec("getBluetoothPrinterList", "[]");
        // No result arrives before the permission is answered.
        assertTrue(host.results.isEmpty());
        assertEquals(BraronoEscPos.BLUETOOTH_CONNECT,
                shadowOf(host.activity).getLastRequestedPermission().requestedPermissions[0]);

        host.answerPermission(true);

        assertEquals("OK [{\"name\":\"Printer\",\"address\":\"" + PRINTER + "\"}]", lastResult());
    }

    @Test
    public void aDeniedPermissionAnswersAnError() throws Exception {
        host.exec("printTextArray", args("wifi", 58, "", false, "x").toString());

        host.answerPermission(false);

        assertEquals("ERROR \"Permission not granted: android.permission.BLUETOOTH_CONNECT\"", lastResult());
    }

    @Test
    public void enableBluetoothTurnsTheAdapterOn() {
        // Disabled first, so the check after the action shows that the action turned the adapter
        // on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        host.exec("enableBluetooth", "[]");

        assertEquals("OK \"\"", lastResult());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void anUnknownActionIsInvalid() {
        // printImage is not one of the plugin's actions, so the first result has INVALID_ACTION
        // status.
        host.exec("printImage", "[]");

        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), host.results.get(0).getStatus());
    }

    @Test
    public void textModePrintsTheTokensAsEscPos() throws Exception {
        // Expected before the text of the first job, whose encoding is 866; the second job, which
        // has no encoding, starts without these bytes.
        byte[] codePage = hex("03FF6000000000001000 8C A3 0000 25 80 07 0000 01 00000000 C800C800");
        // The last bytes of a text job: feedPaper's three bytes, then cutPaper's, as WifiPrinter
        // writes them.
        byte[] feedAndCut = hex("1B6404 1D5601");
        byte[] lf = {0x0A};

        // At width 80: 1B6102 is what setAlign(101) writes, #line# is 48 dashes, and "A" and "B"
        // around 45 spaces fill 47 columns. Each half is 24 columns, for example "X", 21 spaces,
        // "Y" and a space. Nothing from "null" on is sent.
        assertArrayEquals(concat(codePage, hex("1B6102"), "Чек", lf, Functions.getWhiteSpace(48, '-'), lf,
                        "A", Functions.getWhiteSpace(45, ' '), "B", lf, "X", Functions.getWhiteSpace(21, ' '), "Y", " ", "Z", Functions.getWhiteSpace(21, ' '), "W", " ",
                        feedAndCut),
                printByWifi(args("wifi", 80, "866", true, "#align_right#", "Чек", "#new_line#", "#line#",
                        "A", "#full_width#", "B", "#new_line#", "X", "#half_line#", "Y", "Z", "#half_line#", "W",
                        "null", "never printed")));

        // At width 58 with no encoding, "Ч" is expected as "?", the byte US-ASCII getBytes puts in
        // for a character it lacks. "?", 29 dots and "1" fill 31 of the 32 columns, #line# is 32
        // dashes, and the last token is not sent.
        assertArrayEquals(concat(hex("1B6101"), "?", Functions.getWhiteSpace(29, '.'), "1", hex("1B6100"), Functions.getWhiteSpace(32, '-'), lf,
                        feedAndCut),
                printByWifi(args("wifi", 58, "", false, "#align_center#", "Ч", "#full_width_dot#", "1",
                        "#align_left#", "#line#", "never printed")));
    }

    @Test
    public void anEscPosQrCodeIsStoredAndPrinted() throws Exception {
        JSONArray args = args("wifi", 58, "", false, "#qr_code#", "end");
        args.getJSONObject(0).put("qrType", "escpos").put("qrCode", "ABC");

        // Expected: the bytes setAlign(100) writes, QR commands around the raw "ABC", then feed
        // and cut; "end" is not sent.
        assertArrayEquals(concat(hex("1B6101 1D286B0400314132 00 1D286B0300314306 1D286B0300314531"),
                        hex("1D286B0600315030"), "ABC", hex("1D286B0300315130 1B6404 1D5601")),
                printByWifi(args));
    }

    @Test
    public void aBitmapQrCodeIsARasterAfterItsPadding() throws Exception {
        JSONArray args = args("wifi", 58, "", false, "#qr_code#", "end");
        args.getJSONObject(0).put("qrType", "bitmap").put("qrCode", "ABC");

        byte[] printed = printByWifi(args);

        // 200 + 89 = 289 columns, rounded up to whole bytes: 296 / 8 = 37 bytes a row.
        int widthBytes = (200 + 89 + 7) / 8;
        assertArrayEquals(hex("1D763000 25 00 C8 00"), Arrays.copyOf(printed, 8));
        // An 8-byte header, 200 rows of 37 bytes, and the 6 bytes after the raster: 8 + 7400 + 6 =
        // 7414.
        assertEquals(8 + widthBytes * 200 + 6, printed.length);
        int black = 0;
        for (int row = 0; row < 200; row++) {
            for (int b = 0; b < widthBytes; b++) {
                int bits = printed[8 + row * widthBytes + b] & 0xFF;
                // Bytes 0 to 10 hold columns 0 to 87, all padding; byte 11 mixes the 89th padding
                // column with image columns, so it is not checked.
                assertTrue("the 89 columns of padding are white", b >= 11 || bits == 0);
                black += Integer.bitCount(bits);
            }
        }
        // Some ink, but under half of the 200 by 200 area: between 1000 and 20000 black pixels.
        assertTrue(black > 1000 && black < 200 * 200 / 2);
    }

    private byte[] printLogo(Bitmap logo) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        JSONArray args = args("wifi", 58, "", false, "#logo#", "end");
        args.getJSONObject(0).put("logoBase64", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        return printByWifi(args);
    }

    private static byte[] rows(byte[] row, int count) throws Exception {
        byte[] rows = new byte[0];
        for (int i = 0; i < count; i++) {
            rows = concat(rows, row);
        }
        return rows;
    }

    @Test
    public void theLogoPrintsAsARasterAfterItsPadding() throws Exception {
        Bitmap logo = Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 16; y++) {
                // 8 by 8 squares: the top band starts black at column 0, and the bottom band
                // starts white.
                logo.setPixel(x, y, (x / 8 + y / 8) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }

        // 56 white columns, then the squares: 120 pixels a row, in bands of 8 rows.
        byte[] header = hex("1D763000 0F00 0800");
        // Each row is 7 zero bytes for the 56 white columns, then 8 bytes of squares, 15 bytes in
        // all; the second band has the squares inverted.
        assertArrayEquals(concat(header, rows(hex("0000 0000 0000 00 FF00FF00FF00FF00"), 8),
                        header, rows(hex("0000 0000 0000 00 00FF00FF00FF00FF"), 8), hex("1B6404 1D5601")),
                printLogo(logo));

        // 66 columns and 12 rows: the last byte of a row and the last band are filled with white.
        Bitmap odd = Bitmap.createBitmap(10, 12, Bitmap.Config.ARGB_8888);
        odd.eraseColor(Color.BLACK);
        header = hex("1D763000 0900 0800");
        // 7 white bytes, then FF for image columns 1 to 8, then C0, whose top two bits are columns
        // 9 and 10 and whose other 6 bits are white.
        byte[] black = hex("0000 0000 0000 00 FF C0");
        // The second band has 4 image rows, and 4 rows of 9 zero bytes bring it to 8.
        assertArrayEquals(concat(header, rows(black, 8), header, rows(black, 4), new byte[4 * 9],
                        hex("1B6404 1D5601")),
                printLogo(odd));
    }

    @Test
    public void chuckNorrisPrintsEachLineAsAnImageOfItsText() throws Exception {
        byte[] printed = printByBluetooth(args("bluetooth", 58, "Chuck-Norris", false,
                "#align_center#", "Hi", "#new_line#", "#align_right#", "Yo", "end"));

        // Each band is an 8-byte header plus 8 rows of 48 bytes, which is 384 columns and 392
        // bytes in all.
        int band = 8 + 48 * 8;
        assertArrayEquals(hex("1D5601"), Arrays.copyOfRange(printed, printed.length - 3, printed.length));
        // Only whole bands come before the final cut bytes, so no text or feed bytes are sent.
        assertEquals(0, (printed.length - 3) % band);
        StringBuilder columns = new StringBuilder(Functions.getWhiteSpace(384, '.'));
        for (int start = 0; start < printed.length - 3; start += band) {
            assertArrayEquals(hex("1D763000 3000 0800"), Arrays.copyOfRange(printed, start, start + 8));
            for (int i = 0; i < 48 * 8; i++) {
                for (int bit = 0; bit < 8; bit++) {
                    if ((printed[start + 8 + i] >> (7 - bit) & 1) == 1) {
                        // Byte i of a band is byte i % 48 of row i / 48, and its most significant
                        // bit is the leftmost column.
                        columns.setCharAt(i % 48 * 8 + bit, '#');
                    }
                }
            }
        }
        // "Hi" in the middle, then the last line, with no #new_line# after it, at the right.
        assertTrue("the columns with ink: " + columns, columns.toString().matches("\\.{150,}#[.#]{10,}\\.{80,}#[.#]{10,}"));
    }

    @Test
    public void aFailedPrintAnswersMinusOneForARefusedConnectionAndZeroOtherwise() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and closing it leaves nothing listening there, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        JSONArray args = args("wifi", 58, "", false, "x", "end");
        args.getJSONObject(0).put("port", String.valueOf(closedPort));
        host.exec("printTextArray", args.toString());
        host.answerPermission(true);
        assertEquals("OK -1", lastResult());

        args.getJSONObject(0).put("port", "no port");
        // The later calls in this test get their results without another answerPermission.
        host.exec("printTextArray", args.toString());
        assertEquals("OK 0", lastResult());

        args.getJSONObject(0).put("port", String.valueOf(printer.getPort())).remove("rollWidth");
        host.exec("printTextArray", args.toString());
        assertEquals("a receipt without its roll width is not printed", "OK 0", lastResult());
    }

    @Test
    public void anUnpairedBluetoothAddressAnswersMinusOne() throws Exception {
        host.pair("Printer", PRINTER);
        JSONArray args = args("bluetooth", 58, "", false, "x", "end");
        args.getJSONObject(0).put("address", "66:77:88:99:AA:BB");
        host.exec("printTextArray", args.toString());
        host.answerPermission(true);

        assertEquals("OK -1", lastResult());
        assertEquals(0, host.finish().length);
    }
}
