/*
 * Fixes the ad type at 0 and ignores all three loader arguments.
 */
package com.ads.nativeads.helper;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the native-ad service: it loads no ad, so the frame stays empty.
 */
public class NativeAdHelper {
    public static final int DEFAULT_AD_TYPE = 0;

    public static void loadNativeAd(Activity activity, FrameLayout frame, int adType) {
    }
}
