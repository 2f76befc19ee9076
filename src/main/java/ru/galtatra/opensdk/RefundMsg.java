/*
 * Carries the REFUND request, which adds the original transaction's RRN and time, both as strings,
 * to the fields of CreditMsg.Request. fromBundle and toBundle handle the parent's fields first,
 * then the two added keys. The package-private constructor rebuilds a request from the Bundle that
 * toBundle fills. checkArgs accepts every request, so missing originals are not rejected here.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.REFUND;
import static ru.galtatra.opensdk.Constants.Req.REQ_ORIGINAL_REF_NO;
import static ru.galtatra.opensdk.Constants.Req.REQ_ORIGINAL_TRANS_TIME;

/**
 * Request for the REFUND command: the fields of a CREDIT request and the RRN and time of the
 * original transaction.
 */
public class RefundMsg {
    private RefundMsg() {
    }

    public static class Request extends CreditMsg.Request {
        private String originalRefNo;
        private String originalTransTime;

        public Request() {
        }

        Request(Bundle data) {
            fromBundle(data);
        }

        @Override
        protected void fromBundle(Bundle data) {
            super.fromBundle(data);
            this.originalRefNo = IntentUtil.getStringExtra(data, REQ_ORIGINAL_REF_NO);
            this.originalTransTime = IntentUtil.getStringExtra(data, REQ_ORIGINAL_TRANS_TIME);
        }

        @Override
        protected Bundle toBundle(Bundle data) {
            super.toBundle(data);
            // A field that was never set is put into the Bundle as a null value under its key.
            data.putString(REQ_ORIGINAL_REF_NO, this.originalRefNo);
            data.putString(REQ_ORIGINAL_TRANS_TIME, this.originalTransTime);
            return data;
        }

        public String getOriginalRefNo() {
            return originalRefNo;
        }

        public void setOriginalRefNo(String originalRefNo) {
            this.originalRefNo = originalRefNo;
        }

        public String getOriginalTransTime() {
            return originalTransTime;
        }

        public void setOriginalTransTime(String originalTransTime) {
            this.originalTransTime = originalTransTime;
        }

        @Override
        public String toString() {
            // toString prints "null" for an unset field, while toLog leaves that field out.
            return super.toString() + " " + originalRefNo + " " + originalTransTime;
        }

        @Override
        public String toLog() {
            // The RRN line and then the time line follow the parent's lines. Each is left out when
            // null or empty, so a log can show either one alone.
            StringBuilder log = new StringBuilder(super.toLog());
            if (isAvailable(originalRefNo)) {
                log.append(String.format("\nOriginal RRN: %s", originalRefNo));
            }
            if (isAvailable(originalTransTime)) {
                log.append(String.format("\nOriginal Transaction Time: %s", originalTransTime));
            }
            return log.toString();
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            return REFUND;
        }
    }
}
