/*
 * Turns print actions into ESC/POS bytes on one stream. Every action goes through printUnicode,
 * which catches a failed write, keeps the exception and returns false instead of throwing. finish
 * is the one step that reports: it flushes, and throws IllegalStateException carrying the kept
 * exception if any write or the flush failed. The kept failure is never cleared, so once a write
 * fails, every later finish on the same instance throws.
 */
package kz.brarono.cloud.escpos;

import java.io.DataOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Writes ESC/POS commands to a printer's output stream.
 */
public class WifiPrinter implements PrintActions {
    private static final Charset CP866 = Charset.forName("CP866");

    protected DataOutputStream outputStream;
    private Exception failure;

    public WifiPrinter(DataOutputStream outputStream) {
        this.outputStream = outputStream;
    }

    @Override
    public void feedPaper() {
        printUnicode(new byte[]{0x1B, 0x64, 4});
    }

    @Override
    public void cutPaper() {
        printUnicode(new byte[]{0x1D, 0x56, 1});
    }

    @Override
    public boolean printUnicode(byte[] message) {
        try {
            outputStream.write(message);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            failure = e;
            return false;
        }
    }

    @Override
    public boolean printLine(Integer rollWidth) {
        // Width 58 gives 32 dashes and any other width gives 48; a null rollWidth throws when it
        // is unboxed for the comparison.
        return printText(Functions.getWhiteSpace(rollWidth == 58 ? 32 : 48, '-'), false);
    }

    @Override
    public boolean addNewLine() {
        return printUnicode(new byte[]{0x0A});
    }

    @Override
    public boolean printText(String message, Boolean encoding) {
        return printUnicode(message.getBytes(encoding ? CP866 : StandardCharsets.US_ASCII));
    }

    @Override
    public void setAlign(int i) {
        // For example, setAlign(101) writes 1B 61 02; any value other than 100 or 101 gives 0.
        byte align = (byte) (i == 100 ? 1 : i == 101 ? 2 : 0);
        printUnicode(new byte[]{0x1B, 0x61, align});
    }

    /** Ends the job; throws when a write of the job failed, so the job is not taken as printed. */
    @Override
    public void finish() {
        try {
            outputStream.flush();
        } catch (Exception e) {
            failure = e;
        }
        if (failure != null) {
            throw new IllegalStateException("The printer did not take the job", failure);
        }
    }
}
