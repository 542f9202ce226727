/*
 * Lightning preview screen whose more-apps icon tracks the shared interstitial ad held by the
 * MainApplication singleton. onResume calls showInterstitialAd while shouldShowAd is true. That
 * either reveals the icon for a loaded ad or replaces the ad and waits for its listener. Tapping
 * the icon clears the flag, plays the blast animation and tries to show the ad. Its onAdClosed
 * listener restores the flag and starts the next load. Because the ad object and its listener are
 * shared, each path that sets a listener replaces the one set before.
 */
package com.jalviren.screen.prank.cracked.real.glass.electric_scereen;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainApplication;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Preview screen. It shows the lightning view in place and has a button that opens the full-screen
 * ElectricScreenActivity. There is a banner ad and an animated icon that is shown only when
 * interstitialAd.isLoaded() is true or onAdLoaded is called.
 */
public class ElectricScreenPreviewActivity extends AppCompatActivity implements View.OnClickListener {


    private RelativeLayout container;
    /**
     * Static, so it holds the hint view of the latest created instance; a tap on the container
     * hides it.
     */
    public static TextView tapHereText;
    Button   visitButton;
    /**
     * moreAppIcon starts hidden and shows only for a loaded ad, while blastIcon shows during a
     * show attempt.
     */
    ImageView backButton,moreAppIcon, blastIcon;

    RelativeLayout.LayoutParams layoutParams;
    /**
     * Added to the container directly in onCreate, with no delay.
     */
    LightningView electricView = null;

    /**
     * Gates the call in onResume. It is cleared when the icon is tapped and set back only in the
     * onAdClosed callback.
     */
    Boolean shouldShowAd = true;


    /**
     * When isLoaded() is false, the current ad and request are dropped, a new one is loaded and a
     * listener is attached. Every onAdFailedToLoad call has this method run again later.
     */
    private void showInterstitialAd() {
        if (MainApplication.getInstance().interstitialAd.isLoaded()) {
            Log.e("if", "if");
            moreAppIcon.setVisibility(View.VISIBLE);
        } else {
            // The old ad loses its listener before the reference is dropped, so its callbacks no
            // longer reach this screen.
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().adRequest = null;
            // The next line calls setAdListener on the field, so loadInterstitialAd must leave a
            // non-null ad there.
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {
                    super.onAdFailedToLoad(error);
                    Log.e("fail", "fail");
                    moreAppIcon.setVisibility(View.GONE);
                    // Each retry reruns showInterstitialAd, which again replaces the ad and its
                    // listener if it is not loaded.
                    MainApplication.loadAgainLater(ElectricScreenPreviewActivity.this, ElectricScreenPreviewActivity.this::showInterstitialAd);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("load", "load");
                    moreAppIcon.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Each case matches one of the three views that register this activity as their listener
        // in onCreate.
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.Visit:
                    // finishAffinity closes this activity and those below it with the same
                    // affinity, so the full screen opens with them gone; the later finish()
                    // targets this same activity.
                    ActivityCompat.finishAffinity(this);
                    Intent i = new Intent(ElectricScreenPreviewActivity.this, ElectricScreenActivity.class);
                    startActivity(i);
                finish();
                break;



            case R.id.content:
                tapHereText.setVisibility(View.GONE);

                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_electricscreen_preview);


        container = (RelativeLayout) findViewById(R.id.content);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        electricView = new LightningView(ElectricScreenPreviewActivity.this);
        // The preview is added at once, unlike the full screen, which can wait for a timer.
        container.addView(electricView, layoutParams);


        MainApplication.loadBannerAd(this, R.id.adView);

        visitButton = (Button) findViewById(R.id.Visit);
        visitButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.iv_header_back);
        backButton.setOnClickListener(this);

        container.setOnClickListener(this);
        tapHereText = (TextView) findViewById(R.id.tap_here);
        tapHereText.setVisibility(View.VISIBLE);

        moreAppIcon = (ImageView) findViewById(R.id.iv_more_app);
        blastIcon = (ImageView) findViewById(R.id.iv_blast);
        moreAppIcon.setVisibility(View.GONE);

        // The filling animation starts while the icon is hidden, so it is already running when the
        // icon appears.
        moreAppIcon.setBackgroundResource(R.drawable.animation_list_filling);
        AnimationDrawable frameAnimationFilling = (AnimationDrawable) moreAppIcon.getBackground();
        frameAnimationFilling.start();

        moreAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared first so that the onResume after the ad closes does not reload;
                // onAdClosed reloads instead.
                shouldShowAd = false;
                moreAppIcon.setVisibility(View.GONE);
                blastIcon.setVisibility(View.VISIBLE);
                AnimationDrawable frameAnimationBlast = (AnimationDrawable) blastIcon.getBackground();
                frameAnimationBlast.start();
                // On a successful show, the new listener replaces any earlier one on the shared
                // ad; otherwise both icons are hidden at once.
                if (MainApplication.getInstance().showInterstitialIfLoaded()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("ad cloced", "ad closed");
                            blastIcon.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                            // Re-arms onResume and starts loading the next ad straight away.
                            shouldShowAd = true;
                            showInterstitialAd();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.e("fail", "fail");
                            blastIcon.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("loaded", "loaded");
                            // The flag stays false, so onResume will not start another load.
                            shouldShowAd = false;
                            blastIcon.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);

                        }
                    });
                } else {
                    // shouldShowAd stays false on this path, and only onAdClosed sets it back to
                    // true.
                    Log.e("else", "else");
                    blastIcon.setVisibility(View.GONE);
                    moreAppIcon.setVisibility(View.GONE);
                }


            }
        });

    }


    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first one after onCreate.
        if (shouldShowAd) {
            showInterstitialAd();
        }
    }



}
