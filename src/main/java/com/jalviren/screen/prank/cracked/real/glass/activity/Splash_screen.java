/*
 * Shows a fullscreen splash for five seconds, then tries to show the application's shared
 * interstitial ad before opening MainActivity. A runnable posted in onCreate calls proceedToNext.
 * onPause, onStop and onDestroy cancel that runnable and set paused. When the activity comes back,
 * onResume runs the same show-or-open step at once instead of waiting again. If an ad is shown, a
 * listener on the shared interstitial opens MainActivity after the ad closes or fails, and the
 * closed ad is discarded and a new one requested. Creating the screen also stops the
 * FloatingWindow service.
 */
package com.jalviren.screen.prank.cracked.real.glass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.Service.FloatingWindow;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Splash_screen extends AppCompatActivity {
    /**
     * Kept in a field so that removeCallbacks can cancel the exact runnable posted in onCreate.
     */
    Runnable delayedRunnable;
    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, and
     * the delayed runnable runs on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Only a resume after leaving the screen triggers the show-or-open step in onResume. The first
     * resume after onCreate finds it false and leaves the step to the timer.
     */
    private boolean paused = false;

    // Shows the interstitial if one is ready, then moves on to the home screen.
    private void proceedToNext() {
        // When no ad is shown, the home screen opens at once. Otherwise the splash stays until the
        // listener callbacks below or onResume, once the ad is closed, open it.
        if (!MainApplication.getInstance().showInterstitialIfLoaded()) {
            startActivity(new Intent(Splash_screen.this, MainActivity.class));
            finish();
        } else {
            // The listener is attached after show has been called, and it replaces whatever
            // listener the shared ad had before.
            MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Drops the shown ad and its request on the shared application object and
                    // starts a fresh load, so a later screen gets a new interstitial rather than
                    // the one already used.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().interstitialAd = null;
                    MainApplication.getInstance().adRequest = null;
                    MainApplication.getInstance().loadInterstitialAd();
                    // onResume may already have opened the home screen when the ad closed.
                    if (isFinishing()) return;
                    Intent intent = new Intent(Splash_screen.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Unlike onAdClosed, this path opens the home screen without checking
                    // isFinishing.
                    Intent intent = new Intent(Splash_screen.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        FirebaseAnalytics.getInstance(this);
        ProgressBar loadingProgress = findViewById(R.id.progressBar);
        TextView tv_loading = findViewById(R.id.tv_loading);
        LoadingDots loadingDots = findViewById(R.id.process_dots);
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                proceedToNext();
            }
        };
        // Waits 5000 ms, which is five seconds, before proceedToNext decides between the ad and
        // the home screen.
        handler.postDelayed(delayedRunnable, 5000);
        try {
            // Stops any running floating overlay while the app itself is open; a failure is only
            // printed and does not stop the splash.
            stopService(new Intent(Splash_screen.this, FloatingWindow.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        paused = true;
        // Cancelling here keeps the runnable from calling proceedToNext on a destroyed activity.
        if (handler != null) {
            handler.removeCallbacks(delayedRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Cancelling the pending timer means proceedToNext never fires in the background.
            // Example: the user leaves after 2 s, and on return onResume does the step right away
            // instead of restarting the 5 s wait.
            handler.removeCallbacks(delayedRunnable);
        }
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts loading an interstitial when none is ready, so one may be available by the time
        // the timer or a later resume asks for it.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        if (paused) {
            paused = false;
            if (!MainApplication.getInstance().showInterstitialIfLoaded()) {
                startActivity(new Intent(Splash_screen.this, MainActivity.class));
                finish();
            } else {
                // Same listener logic as in proceedToNext, used when the show-or-open step runs
                // from a resume.
                MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        MainApplication.getInstance().interstitialAd.setAdListener(null);
                        MainApplication.getInstance().interstitialAd = null;
                        MainApplication.getInstance().adRequest = null;
                        MainApplication.getInstance().loadInterstitialAd();
                        if (isFinishing()) return;
                        Intent intent = new Intent(Splash_screen.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Intent intent = new Intent(Splash_screen.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop normally follows onPause, so this repeats the cancel and the flag for the case
        // where the activity is only stopped.
        paused = true;
        if (handler != null) {
            handler.removeCallbacks(delayedRunnable);
        }
    }
}
