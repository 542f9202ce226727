/*
 * Holds the process-wide ad state: a singleton reference set in onCreate, one shared interstitial
 * and its request, and helpers that load banners and interstitials. Screens reach it through
 * getInstance, call isInterstitialLoaded or showInterstitialIfLoaded, and may replace or set
 * interstitialAd and adRequest to null directly. onCreate logs the signing hash and starts the
 * first interstitial load. getInstance returns null until the application's onCreate has run.
 */
package com.jalviren.screen.prank.cracked.real.glass.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.Service.FloatingWindow;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;

public class MainApplication extends Application {
    private static MainApplication instance;
    /**
     * Public and shared. MainActivity sets it to null after an ad closes, and loadInterstitialAd
     * replaces it with a new object on each call.
     */
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;


    public static MainApplication getInstance() {
        return instance;
    }


    /**
     * Looks up an AdView by id in the given activity's current layout and loads a banner into it.
     * Any exception is caught and printed, including the NullPointerException from a missing view
     * id, so a failed banner never stops the caller.
     */
    public static void loadBannerAd(Activity activity, int bannerId) {
        try {
            final AdView mAdView = (AdView) activity.findViewById(bannerId);
            mAdView.loadAd(new AdRequest.Builder()

                    .addTestDevice("DD97BBB45266E4C27A00EB51FDD5DE73")
                    .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                    .addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16")
                    .addTestDevice("646FBA6DCE0A2D59552E7E72610DE593")
                    .addTestDevice("51DA1E0EF04EE367C6F04190042028AC")
                    .addTestDevice("F9701196F3115D65D5AFA961BDCE26EE")
                    .addTestDevice("24207F7AD46CDE6E7219B42334AE6EDB")
                    .addTestDevice("41A4DBA35ECB78358ABC886C0C5D0017")
                    .addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA")
                    .addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA")
                    .addTestDevice("2933DBE94C1A1995A585E3CFD633477E")
                    .addTestDevice("3CD8B8C3A90C3B73ACE516A474C3AA12")
                    .addTestDevice("899DF097D7732C98C8DF21EAB4B7AA00")
                    .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
                    .addTestDevice("399E196F9A4DF7D3C04C6B894470453E")
                    .addTestDevice("AC17DF86093EDE2F327F3061ED385AEF")
                    .addTestDevice("8681FBA75C1D70011FED35F833588AAA")
                    .addTestDevice("CC513D717232BE74899329F91B1F1541")
                    .addTestDevice("517048997101BE4535828AC2360582C2")
                    .addTestDevice("8B3A16A31B8D393817AD36D20B3EE170")
                    .addTestDevice("7F71B1FD0F4E62205C456A052746EC5B")
                    .addTestDevice("F73FBEC01993C68054007761F556A05E")
                    .addTestDevice("8EE122A5A8EB9A70F47F153CE079ADAC")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("DDC422D88ACF61BD81E9295F24402181")
                    .addTestDevice("36C0AC9F75B8DE6E2A18CFAE7F771C84")
                    .addTestDevice("AA8A42BCBACE227ECF7B04F32C6CEDAF")
                    .build());


            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Hides the banner on failure so it takes no space. onAdLoaded makes it
                    // visible again.
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();

                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads again half a minute after an interstitial failed to load, unless the screen is being
     * left or another screen has replaced the app's ad by then. A screen that comes back loads
     * again from its onResume.
     */
    public static void loadAgainLater(final Activity screen, final Runnable load) {
        // Keeps the ad that failed. If loadInterstitialAd runs in the meantime, the field holds a
        // new object, the identity test below fails and no duplicate load starts.
        final InterstitialAd failed = getInstance().interstitialAd;
        // Posting to the main looper runs load on the UI thread after 30000 ms, even when this
        // method is called from another thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!screen.isFinishing() && getInstance().interstitialAd == failed) {
                    load.run();
                }
            }
        }, 30000);
    }

    public void loadInterstitialAd() {
        try {
            // Each call builds a new ad object, dropping any listener set on the old one. The unit
            // id comes from the interstitial_full_screen string resource.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.interstitial_full_screen));

            adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("67E693388A17BF5027B367B6B9B8C2E7")
                    .addTestDevice("030DCAEF076518BED9A962B9C6FFDA98")
                    .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                    .addTestDevice("7D0FE61A94818954928E504866261BC6")
                    .addTestDevice("E6C82E6898234DC1518EEB1FC50852DC")
                    .addTestDevice("863720D59FC2DA4886A4F26824FBE919")
                    .addTestDevice("EC88B748898B3126FCA0D8D8A0AC403F")
                    .addTestDevice("790037035108AEA31323422EBA149D03")
                    .addTestDevice("3A6B57F66DDB58BA43D3ABB614F9A19B")
                    .addTestDevice("ECFDD59CB043DBE12F1F5BCA2995EA99")
                    .addTestDevice("65ACE8360C281B942F7053827A8E4BEC")
                    .addTestDevice("73893F462E2453E4A8EFF91AEB5CC7A6")
                    .addTestDevice("6946A8EDD22389CDAAF26E3F0ED2FF6E")
                    .addTestDevice("AE3734D8E4809EDA8390EC4C83C165DE")
                    .addTestDevice("863720D59FC2DA4886A4F26824FBE919")
                    .addTestDevice("286C41264B8F1EE29E689E18EB89760E")
                    .addTestDevice("2E50AF7A17EDB2E031D2EB06C44F887C")
                    .addTestDevice("8A94CA9171022196B0608087C0B988E1")
                    .addTestDevice("11D22BA6EC0453FA8C35BB5F6153FECD")

                    .build();
            // Loading is asynchronous, so isLoaded stays false until the request finishes. Any
            // exception during setup is swallowed.
            interstitialAd.loadAd(adRequest);

        } catch (Exception ignored) {
        }

    }

    /**
     * Returns false both when no ad is ready and when interstitialAd is null, because the
     * NullPointerException from isLoaded is caught.
     */
    public boolean isInterstitialLoaded() {
        try {
            if (interstitialAd.isLoaded()) {
                if (interstitialAd != null) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Shows the shared ad only when it has finished loading, and returns whether it did. A null or
     * unready ad gives false, and callers then navigate without waiting.
     */
    public boolean showInterstitialIfLoaded() {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance works for all code that runs after this point, including
        // screens started later.
        instance = this;

        try {
            // Logs the Base64 form of a SHA digest of each signing certificate under the KeyHash:
            // tag. Any failure only prints a stack trace.
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the first interstitial load at process start, so an ad may be ready by the first
        // button tap.
        loadInterstitialAd();
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, not on production
        // devices, so this cleanup and the FloatingWindow stop below cannot be relied on to run.
        super.onTerminate();
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        stopService(new Intent(getApplicationContext(), FloatingWindow.class));
    }


}
