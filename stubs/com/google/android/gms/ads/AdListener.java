package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener. No ad is ever served, so no stand-in calls these back;
 * the short names are the ones the app's callers override (a() closed, a(int) failed, d() loaded).
 */
public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
