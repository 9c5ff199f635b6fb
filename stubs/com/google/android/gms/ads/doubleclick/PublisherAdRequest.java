// Stand-in for Google Mobile Ads' PublisherAdRequest: keeps what its builder is given.
package com.google.android.gms.ads.doubleclick;

import java.util.ArrayList;
import java.util.List;

public class PublisherAdRequest {
    private final List<String> testDevices;
    private final boolean childDirected;

    private PublisherAdRequest(Builder builder) {
        testDevices = builder.testDevices;
        childDirected = builder.childDirected;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();
        private boolean childDirected;

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
