/*
 * Lets the user pick one of four effect images and then starts the FloatingWindow overlay service.
 * Each pick stores its index, 1 to 4, in AppState.effectIndex and checks the overlay permission
 * first. AppState.triggerMode is set to "shake" when the launching intent carries a "shake" extra
 * and to "touch" otherwise. Before the service starts, the app's activities are finished and
 * AdCache is cleared. Separately, an animated button appears only while the shared interstitial is
 * loaded; tapping it plays a blast animation and shows the ad. Back and the header back button
 * reopen MainActivity when AppState.overlayShown is set.
 */
package com.jalviren.screen.prank.cracked.real.glass.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jalviren.screen.prank.cracked.real.glass.AppState;
import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.Service.FloatingWindow;
import com.jalviren.screen.prank.cracked.real.glass.font.FontApplier;
import com.jalviren.screen.prank.cracked.real.glass.util.AdCache;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Touch_ScreenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned in initViews.
     */
    public ImageView phoneOne, phoneTwo, phoneThree, phoneFour, headerBack;

    TextView titleView;
    /**
     * Unlike the phone images, these two are looked up in onCreate after initViews, not inside
     * initViews.
     */
    ImageView moreAppView, blastView;
    /**
     * Set false when the animated button is tapped and true again once the ad closes; onResume
     * calls loadAd only while it is true.
     */
    Boolean canShowAd = true;

    /**
     * Has to run after initViews, because the fields are null until then. A single listener serves
     * all five views, and onClick dispatches by view id.
     */
    private void setClickListeners() {
        phoneOne.setOnClickListener(this);
        phoneTwo.setOnClickListener(this);
        phoneThree.setOnClickListener(this);
        phoneFour.setOnClickListener(this);
        headerBack.setOnClickListener(this);
    }

    private void initViews() {
        phoneOne = findViewById(R.id.iv_phone_one);
        phoneTwo = findViewById(R.id.iv_phone_two);
        phoneThree = findViewById(R.id.iv_phone_three);
        phoneFour = findViewById(R.id.iv_phone_four);
        headerBack = findViewById(R.id.iv_header_back);
        titleView = findViewById(R.id.tv_touch_title);

        FontApplier.applyFont(Touch_ScreenActivity.this, findViewById(R.id.tv_touch_title), "fonts/Pieces of Eight.ttf");
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt6));
    }

    private void loadAd() {
        // If an ad is ready, the button shows at once. Otherwise the current shared interstitial
        // is discarded, a new one is requested, and a listener shows the button once that ad
        // loads.
        if (MainApplication.getInstance().interstitialAd.isLoaded()) {
            Log.e("if", "if");
            moreAppView.setVisibility(View.VISIBLE);
        } else {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().adRequest = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e("fail", "fail");
                    moreAppView.setVisibility(View.GONE);
                    // Each failed load hides the button and has loadAd try again later.
                    MainApplication.loadAgainLater(Touch_ScreenActivity.this, Touch_ScreenActivity.this::loadAd);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("load", "load");
                    moreAppView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void startFloatingService() {
        // Only the presence of the extra matters; its value is never read.
        boolean fromShake = getIntent().hasExtra("shake");

        AppState.triggerMode = "";

        if (fromShake) {
            AppState.triggerMode = "shake";
            // Shake mode also resets AppState.shakeTriggered to 0 before the service starts.
            AppState.shakeTriggered = 0;

        } else {
            AppState.triggerMode = "touch";
        }
        Log.e("count_of_intent",AppState.lastEffect +""+AppState.frameCount);

        // Finishes the activities below this one in the task, so only the overlay service keeps
        // running. Stopping and then starting the service replaces a running instance with a new
        // one.
        ActivityCompat.finishAffinity(this);
        Intent serviceIntent = new Intent(this, FloatingWindow.class);
        stopService(serviceIntent);
        startService(serviceIntent);
        finish();
        // Resets the AdCache loading flag and empties its banner, interstitial and native lists.
        AdCache.isLoading = false;
        AdCache.bannerAds.clear();
        AdCache.interstitialAds.clear();
        AdCache.nativeAds.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1234 is the request code used by checkOverlayPermission. Below API 23 the service starts
        // without a check. From API 23 on it starts only if the user granted the overlay
        // permission; otherwise the user simply stays on this screen.
        if (requestCode == 1234) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
                startFloatingService();
            }
        }

    }


    @Override
    public void onBackPressed() {
        // When overlayShown is set, MainActivity is reopened, the flag is cleared and shake is
        // enabled again. In every case this screen finishes.
        if (AppState.overlayShown) {
            Intent mainActivityIntent = new Intent(Touch_ScreenActivity.this, MainActivity.class);
            startActivity(mainActivityIntent);
            AppState.overlayShown = false;
            AppState.shakeEnabled = true;
        }

        finish();

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_phone_one:
                // Each image stores its own index, 1 to 4, in AppState.effectIndex before the
                // permission check and the service start.
                AppState.effectIndex = 1;
                checkOverlayPermission();
                break;
            case R.id.iv_phone_two:
                AppState.effectIndex = 2;
                checkOverlayPermission();
                break;
            case R.id.iv_phone_three:
                AppState.effectIndex = 3;
                checkOverlayPermission();
                break;
            case R.id.iv_phone_four:
                AppState.effectIndex = 4;
                checkOverlayPermission();
                break;
            case R.id.iv_header_back:

                // Same handling as onBackPressed, so the header arrow and the system back key
                // behave alike.
                if (AppState.overlayShown) {
                    Intent mainActivityIntent = new Intent(Touch_ScreenActivity.this, MainActivity.class);
                    startActivity(mainActivityIntent);
                    AppState.overlayShown = false;
                    AppState.shakeEnabled = true;
                }

                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_screen);
        FirebaseAnalytics.getInstance(this);
        initViews();
        setClickListeners();
        // Loads a banner into the view with id admob_adview.
        MainApplication.loadBannerAd(this, R.id.admob_adview);
        moreAppView = findViewById(R.id.iv_more_app);
        blastView = findViewById(R.id.iv_blast);

        // The button stays hidden until loadAd finds or receives a loaded interstitial. Its
        // animation starts now, so it is already running when the button appears.
        moreAppView.setVisibility(View.GONE);
        moreAppView.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) moreAppView.getBackground()).start();

        moreAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps onResume from calling loadAd while this ad flow is in progress.
                canShowAd = false;
                moreAppView.setVisibility(View.GONE);
                blastView.setVisibility(View.VISIBLE);
                ((AnimationDrawable) blastView.getBackground()).start();

                // The listener is attached only after the ad was actually shown. If nothing was
                // shown, both views are hidden and canShowAd stays false.
                if (MainApplication.getInstance().showInterstitialIfLoaded()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("ad cloced", "ad closed");
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                            canShowAd = true;
                            // Either shows the button right away or requests a new interstitial
                            // for the next tap.
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Log.e("fail", "fail");
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("loaded", "loaded");
                            canShowAd = false;
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    Log.e("else", "else");
                    blastView.setVisibility(View.GONE);
                    moreAppView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate, canShowAd is true, so loadAd decides whether the
        // button can appear.
        if (canShowAd) {
            loadAd();
        }
    }

    public void checkOverlayPermission() {
        // From API 23 on, a missing overlay permission opens this package's system settings page
        // under request code 1234 and returns. onActivityResult then continues from there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean perm = Settings.canDrawOverlays(getApplicationContext());

            if (!perm) {
                Log.e("SDK_INT", "SDK_INT");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1234);
                return;
            }

        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Log.e("Build", "Build");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1234);
                return;
            }
        }
        // Reached when the permission is already granted, or on devices below API 23.
        startFloatingService();
    }
}
