/*
 * Previews the fire effect and offers an interstitial ad behind an animated button. Touches on the
 * content layout add fire animations placed by screen height, and removeFireAfterDelay removes
 * each one four seconds later. A tap-here hint hides during touches and comes back as fires
 * expire. While showAdOnResume is set, each resume calls showInterstitial, which shows the button
 * if MainApplication's shared interstitial is loaded or else starts a new load that toggles it.
 * Tapping the button plays a blast and shows the ad, and closing the ad resets the flag and
 * prepares the next one. Visit opens the full fire screen.
 */
package com.jalviren.screen.prank.cracked.real.glass.fire_screen;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.ViewGroup.MarginLayoutParams;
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

public class FireScreen_Preview_Activity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    DisplayMetrics displayMetrics;
    Button visitButton;
    ImageView backButton;
    /**
     * Holds the last fire image built by onTouch. The code after its switch reads it to schedule
     * removal and start the animation.
     */
    ImageView fireView;
    private RelativeLayout container;
    public TextView tapHereText;
    /**
     * Cleared when the more-app button is tapped, so onResume() skips showInterstitial(). It is
     * set back in the listener's onAdClosed callback.
     */
    Boolean showAdOnResume = true;
    ImageView moreAppView;
    ImageView blastView;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture){}
    /**
     * Reuses the shared interstitial when it is already loaded. Otherwise it drops the old ad, its
     * listener and the request, asks MainApplication for a new load and attaches a listener to the
     * new instance. That listener is set after loadInterstitialAd() returns, so the call must
     * leave a non-null interstitialAd behind.
     */
    private void showInterstitial() {
        if (MainApplication.getInstance().interstitialAd.isLoaded()) {
            Log.e("if", "if");
            moreAppView.setVisibility(View.VISIBLE);
        } else {
            // Detaching the listener first keeps the discarded ad's callbacks from changing the
            // button.
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd =null;
            MainApplication.getInstance().adRequest =null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e("fail", "fail");
                    moreAppView.setVisibility(View.GONE);
                    // A failed load hides the button and runs this method again later.
                    MainApplication.loadAgainLater(FireScreen_Preview_Activity.this, FireScreen_Preview_Activity.this::showInterstitial);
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

    /**
     * Posts the removal to a Handler on the calling thread, which here is the main thread. After
     * each removal the hint is shown again only when exactly one child remains. While two or more
     * children are left it stays hidden.
     */
    public void removeFireAfterDelay(float delay, final ImageView currentFire) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                container.removeView(currentFire);
                if (container.getChildCount() == 1) {
                    Log.e("vahida", "vahida" + container.getChildCount());
                    tapHereText.setVisibility(View.VISIBLE);
                }
            }
        }, (long) delay);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the container shows the hint only when the container holds no children at
            // all.
            case R.id.content:
                if (container.getChildCount() == 0) {
                    tapHereText.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case R.id.Visit:
                // Ends this task's activities before starting the full fire screen. Leaving that
                // screen then goes through its own return to MainActivity.
                ActivityCompat.finishAffinity(this);
                finish();
                startActivity(new Intent(this, FireScreenActivity.class));
                return;
            case R.id.iv_header_back:
                finish();
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this);
        // The feature must be requested before setContentView(), or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sets fullscreen on the window before the content view is inflated, together with the
        // no-title feature above.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_firescreen_preview);

        container = (RelativeLayout) findViewById(R.id.content);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Log.e("device_width", height + "   " + width);
        // Sets the container to the full display size in pixels so touches anywhere on the screen
        // reach onTouch.
        container.getLayoutParams().height = height;
        container.getLayoutParams().width = width;
        MainApplication.loadBannerAd(this, R.id.adView);

        visitButton = (Button) findViewById(R.id.Visit);
        visitButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.iv_header_back);
        backButton.setOnClickListener(this);
        container.setOnClickListener(this);
        container.setOnTouchListener(this);
        tapHereText = (TextView) findViewById(R.id.tap_here);
        tapHereText.setVisibility(View.VISIBLE);
        moreAppView = (ImageView) findViewById(R.id.iv_more_app);
        blastView = (ImageView) findViewById(R.id.iv_blast);
        // The more-app button starts hidden, and only showInterstitial or its load listener makes
        // it visible. Its filling animation starts here either way.
        moreAppView.setVisibility(View.GONE);
        moreAppView.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) this.moreAppView.getBackground()).start();
        moreAppView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showAdOnResume = false;
                moreAppView.setVisibility(View.GONE);
                // The blast animation plays while the ad is asked to show, and each outcome below
                // hides it along with the button.
                blastView.setVisibility(View.VISIBLE);
                ((AnimationDrawable) FireScreen_Preview_Activity.this.blastView.getBackground()).start();
                // When showInterstitialIfLoaded() returns true, a listener is attached to the ad
                // being shown. setAdListener replaces the one showInterstitial attached, so only
                // these callbacks handle that ad.
                if (MainApplication.getInstance().showInterstitialIfLoaded()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("loaded", "loaded");
                            showAdOnResume = false;
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Log.e("fail", "fail");
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("ad cloced", "ad closed");
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                            // Restores the flag before calling showInterstitial so later resumes
                            // prepare ads again. The call then either shows the button or starts
                            // the next load.
                            showAdOnResume = true;
                            showInterstitial();
                        }
                    });
                    return;
                }
                // No ad was shown, so both images are hidden. showAdOnResume stays false, so later
                // resumes skip showInterstitial until onAdClosed sets it again.
                Log.e("else", "else");
                blastView.setVisibility(View.GONE);
                moreAppView.setVisibility(View.GONE);
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        // The flag starts true, so the first resume after onCreate makes the first call to
        // showInterstitial.
        if (showAdOnResume) {
            showInterstitial();
        }
    }

    protected void onStop() {
        super.onStop();
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        MarginLayoutParams marginLayoutParams;
        // Adds a fire animation at the touch point on press and move
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hint hides on every press or drag. ACTION_UP shows it again only when
                // the container has no children.
                tapHereText.setVisibility(View.INVISIBLE);
                // Uses the same thresholds as the full fire screen: above 2000 pixels the offset
                // is 250, between 500 and 2000 it is 100. Any other height adds nothing, but the
                // hint is still hidden.
                if (displayMetrics.heightPixels > 2000) {
                    fireView = new ImageView(this);
                    fireView.setX(motionEvent.getX() - 250.0f);
                    fireView.setY(motionEvent.getY() - 250.0f);
                    fireView.setBackgroundResource(R.drawable.fire_anim);
                    marginLayoutParams = new RelativeLayout.LayoutParams(150, 150);
                    fireView.setLayoutParams(marginLayoutParams);
                    container.addView(fireView);
                    break;
                }
                if (displayMetrics.heightPixels < 2000 && displayMetrics.heightPixels > 500) {
                    fireView = new ImageView(this);
                    fireView.setX(motionEvent.getX() - 100.0f);
                    fireView.setY(motionEvent.getY() - 100.0f);
                    fireView.setBackgroundResource(R.drawable.fire_anim);
                    marginLayoutParams = new RelativeLayout.LayoutParams(150, 150);
                    fireView.setLayoutParams(marginLayoutParams);
                    container.addView(fireView);
                    break;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Checks the container right after release. Fires from this gesture stay children
                // for four seconds, so the hint usually stays hidden until removeFireAfterDelay
                // brings it back.
                if (container.getChildCount() == 0) {
                    tapHereText.setVisibility(View.VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                tapHereText.setVisibility(View.INVISIBLE);
                if (displayMetrics.heightPixels > 2000) {
                    fireView = new ImageView(this);
                    fireView.setX(motionEvent.getX() - 250.0f);
                    fireView.setY(motionEvent.getY() - 250.0f);
                    fireView.setBackgroundResource(R.drawable.fire_anim);
                    marginLayoutParams = new RelativeLayout.LayoutParams(150, 150);
                    fireView.setLayoutParams(marginLayoutParams);
                    container.addView(fireView);
                    break;
                } else if (displayMetrics.heightPixels < 2000 && displayMetrics.heightPixels > 500) {
                    fireView = new ImageView(this);
                    fireView.setX(motionEvent.getX() - 100.0f);
                    fireView.setY(motionEvent.getY() - 100.0f);
                    fireView.setBackgroundResource(R.drawable.fire_anim);
                    marginLayoutParams = new RelativeLayout.LayoutParams(150, 150);
                    fireView.setLayoutParams(marginLayoutParams);
                    container.addView(fireView);
                    break;
                }
                return true;
            default:
                return true;
        }
        // Reached only after a break added a fire. The cast requires fire_anim to be an
        // animation-list drawable.
        removeFireAfterDelay(4000.0f, fireView);
        ((AnimationDrawable) fireView.getBackground()).start();
        return true;
    }
}
