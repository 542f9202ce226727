/*
 * Runs the first blow-to-fire screen: onCreate records display metrics, binds the views, and
 * startFire queues an animated wind hint, reads preferences, may start a looping fire sound and
 * adds a full-screen FireView. Each onResume starts a new WindBlowDetector, and each onPause stops
 * it through its running flag and releases both its player and this activity's player. FireHandler
 * switches the hint image every 500 ms through the static frameIndex, and when it finishes it sets
 * the static fireLevel to 55. A corner button shows an interstitial ad when one is loaded, and the
 * Visit button clears the task and opens BlowToFireFinalActivity.
 */
package com.jalviren.screen.prank.cracked.real.glass.blow_to_fire;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jalviren.screen.prank.cracked.real.glass.AppState;
import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainApplication;
import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;

public class BlowToFireActivity extends AppCompatActivity implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, View.OnClickListener {

    /**
     * Static reference to the most recently created instance, set in onCreate; the Visit intent
     * and both player callbacks go through it.
     */
    public static BlowToFireActivity instance;
    private ImageView showView;
    private FireView fireView;
    private RelativeLayout fireLayout, tryNowLayout;
    /**
     * Hint frame counter read and raised by FireHandler; startFire resets it to 0, and the hint
     * ends once it passes 14.
     */
    public static int frameIndex;
    private static int fireViewCount;
    private MediaPlayer player;
    private boolean soundEnabled;
    public static float screenDensity;

    /**
     * Filled by initFireState with fireViewCount null slots.
     */
    private static ArrayList<ImageView> fireViews;

    private Button visitButton;

    private PrefsHelper config;

    private WindBlowDetector fireThread;
    private Handler handler;
    /**
     * Starts at 0 in startFire and becomes 55 when the wind hint finishes; being public and
     * static, it outlives this instance.
     */
    public static float fireLevel;
    private int timeout;



