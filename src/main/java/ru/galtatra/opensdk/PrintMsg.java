/*
 * Defines the PRINT_RECEIPTS command. The request carries up to three optional receipt lists (text
 * lines, file paths and bitmaps) on top of the base request fields. The response adds nothing to
 * the transaction response fields. The request reads and writes the lists under the Req receipt
 * keys after the superclass handles its own fields, so sender and receiver exchange them through
 * the same Bundle. Both classes report PRINT_RECEIPTS and accept any arguments.
 */
package ru.galtatra.opensdk;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

import static ru.galtatra.opensdk.Constants.PRINT_RECEIPTS;

public class PrintMsg {
    private PrintMsg() {
    }

    public static class Request extends BaseRequest {

        /**
         * Each list is null when it was never set or was absent from the Bundle, and nothing
         * requires any of them to be present.
         */
        private ArrayList<String> textReceipts;
        private ArrayList<String> pathReceipts;
        private ArrayList<Bitmap> bitmapReceipts;

        public Request(){

        }

        /**
         * Package-private; MessageUtils.generateRequest uses it for command type PRINT_RECEIPTS.
         */
        Request(Bundle data){
            fromBundle(data);
        }

        @Override
        protected void fromBundle(Bundle data) {
            super.fromBundle(data);

            this.textReceipts = IntentUtil.getStringArrayListExtra(data, Constants.Req.REQ_TEXT_RECEIPTS);
            this.pathReceipts = IntentUtil.getStringArrayListExtra(data, Constants.Req.REQ_PATH_RECEIPTS);
            this.bitmapReceipts = IntentUtil.getParcelableArrayListExtra(data, Constants.Req.REQ_BITMAP_RECEIPTS);
        }

        @Override
        protected Bundle toBundle(Bundle data) {
            super.toBundle(data);

            // Null lists are stored as null values under their keys and read back as null.
            data.putStringArrayList(Constants.Req.REQ_TEXT_RECEIPTS, this.textReceipts);
            data.putStringArrayList(Constants.Req.REQ_PATH_RECEIPTS, this.pathReceipts);
            // Bitmaps go into the Bundle as Parcelables, so large images add directly to the size
            // of the intent extras.
            data.putParcelableArrayList(Constants.Req.REQ_BITMAP_RECEIPTS, this.bitmapReceipts);

            return data;
        }

        /**
         * The getters return the stored lists themselves, so a caller's changes to a returned list
         * alter this request.
         */
        public ArrayList<String> getTextReceipts() {
            return textReceipts;
        }

        public void setTextReceipts(ArrayList<String> textReceipts) {
            this.textReceipts = textReceipts;
        }

        public ArrayList<String> getPathReceipts() {
            return pathReceipts;
        }

        public void setPathReceipts(ArrayList<String> pathReceipts) {
            this.pathReceipts = pathReceipts;
        }

        public ArrayList<Bitmap> getBitmapReceipts() {
            return bitmapReceipts;
        }

        public void setBitmapReceipts(ArrayList<Bitmap> bitmapReceipts) {
            this.bitmapReceipts = bitmapReceipts;
        }

        @Override
        public String toString() {
            return super.toString() + " " + textReceipts
                + " " + pathReceipts + " " + bitmapReceipts;
        }

        @Override
        public String toLog() {
            // Unlike CreditMsg.toLog, nothing here is logged unconditionally. A list is added only
            // when it is non-null and its toString passes isAvailable, and each entry starts with
            // a newline. Bitmap entries show object descriptions, not image content.
            StringBuilder log = new StringBuilder();

            if (textReceipts != null && isAvailable(textReceipts.toString())) {
                log.append(String.format("\ntextReceipts: %s", textReceipts));
            }

            if (pathReceipts != null && isAvailable(pathReceipts.toString())) {
                log.append(String.format("\npathReceipts: %s", pathReceipts));
            }

            if (bitmapReceipts != null && isAvailable(bitmapReceipts.toString())) {
                log.append(String.format("\nbitmapReceipts: %s", bitmapReceipts));
            }

            return log.append("\n" + super.toLog()).toString();
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            return PRINT_RECEIPTS;
        }

    }

    public static class Response extends TransResponse {
        public Response() {
        }

        Response(Bundle data) {
            fromBundle(data);
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            return PRINT_RECEIPTS;
        }
    }
}
