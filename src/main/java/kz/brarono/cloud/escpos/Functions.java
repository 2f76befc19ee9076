/*
 * Turns a print request into receipt output. print reads the type from the first JSON object and
 * routes to a paired Bluetooth printer or a network socket, and both paths hand a PrintActions
 * sink to printCheck. printCheck walks a list of entries, treating tag strings (alignment, lines,
 * padding, new lines, QR code, logo) as commands and anything else as text. When encoding is
 * "Chuck-Norris", text is buffered and drawn as image lines through PrinterUtils; otherwise a
 * code-page block is sent and entries go out as printer text. Both branches finish with cutPaper
 * and then finish.
 */
package kz.brarono.cloud.escpos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Layout;
import android.util.Base64;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;

public class Functions {
    /**
     * Returns 0 when type is neither "bluetooth" nor "wifi"; a missing type key throws
     * JSONException to the caller.
     */
    public static int print(final JSONArray args, final CordovaInterface cordova) throws JSONException {
        String type = args.getJSONObject(0).getString("type");
        int r = 0 ;

        if(type.equals("bluetooth")) {
            r = Functions.printByBluetooth(args, cordova);
        } else if(type.equals("wifi")) {
            r = Functions.printByWifi(args);
        }

        return r;
    }

    /**
     * Returns -1 when there is no adapter or no bonded device with a matching address. Otherwise
     * the returned 1 only means the connection was started: printing runs later, once onConnected
     * fires, and its outcome is not reported back to the caller.
     */
    public static int printByBluetooth(final JSONArray args, final CordovaInterface cordova) throws JSONException {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
           return -1;
        }

        String address = args.getJSONObject(0).getString("address");

        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

        BluetoothDevice device = null;
        // The loop does not break, so if several bonded devices shared the address, the last one
        // would be used.
        for(BluetoothDevice b : pairedDevices){
            if(
                (b.getAddress()).equals(address)
            ){
                device = b;
            }
        }

        if(device == null) {
            return -1;
        }
        else {
            final BluetoothPrinter mPrinter = new BluetoothPrinter(device);


            mPrinter.connectPrinter(new BluetoothPrinter.PrinterConnectListener() {
                @Override
                public void onConnected() {
                    // Hands printCheck to Cordova's thread pool so the ticket is not written on
                    // the connection callback's thread.
                    cordova.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            Functions.printCheck(mPrinter, args);

                        }
                    });

                }

