/*
 * The builder drops device ids and always builds an empty request.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request. No ad is ever served, so the test devices are not kept.
 */
public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
