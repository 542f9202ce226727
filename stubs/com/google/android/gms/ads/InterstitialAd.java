/*
 * Ignores the context, unit id and request, keeping only the listener. A subclass such as
 * Screens.loadedAd overrides isLoaded and show.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad. No ad is ever served: it is never loaded, show()
 * shows nothing and loadAd never calls the listener back. It keeps the listener, so a test can
 * play the ad network's part.
 */
public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getAdListener() {
        return listener;
    }
}
