/*
 * Carries the SETTLE request, which adds a without-close-day flag to the base fields. toBundle
 * writes the base fields through BaseRequest, then the flag under REQ_FLAG_WITHOUT_CLOSE_DAY;
 * fromBundle reads them back in the same order. A new request has the flag false until
 * setWithoutCloseDay(true) is called.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.SETTLE;
import static ru.galtatra.opensdk.Constants.Req.REQ_FLAG_WITHOUT_CLOSE_DAY;

/**
 * Request for the SETTLE command, with or without closing the day.
 */
public class SettleMsg {
    private SettleMsg() {
    }

    public static class Request extends BaseRequest {
        private boolean withoutCloseDay;

        public Request() {
        }

        Request(Bundle data) {
            fromBundle(data);
        }

        @Override
        protected void fromBundle(Bundle data) {
            super.fromBundle(data);
            this.withoutCloseDay = IntentUtil.getBooleanExtra(data, REQ_FLAG_WITHOUT_CLOSE_DAY);
        }

        @Override
        protected Bundle toBundle(Bundle data) {
            super.toBundle(data);
            data.putBoolean(REQ_FLAG_WITHOUT_CLOSE_DAY, this.withoutCloseDay);
            return data;
        }

        public boolean isWithoutCloseDay() {
            return withoutCloseDay;
        }

        public void setWithoutCloseDay(boolean withoutCloseDay) {
            this.withoutCloseDay = withoutCloseDay;
        }

        @Override
        public String toString() {
            return super.toString() + " " + withoutCloseDay;
        }

        @Override
        public String toLog() {
            // The flag line is always first, even when false, because a boolean has no empty value
            // to leave out; the default gives "Without Close Day: false" followed by the base
            // lines.
            return String.format("Without Close Day: %b\n", withoutCloseDay) + super.toLog();
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            return SETTLE;
        }
    }
}
