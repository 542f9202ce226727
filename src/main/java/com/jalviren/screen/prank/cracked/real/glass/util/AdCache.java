/*
 * Keeps a loading flag and four static, mutable lists of ads by kind, shared by every class in the
 * process; each list takes any Object.
 */
package com.jalviren.screen.prank.cracked.real.glass.util;

import java.util.ArrayList;

/**
 * Process-wide cache of loaded ads, by kind. The crack screen empties it once the overlay starts.
 */
public class AdCache {
    public static boolean isLoading = false;
    public static ArrayList<Object> bannerAds = new ArrayList<>();
    public static ArrayList<Object> interstitialAds = new ArrayList<>();
    public static ArrayList<Object> nativeAds = new ArrayList<>();
    public static ArrayList<Object> fullAds = new ArrayList<>();
}
