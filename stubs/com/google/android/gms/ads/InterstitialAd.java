package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad. No ad is ever served: it is never loaded, show()
 * shows nothing and loadAd never calls the listener back (the app's listeners load again on a
 * failure, so a call back would loop).
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean b() {
        return isLoaded();
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }

    public void a(AdListener listener) {
        setAdListener(listener);
    }
}
