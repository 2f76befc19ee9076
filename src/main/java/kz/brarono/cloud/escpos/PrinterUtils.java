/*
 * Turns receipt content into ESC/POS printer bytes. getESCPOSQRCodeBytes wraps a string in fixed
 * QR command blocks, while getBitmapQRCodeBytes converts a bitmap to a single raster command by
 * way of binary strings, hex strings and finally bytes. For PrintActions output, printTextAsImage
 * renders text with drawText, and printImage grays the bitmap, thresholds each pixel to 0 (white)
 * or 1 (black), then graphics packs the pixels with rasterFormat and sends them in bands eight
 * rows high.
 */
package kz.brarono.cloud.escpos;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrinterUtils {

    /**
     * Nibble lookup: the string at index i of binaryArray matches the character at index i of
     * hexStr, and charToByte uses that index as the digit value.
     */
    private static String hexStr = "0123456789ABCDEF";
    private static String[] binaryArray = { "0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111", "1000", "1001", "1010", "1011",
            "1100", "1101", "1110", "1111" };

    public static byte[] getESCPOSQRCodeBytes(String otp) {
        HashMap<String, byte[]> hashMap = new HashMap<String, byte[]>();
        byte[] st = otp.getBytes();
        int inputLength = st.length;
        // Blocks are copied in the fixed key order below; the buffer size 33 + 8 + content equals
        // 9 + 8 + 8 + 8 fixed bytes, the content, and the final 8-byte block.
        hashMap.put("model", new byte[]{29, 40, 107, 4, 0, 49, 65, 50, 0});
        hashMap.put("size", new byte[]{29, 40, 107, 3, 0, 49, 67, 6});
        hashMap.put("error", new byte[]{29, 40, 107, 3, 0, 49, 69, 49});

        // Content length plus 3 is split into low and high bytes: 300 bytes of content gives 303,
        // stored as 47 then 1.
        hashMap.put("store", new byte[]{29, 40, 107,
                (byte) ((inputLength + 3) % 256),(byte) ((inputLength + 3) / 256), 49, 80, 48});
        hashMap.put("content", st);
        hashMap.put("print", new byte[] {29, 40, 107, 3, 0, 49, 81, 48});

        byte[] data = new byte[33 + st.length + 8];
        int index = 0;
        for (String key : new String[]{"model", "size", "error", "store", "content", "print"}) {

            byte[] value = hashMap.get(key);
            int length = value.length;
            System.arraycopy(value, 0, data, index, length);
            index += length;
        }
        return data;
    }

    public static byte[] getBitmapQRCodeBytes(Bitmap bitmap, int shift, int space) {
        int i, j;
        // Adds shift columns on the left and space rows on top.
        Bitmap mScaleBitmap = pad(bitmap, shift,space);

        int w = mScaleBitmap.getWidth();
        int h = mScaleBitmap.getHeight();
        List<String> mList = new ArrayList<String>();
        int width = w / 8;
        int remainder = w % 8;
        int paddingLength = 8 - remainder;
        String padding = "";
        if (remainder > 0) {
            for (i = 0; i < paddingLength; i++) {
                padding = padding + "0";
            }
        }

        for (i = 0; i < h; i++) {
            StringBuffer line = new StringBuffer();
            // A pixel is white (0) only if all three channels exceed 0xa0, otherwise 1; each row
            // is then padded with zeros to a multiple of eight bits so it splits evenly into
            // bytes.
            for (j = 0; j < w; j++) {
                //Getting a pixel
                int pixel = mScaleBitmap.getPixel(j, i);

                //Split the pixel into its color channels
                int red = ((pixel >> 16) & 0xff);
                int green = ((pixel >> 8) & 0xff);
                int blue = (pixel & 0xff);

                if (red > 0xa0 && green > 0xa0 && blue > 0xa0) {
                    line.append("0");
                } else {
                    line.append("1");
                }
            }

            if (remainder > 0) {
                line.append(padding);
            }

            mList.add(line.toString());
        }

        mList = binaryListToHexStringList(mList);
        // Width in bytes and height each occupy one header byte with the high bytes fixed at 00,
        // so more than two hex digits returns null: 100 pixels wide becomes 13 bytes ("0d"), while
        // a height of 300 ("12c") gives null.
        width = (remainder == 0) ? width : width + 1;
        String xL = Integer.toHexString(width);
        if (xL.length() > 2) {
            return null;
        } else {
            xL = xL.length() == 1 ? "0" + xL : xL;
        }
        String xH = "00";

        String yL = Integer.toHexString(h);
        if (yL.length() > 2) {
            return null;
        } else {
            yL = yL.length() == 1 ? "0" + yL : yL;
        }

        String yH = "00";

        // The header becomes the first bytes of the result, followed by each row's bytes from top
        // to bottom.
        String head = "1D763000" + xL + xH + yL + yH;

        List<String> mHexList = new ArrayList<String>();
        mHexList.add(head);
        mHexList.addAll(mList);
        return hexList2Byte(mHexList);
    }

    private static List<String> binaryListToHexStringList(List<String> list) {
        List<String> hexList = new ArrayList<String>();
        for (String binaryStr : list) {
            StringBuffer sb = new StringBuffer();
            // Rows must be a multiple of 8 characters long, which the padding in
            // getBitmapQRCodeBytes ensures; otherwise substring throws.
            for (int i = 0; i < binaryStr.length(); i += 8) {
                String str = binaryStr.substring(i, i + 8);
                String hexString = binaryStrToHexString(str);
                sb.append(hexString);
            }
            hexList.add(sb.toString());
        }
        return hexList;
    }

    private static String binaryStrToHexString(String binaryStr) {
        String hex = "";
        String f4 = binaryStr.substring(0, 4);
        String b4 = binaryStr.substring(4, 8);
        // Each half is matched against all 16 nibble strings, so "10100011" becomes "A" then "3",
        // giving "A3".
        for (int i = 0; i < binaryArray.length; i++) {
            if (f4.equals(binaryArray[i]))
                hex += hexStr.substring(i, i + 1);
        }
        for (int i = 0; i < binaryArray.length; i++) {
            if (b4.equals(binaryArray[i]))
                hex += hexStr.substring(i, i + 1);
        }

        return hex;
    }

    private static byte[] hexList2Byte(List<String> list) {
        List<byte[]> commandList = new ArrayList<byte[]>();

        for (String hexStr : list) {
            commandList.add(hexStringToBytes(hexStr));
        }
        return sysCopy(commandList);
    }

    /**
     * Null or empty input returns null; otherwise each character pair becomes one byte, high digit
     * first, so "1D76" gives 0x1D, 0x76, and an odd trailing character is dropped by the integer
     * division.
     */
    private static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Concatenates the arrays in list order into one exactly sized array.
     */
    private static byte[] sysCopy(List<byte[]> srcArrays) {
        int len = 0;
        for (byte[] srcArray : srcArrays) {
            len += srcArray.length;
        }
        byte[] destArray = new byte[len];
        int destLen = 0;
        for (byte[] srcArray : srcArrays) {
            System.arraycopy(srcArray, 0, destArray, destLen, srcArray.length);
            destLen += srcArray.length;
        }
        return destArray;
    }

    private static byte charToByte(char c) {
        return (byte) hexStr.indexOf(c);
    }

    /**
     * The output is white wherever the source does not cover it, and the source is drawn at the
     * padding offset, so the extra space lies only on the left and top.
     */
    public static Bitmap pad(Bitmap Src, int padding_x, int padding_y) {
        @SuppressLint("DrawAllocation")
        Bitmap outputImage = Bitmap.createBitmap(Src.getWidth() + padding_x,
                Src.getHeight() + padding_y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputImage);
        canvas.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);
        canvas.drawBitmap(Src, padding_x, padding_y, null);
        return outputImage;
    }

    /**
     * Paper type 58 uses a 384-pixel-wide bitmap and any other value 528, with 22-pixel monospace
     * text before drawText adjusts it.
     */
    public static void printTextAsImage(String message, @SuppressLint("RtlHardcoded") Layout.Alignment alignment, PrintActions sunmi, Integer paperType) {
        Bitmap textBitmap = drawText(message, alignment, paperType == 58 ? 384 : 528, 22, Typeface.MONOSPACE);
        printImage(textBitmap, sunmi);
    }

    public static void printImage(Bitmap bmp, PrintActions printer) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] data = new int[width * (height+1) + 1];
        byte[] value = new byte[width * height];

        // Graying first makes the three channels equal, so format_K_threshold can read only the
        // low byte of each pixel.
        Bitmap blackWhite = toGrayscale(bmp);
        blackWhite.getPixels(data, 0,width,0,0,width,height);
        format_K_threshold(data, width, height, value);

        graphics(printer, value, width, height);
    }

    private static Bitmap drawText(String text, @SuppressLint("RtlHardcoded") Layout.Alignment align, int maxWidth, int fontSize, Typeface font) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        // Letter spacing needs Lollipop; older versions get a 20-pixel font instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textPaint.setLetterSpacing(-0.05f);
        } else {
            fontSize = 20;
        }
        textPaint.setTextSize(fontSize);
        textPaint.setTypeface(Typeface.create(font, Typeface.NORMAL));
        // StaticLayout wraps at maxWidth, so the bitmap is maxWidth wide and exactly as tall as
        // the wrapped lines; it is filled white before the black text is drawn.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, maxWidth, align, 1.0f, 0.0f, false);
        Bitmap bitmap = Bitmap.createBitmap(maxWidth, staticLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setColor(Color.WHITE);
        canvas.drawPaint(bitmapPaint);
        canvas.save();
        canvas.translate(0, 0);
        staticLayout.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    /**
     * Zero saturation turns each pixel gray, and drawing onto a white rectangle first makes
     * transparent source areas come out white.
     */
    public static Bitmap toGrayscale(Bitmap srcBitmap) {
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(0f, 0f, dstBitmap.getWidth(), dstBitmap.getHeight(), paint);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        return dstBitmap;
    }


    public static void format_K_threshold(int[] orgpixels, int xSize,
                                          int ySize, byte[] desbytes) {
        int k = 0;

        int i, j, gray;
        for (i = 0; i < ySize; ++i) {
            for (j = 0; j < xSize; ++j) {
                // One output byte per pixel in row-major order: gray above 127 becomes 0, 127 or
                // less becomes 1; desbytes must hold at least xSize * ySize entries.
                gray = orgpixels[k] & 255;

                if (gray > 127) {
                    desbytes[k] = 0;
                } else {
                    desbytes[k] = 1;
                }
                ++k;
            }
        }

    }

    public static void graphics(PrintActions printer, byte[] value, int width,
                                int height) {
        byte[] send;
        byte[] draw2px = {};
        printer.printUnicode(draw2px);

        try {
            // Rows are rounded up to whole bytes, so 100 pixels become 104; codecontent is reused
            // for every band, and its columns past width are never written, so they keep their
            // initial 0.
            int bandWidth = (width + 7) / 8 * 8;
            byte[] codecontent = new byte[bandWidth * 8];
            // With height 20, bands start at 0, 8 and 16, and the last band's rows 20 to 23 are
            // filled with 0.
            for (int offset = 0; offset < height; offset += 8) {
                // copy the next band of 8 pixel rows, white past the image's last row and column
                for (int x = 0; x < 8; ++x) {
                    for (int i = 0; i < width; ++i) {
                        codecontent[x * bandWidth + i] = offset + x < height ? value[(offset + x) * width + i] : 0;
                    }
                }
                byte[] content = PrinterUtils.rasterFormat(codecontent, bandWidth, 8);
                // Each band gets an 8-byte header: four fixed bytes, the row width in bytes as low
                // then high byte, and a height of 8 rows as low then high byte.
                send = new byte[content.length + 8];
                send[0] = 29;
                send[1] = 118;
                send[2] = 48;
                send[3] = 0;
                send[4] = (byte) (bandWidth / 8 % 256);
                send[5] = (byte) (bandWidth / 8 / 256);
                send[6] = 8;
                send[7] = 0;
                System.arraycopy(content, 0, send, 8, content.length);
                printer.printUnicode(send);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Indexed by a pixel value of 0 or 1 to give 0 or that bit's weight; bit 0 needs no table
     * because the last pixel is added directly, and any other value would index past these arrays.
     */
    private static final int[] bit7Weight = {0, 1 << 7};
    private static final int[] bit6Weight = {0, 1 << 6};
    private static final int[] bit5Weight = {0, 1 << 5};
    private static final int[] bit4Weight = {0, 1 << 4};
    private static final int[] bit3Weight = {0, 1 << 3};
    private static final int[] bit2Weight = {0, 1 << 2};
    private static final int[] bit1Weight = {0, 1 << 1};

    /**
     * Packs eight consecutive pixels into one byte, leftmost pixel in the highest bit: pixels
     * 1,0,0,0,0,0,0,1 give 128 + 1 = 129, stored as byte -127. width must be a multiple of 8 or an
     * exception is thrown, and b must hold width * height entries.
     */
    public static byte[] rasterFormat(byte[] b, int width, int height) throws Exception {

        if ((width / 8 * 8) != width)
            throw new Exception("width not multiple 8");

        byte[] rasterContent = new byte[height * width / 8];
        int k = 0;
        int rowStart = 0;

        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col += 8) {
                int index = rowStart + col;
                rasterContent[k] = (byte) (bit7Weight[b[index]]
                        + bit6Weight[b[index + 1]] + bit5Weight[b[index + 2]]
                        + bit4Weight[b[index + 3]] + bit3Weight[b[index + 4]]
                        + bit2Weight[b[index + 5]] + bit1Weight[b[index + 6]] + b[index + 7]);
                k++;
            }
            rowStart += width;
        }
        return rasterContent;
    }
}
