/*
 * Concrete with empty callbacks, where the library's class is abstract.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener. No ad is ever served, so no stand-in calls these back.
 */
public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
