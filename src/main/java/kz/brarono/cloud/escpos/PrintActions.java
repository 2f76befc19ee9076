/*
 * Output operations that printCheck drives on either connection; a ticket ends with cutPaper, then
 * finish.
 */
package kz.brarono.cloud.escpos;

public interface PrintActions {
    void feedPaper();
    void cutPaper();

    boolean printUnicode(byte[] message);
    boolean printLine(Integer rollWidth);
    boolean addNewLine();
    boolean printText(String message, Boolean encoding);
    void setAlign(int i);
    void finish();
}