    /**
     * Must run before startFire, which adds listeners to backView and visitButton and adds the
     * FireView to fireLayout; the ad button starts hidden, and loadMoreAppAd decides whether to
     * show it.
     */
    private void initViews(){
        moreAppView = findViewById(R.id.iv_more_app);
        blastView = findViewById(R.id.iv_blast);
        moreAppView.setVisibility(View.GONE);

        // The cast on the next line needs this resource to inflate as an AnimationDrawable;
        // otherwise it throws a ClassCastException.
        moreAppView.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) moreAppView.getBackground()).start();
        loadMoreAppAd();
        moreAppView.setOnClickListener(this);

        showView=(ImageView)findViewById(R.id.iv_ivShow);
        fireLayout=(RelativeLayout)findViewById(R.id.rl_layoutFire);
        tryNowLayout=(RelativeLayout)findViewById(R.id.rl_tryitnow);
        backView =(ImageView)findViewById(R.id.iv_header_back);
        visitButton = (Button)findViewById(R.id.Visit);
    }

    private void initFireState(){
        // timeout is only read and logged here, while fireViewCount sets the size of the list
        // below.
        this.timeout = PrefsHelper.getKeyTimeout();
        Log.e("this.timeout","m313: "+this.timeout);
        fireViewCount = PrefsHelper.getKeyTimeoutNum();
        // A negative count makes the ArrayList constructor throw, and zero gives an empty list;
        // after the loop the list's size equals fireViewCount.
        fireViews = new ArrayList<ImageView>(fireViewCount);
        for (int i = 0; i < fireViewCount; ++i) {
            fireViews.add(i, null);
        }
        this.soundEnabled = PrefsHelper.isKeySoundEnabled();
    }
    /**
     * Order matters: initFireState must set soundEnabled before initSound checks it, and
     * fireLayout and the two buttons must already be bound by initViews.
     */
    private void startFire(){
        frameIndex=0;
        handler = new FireHandler(this);
        // The message is only queued here; FireHandler handles it on the main thread after
        // onCreate returns, so every later step in this method runs first.
        handler.sendMessage(new Message());
        this.config = new PrefsHelper(this);
        initFireState();
        initSound();
        fireView = new FireView(this);
        fireView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        fireLayout.addView(fireView);
        // Reset after the view is added; it stays 0 until FireHandler's last frame sets 55.
        fireLevel=0;
        backView.setOnClickListener(this);
        visitButton.setOnClickListener(this);

    }
    private void initSound(){
        // Creates at most one player: a call made while one exists, or with sound off, does
        // nothing.
        if (this.soundEnabled && this.player == null) {
            this.player = MediaPlayer.create(this,
                    getResources().getIdentifier("firesound", "raw", getPackageName()));
            this.player.setLooping(true);
            this.player.setOnErrorListener(this);
            this.player.setOnCompletionListener(this);
            this.player.start();
        }
    }

    private ImageView backView;

    private ImageView moreAppView, blastView;
    /**
     * Does nothing if there is no interstitial. Otherwise it either shows the button now or drops
     * the current ad and request and asks for a new one. The onAdFailedToLoad override hides the
     * button and has this called again later.
     */
    private void loadMoreAppAd() {
        // With no interstitial object at all, the button stays hidden, as initViews left it.
        if (MainApplication.getInstance().interstitialAd != null) {
            if (MainApplication.getInstance().interstitialAd.isLoaded()) {
                Log.e("if", "if");
                moreAppView.setVisibility(View.VISIBLE);
            } else {
                // The old listener is detached before the ad is dropped, so its callbacks can no
                // longer change these views.
                MainApplication.getInstance().interstitialAd.setAdListener(null);
                MainApplication.getInstance().interstitialAd = null;
                MainApplication.getInstance().adRequest = null;

                // The next line calls setAdListener with no null check, so loadInterstitialAd must
                // leave a non-null interstitialAd.
                MainApplication.getInstance().loadInterstitialAd();
                MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.e("fail", "fail");
                        moreAppView.setVisibility(View.GONE);
                        MainApplication.loadAgainLater(BlowToFireActivity.this, BlowToFireActivity.this::loadMoreAppAd);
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
    }
    @Override
    public void onBackPressed() {
        // Stops the detector loop through its flag and finishes without calling super; the sound
        // is released later, in onPause.
        fireThread.running = false;
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_header_back:
                onBackPressed();
                break;

            case R.id.Visit:

                // finishAffinity closes this activity and those below it in the task, so the final
                // screen replaces the whole stack; the new intent uses instance as its context.
                ActivityCompat.finishAffinity(this);
                finish();
                // Stops further taps from launching the final screen a second time while this
                // activity is finishing.
                visitButton.setClickable(false);
                fireThread.running = false;
                Intent intent = new Intent(instance, BlowToFireFinalActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_more_app:
                // The button is hidden and the blast animation plays whether or not an ad is then
                // shown.
                moreAppView.setVisibility(View.GONE);
                blastView.setVisibility(View.VISIBLE);
                ((AnimationDrawable) blastView.getBackground()).start();
                // Each override hides both views, but only onAdClosed reloads, so the button
                // returns only after that path.
                if (MainApplication.getInstance().showInterstitialIfLoaded()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("ad cloced","ad closed");
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                            loadMoreAppAd();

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
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    Log.e("else", "else");
                    blastView.setVisibility(View.GONE);
                    moreAppView.setVisibility(View.GONE);
                }
                break;
        }
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // With looping on, playback does not end by itself, so this is reached mainly after
        // onError.
        instance.releasePlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blow_to_fire);
        instance=this;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Density and screen size are stored in statics before startFire builds the FireView.
        screenDensity = displayMetrics.density;
        AppState.screenWidth = displayMetrics.widthPixels;
        AppState.screenHeight = displayMetrics.heightPixels;
        initViews();
        startFire();
        MainApplication.loadBannerAd(instance, R.id.adView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A hint still running would otherwise go on moving the shared frameIndex.
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        instance.releasePlayer();
        // Returning false makes MediaPlayer call onCompletion next; the second releasePlayer call
        // does nothing because player is already null.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared first, then the detector's player and this activity's player are
        // released; onResume starts a new detector rather than reusing this one.
        this.fireThread.running = false;
        this.fireThread.releasePlayer();
        releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.fireThread = new WindBlowDetector(this);
        this.fireThread.start();
    }
    private void releasePlayer() {
        // Setting the field to null after release makes repeat calls do nothing and lets initSound
        // create a new player; if release throws, the field keeps the old player.
        if (this.soundEnabled && this.player != null) {

            try {
                this.player.release();
                this.player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Alternates the wind hint frames every 500 ms, then hides it and centres the prompt.
    private class FireHandler extends Handler {
        final BlowToFireActivity activity;

        FireHandler(BlowToFireActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            // The prefix increment binds before %: frameIndex goes from 0 to 1, giving i = 1 and
            // firewind_show2; the next message gives 2 and firewind_show1.
            int i=++frameIndex%2;

            Log.e("TAG","handleMessage: "+i);
            if (i==0){
                showView.setBackgroundResource(R.drawable.firewind_show1);
            }else {
                showView.setBackgroundResource(R.drawable.firewind_show2);
            }

            // Messages for frameIndex 1 to 14 each queue one more after 500 ms, so the fifteenth
            // arrives about 7 s after the first, ends the hint and queues nothing.
            if (frameIndex<=14){
                Log.e("handleMessage", "handleMessage: "+frameIndex);
                activity.handler.sendEmptyMessageDelayed(0, 500);
            }else {
                Log.e("handleMessage", "handleMessage: "+"inVisible");

                // GONE takes the hint out of the layout, and the prompt is then centred inside
                // tryNowLayout.
                showView.setVisibility(View.GONE);
                tryNowLayout.setGravity(Gravity.CENTER);
                BlowToFireActivity.fireLevel = 55;
            }

            super.handleMessage(msg);
        }
    }
}
