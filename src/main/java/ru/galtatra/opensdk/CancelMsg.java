/*
 * Carries the CANCEL request, which adds a receipt number to the fields of CreditMsg.Request.
 * fromBundle and toBundle handle the parent's fields first, then REQ_RECEIPT_NO as a long, so the
 * inherited fields and the receipt number travel in one Bundle. A request made with the
 * no-argument constructor keeps receipt number 0 until setReceiptNo is called.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.CANCEL;
import static ru.galtatra.opensdk.Constants.Req.REQ_RECEIPT_NO;

/**
 * Request for the CANCEL command: the fields of a CREDIT request and the receipt number of the
 * sale that it cancels.
 */
public class CancelMsg {
    private CancelMsg() {
    }

    public static class Request extends CreditMsg.Request {
        private long receiptNo;

        public Request() {
        }

        Request(Bundle data) {
            fromBundle(data);
        }

        @Override
        protected void fromBundle(Bundle data) {
            super.fromBundle(data);
            this.receiptNo = IntentUtil.getLongExtra(data, REQ_RECEIPT_NO);
        }

        @Override
        protected Bundle toBundle(Bundle data) {
            super.toBundle(data);
            data.putLong(REQ_RECEIPT_NO, this.receiptNo);
            return data;
        }

        public long getReceiptNo() {
            return receiptNo;
        }

        public void setReceiptNo(long receiptNo) {
            this.receiptNo = receiptNo;
        }

        @Override
        public String toString() {
            return super.toString() + " " + receiptNo;
        }

        @Override
        public String toLog() {
            // The receipt line goes after all of the parent's lines, the opposite of BalinqMsg, so
            // it is the last line of the log.
            StringBuilder log = new StringBuilder(super.toLog());
            // A receipt number of 0 or below counts as absent.
            if (receiptNo > 0) {
                log.append(String.format("\nReceipt Number: %d", receiptNo));
            }
            return log.toString();
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            return CANCEL;
        }
    }
}