                @Override
                public void onFailed() {

                    // A failed connection is only logged; the caller has already received 1.
                    Log.d("BluetoothPrinter", "Connection failed");
                }
            });

            return 1;
        }
    }

    /**
     * Connects and prints synchronously, so it blocks the calling thread until the ticket is
     * written or fails.
     */
    public static int printByWifi(final JSONArray args) throws JSONException {

        String address = args.getJSONObject(0).getString("address");
        String port = args.getJSONObject(0).getString("port");
        Socket socket = new Socket();
        try {
            // A non-numeric port throws NumberFormatException, which the generic catch turns into
            // 0. A refused connection maps to -1, and a 30-second timeout bounds the wait.
            socket.connect(new InetSocketAddress(address, Integer.parseInt(port)), 30000);
            DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());
            PrintActions mPrinter = new WifiPrinter(dataOutputStream);
            boolean printed = Functions.printCheck(mPrinter, args);
            dataOutputStream.flush();
            dataOutputStream.close();
            // Returns 1 when printCheck succeeded and 0 when it swallowed an error.
            return printed ? 1 : 0;
        } catch (ConnectException e) {
            Log.e("PRINTER", e.toString(), e);
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // Runs on every path, including after the stream has already been closed.
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads encoding, rollWidth, specialSymbols and the entry list from the first JSON object. Any
     * exception, such as a missing key or a printer error, is printed and yields false, and a
     * failure mid-ticket skips cutPaper and finish.
     */
    private static boolean printCheck(PrintActions mPrinter, JSONArray args) {
        try {
            String encoding = args.getJSONObject(0).getString("encoding");
            Integer rollWidth = args.getJSONObject(0).getInt("rollWidth");
            Boolean specialSymbols = args.getJSONObject(0).getBoolean("specialSymbols");
            JSONArray textArray = args.getJSONObject(0).getJSONArray("");
            List<String> text = new ArrayList<String>();
            for (int i = 0; i < textArray.length(); i++) {
                text.add(textArray.getString(i));
            }
            mPrinter.printUnicode(new byte[]{});
            mPrinter.printUnicode(new byte[]{});
            String textString = "";
            if (encoding.equals("Chuck-Norris")) {
                Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
                // Characters per line on the image path: a 58 roll gives 31 (half 15); for
                // example, an 80 roll gives 42 (half 21).
                int numberCHN = (rollWidth == 58) ? rollWidth - 27 : rollWidth - 38 ;
                int numberCHNHalf = numberCHN / 2;

                // Stops before the last entry, so the text.get(i + 1) lookups in the padding tags
                // stay in range; the last entry itself is never printed.
                for (int i = 0; i < text.size() - 1; i++) {

                    if (text.get(i) != null) {
                        // When the entry two back was #half_line#, the current entry follows the
                        // right-hand item of that pair, so one space is added to separate them.
                        if (i - 2 >= 0 && text.get(i - 2) != null && text.get(i - 2).equals("#half_line#")) {

                            textString += getWhiteSpace(1);
                        }
                        switch (text.get(i)) {
                            case "#align_center#":
                                align = Layout.Alignment.ALIGN_CENTER;
                                break;

                            case "#align_left#":
                                align = Layout.Alignment.ALIGN_NORMAL;
                                break;

                            case "#align_right#":
                                align = Layout.Alignment.ALIGN_OPPOSITE;
                                break;
                            case "#line#":
                                String s = "";
                                if(rollWidth == 58) {
                                     s = "-------------------------------";
                                }
                                else {
                                    s = "-------------------------------------------";
                                }

                                // The separator's length depends only on whether the roll is 58.
                                PrinterUtils.printTextAsImage(s, align, mPrinter, rollWidth);
                                break;
                            case "#half_line#":
                                // Pads so that the left item, the gap and the right item fill half
                                // a line. For example, with width 58, "Tea" and "100" give 15 - 3
                                // - 3 = 9 spaces. A negative result adds nothing.
                                textString += getWhiteSpace(numberCHNHalf - text.get(i -1).length() - text.get(i+1).length());
                                break;
                            case "#full_width#":
                                // Same for a full line, with one extra column on rolls other than
                                // 58. For example, width 80 with two 3-character neighbours gives
                                // 42 - 3 - 3 + 1 = 37 spaces.
                                textString += getWhiteSpace(numberCHN - text.get(i - 1).length() - text.get(i+1).length() + ((rollWidth == 58) ? 0 : 1));
                                break;
                            case "#full_width_dot#":
                                // Dot leader across the full line, without the extra column.
                                textString += getWhiteSpace(numberCHN - text.get(i - 1).length() - text.get(i+1).length(), '.');
                                break;
                            case "#new_line#":
                                // Text is drawn only here and after the loop, so everything since
                                // the last #new_line# becomes one image line with the current
                                // alignment.
                                PrinterUtils.printTextAsImage(textString, align, mPrinter, rollWidth);
                                textString = "";
                                break;
                            case "#qr_code#":
                                // The QR code and logo are printed straight away, ahead of any
                                // text still buffered for the current line.
                                printQR(mPrinter, args);
                                break;
                            case "#logo#":
                                printLogo(mPrinter, args);
                                break;
                            default:
                                textString += text.get(i);

                        }
                    }
                }
                // Flushes the remaining buffer, then adds three blank image lines before the cut.
                PrinterUtils.printTextAsImage(textString, align, mPrinter, rollWidth);
                PrinterUtils.printTextAsImage("", align, mPrinter, rollWidth);
                PrinterUtils.printTextAsImage("", align, mPrinter, rollWidth);
                PrinterUtils.printTextAsImage("", align, mPrinter, rollWidth);

            } else {
                // The text path uses a different budget: 58 gives 31 (half 15); for example, 80
                // gives 46 (half 23).
                int numberCH = (rollWidth == 58) ? rollWidth - 27 : rollWidth - 34 ;
                int numberCHHalf = numberCH / 2;
                if (encoding.equals(""))
                    mPrinter.printUnicode(new byte[]{});
                else {
                    // Any non-empty encoding sends the code-page block with the value 7.
                    setHsCodepage(mPrinter, (byte) 7);
                }
                mPrinter.printUnicode(new byte[]{});


                for (int i = 0; i < text.size() - 1; i++) {
                    if (text.get(i) != null) {
                        if (i - 2 >= 0 && text.get(i - 2) != null && text.get(i - 2).equals("#half_line#")) {

                            mPrinter.printText(getWhiteSpace(1), false);
                        }
                        switch (text.get(i)) {
                            case "#align_center#":
                                // Each alignment tag passes its own code to setAlign; the same
                                // code 100 is used before an escpos QR code.
                                mPrinter.setAlign(100);
                                break;

                            case "#align_left#":
                                mPrinter.setAlign(102);
                                break;

                            case "#align_right#":
                                mPrinter.setAlign(101);
                                break;
                            case "#line#":
                                mPrinter.printLine(rollWidth);
                                mPrinter.addNewLine();
                                break;
                            case "#half_line#":
                                mPrinter.printText(getWhiteSpace(numberCHHalf - text.get(i -1).length() - text.get(i+1).length()), false);
                                break;
                            case "#full_width#":
                                // Same full-line arithmetic as the image path but with numberCH;
                                // for example, width 80 with two 3-character neighbours gives 46 -
                                // 3 - 3 + 1 = 41 spaces.
                                mPrinter.printText(getWhiteSpace(numberCH - text.get(i -1).length() - text.get(i+1).length() + ((rollWidth == 58) ? 0 : 1)), false);
                                break;
                            case "#full_width_dot#":
                                mPrinter.printText(getWhiteSpace(numberCH - text.get(i -1).length() - text.get(i+1).length(), '.'), false);
                                break;
                            case "#new_line#":
                                mPrinter.addNewLine();
                                break;
                            case "#qr_code#":
                                printQR(mPrinter, args);
                                break;
                            case "#logo#":
                                printLogo(mPrinter, args);
                                break;
                            case "null":
                                mPrinter.printText("", false);
                                break;

                            default:
                                // Ordinary text, with specialSymbols passed as the second argument
                                // of printText.
                                mPrinter.printText(text.get(i), specialSymbols);
                        }
                    }
                }

                // Finish
                mPrinter.feedPaper();

            }

            // Reached by both branches only if nothing threw.
            mPrinter.cutPaper();
            mPrinter.finish();
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Decodes logoBase64 into a bitmap, pads it with 56 on a 58 roll and 160 otherwise, and prints
     * it. Errors, including a missing key, are only printed, so the ticket continues without a
     * logo.
     */
    public static void printLogo(PrintActions mPrinter, JSONArray args) {
        try {
            String base64 = args.getJSONObject(0).getString("logoBase64");
            Integer rollWidth = args.getJSONObject(0).getInt("rollWidth");
            if (base64 != null && !base64.isEmpty()) {
                byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                decodedByte = PrinterUtils.pad(decodedByte, (rollWidth == 58) ? 56 : 160 , 0);
                PrinterUtils.printImage(decodedByte, mPrinter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty qrCode prints nothing. The "escpos" type centres the output and sends the printer's
     * own QR command bytes, leaving that alignment set afterwards. Any other type renders a bitmap
     * and sends it as image bytes at width 89 or 190 depending on the roll. Errors are swallowed.
     */
    public static void printQR(PrintActions mPrinter, JSONArray args) {
        try {
            Integer rollWidth = args.getJSONObject(0).getInt("rollWidth");
            String qrType = args.getJSONObject(0).getString("qrType");
            String qrCode = args.getJSONObject(0).getString("qrCode");
            if (qrCode != null && !qrCode.isEmpty()) {
                if(qrType.equals("escpos")) {
                    mPrinter.setAlign(100);
                    mPrinter.printUnicode(PrinterUtils.getESCPOSQRCodeBytes(qrCode));
                }
                else {
                    int width = (rollWidth == 58) ? 89 : 190;
                    mPrinter.printUnicode(PrinterUtils.getBitmapQRCodeBytes(qrCodeBmp(qrCode), width, 0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes msg into a 200 by 200 ZXing matrix and copies each module into an RGB_565 bitmap as
     * black or white; encoding failures propagate as WriterException.
     */
    public static Bitmap qrCodeBmp(String msg) throws WriterException {
        QRCodeWriter writer = new QRCodeWriter();
        int size = 200;
        BitMatrix bitMatrix = writer.encode(msg, BarcodeFormat.QR_CODE, size, size);
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bmp.setPixel(x, y, bitMatrix.get(x,y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bmp;
    }

    /**
     * Set the code page: Init headers
     *
     * @param codepage byte to set code page
     */
    public static void setHsCodepage(PrintActions mPrinter, byte codepage) {
        // Byte positions matter here: the checksums below are tied to indices 0–9, 10, 11 and 12
        // onward.
        ArrayList<Byte> list = new ArrayList<>();
        list.add((byte) 0x3);
        list.add((byte) 0xFF);
        list.add((byte) 0x60);
        list.add((byte) 0x0);
        list.add((byte) 0x0);
        list.add((byte) 0x0);
        list.add((byte) 0x0);
        list.add((byte) 0x0);
        list.add((byte) 0x10);
        list.add((byte) 0x0);
        // Header check at index 10, computed over the ten bytes added so far.
        list.add(getHeaderChecker(list));
        // Index 11 is a placeholder that is overwritten by the data checksum once the list is
        // complete.
        list.add((byte) 0x0);
        list.add((byte) 0x0);
        list.add((byte) 0x0);
        list.add((byte) 0x25);

        list.add((byte) 0x80);
        // The caller's code page is the only variable byte, at index 16.
        list.add(codepage);
        list.add((byte) 0);
        list.add((byte) 0);
        list.add((byte) 0x1);

        list.add((byte) 0);
        list.add((byte) 0);
        list.add((byte) 0);
        list.add((byte) 0);

        list.add((byte) 0xC8);
        list.add((byte) 0);
        list.add((byte) 0xC8);
        list.add((byte) 0);

        // Must come last: the data check covers index 12 to the end, so any byte appended
        // afterwards would be left out.
        list.set(11, getDatasChecker(list));

        mPrinter.printUnicode(listToArray(list));
    }

    /**
     * Getting the check(header) byte to the code page HsCodePAge
     *
     * @param resultList Initial data(type {ArrayList})
     * @return {byte}
     */
    private static byte getHeaderChecker(ArrayList<Byte> resultList) {
        // XOR of indices 0–9; the list must already hold at least ten entries, or get throws.
        byte check = 0;
        for (int i = 0; i < 10; i++) {
            check ^= resultList.get(i);
        }
        return (byte) (check & 0xff);
    }

    /**
     * Getting the check(datas) byte to the code page HsCodePAge
     *
     * @param resultList Initial data(type {ArrayList})
     * @return {byte}
     */
    private static byte getDatasChecker(ArrayList<Byte> resultList) {
        // XOR from index 12 to the end, leaving out both check positions 10 and 11.
        byte check = 0;
        for (int i = 12; i < resultList.size(); i++) {
            check ^= resultList.get(i);
        }
        return (byte) (check & 0xff);
    }

    /**
     * Unboxes each Byte in order into a fresh array.
     */
    private static byte[] listToArray(ArrayList<Byte> b) {
        byte[] bb = new byte[b.size()];
        for (int i = 0; i < b.size(); i++) {
            bb[i] = b.get(i);
        }
        return bb;
    }

    /**
     * Repeats main length times. A zero or negative length gives an empty string, which is how
     * padding handles neighbours longer than the line budget.
     */
    public static String getWhiteSpace(int length, char main) {

        if (length <= 0) {
            return "";
        }
        StringBuilder line = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            line.append(main);
        }

        return line.toString();
    }
    /**
     * Space-filled variant used for alignment padding.
     */
    public static String getWhiteSpace(int length) {
        return getWhiteSpace(length, ' ');
    }

}
