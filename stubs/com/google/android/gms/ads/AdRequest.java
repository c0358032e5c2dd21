package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdRequest: a request that no ad ever answers.
 */
public class AdRequest {

    public static class Builder {

        /**
         * Adds a test device; the stand-in has no devices to tell apart.
         */
        public Builder addTestDevice(String testDevice) {
            // Ignores the device id.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
