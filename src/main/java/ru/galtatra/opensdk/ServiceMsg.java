/*
 * Carries the SERVICE request, which adds a service type string to the base request fields.
 * toBundle lets BaseRequest write the command type and SDK version first, then adds the type under
 * REQ_SERVICE_TYPE. fromBundle reads them back in the same order when the package-private
 * constructor rebuilds a request. checkArgs accepts every request, so an absent type is not
 * rejected here.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

import static ru.galtatra.opensdk.Constants.SERVICE;
import static ru.galtatra.opensdk.Constants.Req.REQ_SERVICE_TYPE;

/**
 * Request for the SERVICE command, naming the service to run.
 */
public class ServiceMsg {
    private ServiceMsg() {
    }

    public static class Request extends BaseRequest {
        private String serviceType;

        public Request() {
        }

        Request(Bundle data) {
            fromBundle(data);
        }

        @Override
        protected void fromBundle(Bundle data) {
            super.fromBundle(data);
            this.serviceType = IntentUtil.getStringExtra(data, REQ_SERVICE_TYPE);
        }

        @Override
        protected Bundle toBundle(Bundle data) {
            super.toBundle(data);
            data.putString(REQ_SERVICE_TYPE, this.serviceType);
            return data;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        @Override
        public String toString() {
            return super.toString() + " " + serviceType;
        }

        @Override
        public String toLog() {
            StringBuilder log = new StringBuilder();
            // The service line comes before the base lines, and it is left out when the type is
            // null or empty.
            if (isAvailable(serviceType)) {
                log.append(String.format("Service Type: %s\n", serviceType));
            }
            return log.append(super.toLog()).toString();
        }

        @Override
        boolean checkArgs() {
            return true;
        }

        @Override
        int getType() {
            return SERVICE;
        }
    }
}
