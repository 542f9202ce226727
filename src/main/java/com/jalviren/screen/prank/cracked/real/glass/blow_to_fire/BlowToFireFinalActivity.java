/*
 * Runs the final fire screen that BlowToFireActivity opens. It repeats the first screen's setup:
 * display metrics, preference state, an optional looping sound and a full-screen FireFinalView. It
 * starts its own hint counter at 14, so the hint ends on the first message. A BlowDetector starts
 * on each resume and is stopped through its running flag on pause. The menu button and the back
 * key both lead to MainActivity, and the menu path also sets AppState.shakeEnabled to true.
 */
package com.jalviren.screen.prank.cracked.real.glass.blow_to_fire;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalviren.screen.prank.cracked.real.glass.AppState;
import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainActivity;

import java.util.ArrayList;

public class BlowToFireFinalActivity extends Activity implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, View.OnClickListener {

    /**
     * Separate from BlowToFireActivity.frameIndex; onCreate sets it to 14 before the first
     * message.
     */
    public static int frameIndex = 0;
    private FireFinalView fireView;
    private RelativeLayout fireLayout;
    public static BlowToFireFinalActivity instance;
    /**
     * Set to 55 both in onCreate and by the handler.
     */
    public static float fireLevel = 0.0f;
    private ImageView menuView;
    private PrefsHelper config ;
    public static float screenDensity;
    private static int fireViewCount;
    private static ArrayList<ImageView> fireViews;
    private boolean soundEnabled;
    private MediaPlayer player;
    private ImageView showView;
    private int timeout;

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, then MainActivity is started as a new
        // screen.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
    }


    private BlowDetector fireThread;
    private Handler handler;

    @Override
    public void onCompletion(MediaPlayer mp) {
        instance.releasePlayer();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blow_to_fire_final);

        // Set before initSound, because the player callbacks release through this static
        // reference.
        instance = this;  DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenDensity = metrics.density;
        AppState.screenWidth = metrics.widthPixels;
        AppState.screenHeight = metrics.heightPixels;

         menuView =(ImageView) findViewById(R.id.iv_menu1);


        menuView.setOnClickListener(this);
        showView = (ImageView) findViewById(R.id.iv_ivShow);
        // Starting at 14, the first message raises the counter to 15, shows firewind_show2 once
        // and hides the hint at once, with no further message queued.
        frameIndex=14;
        handler = new FinalFireHandler( this);
        // Handled after onCreate returns, so the rest of this setup runs first.
        handler.sendMessage(new Message());
        config = new PrefsHelper(this);
        // Must run before initSound, because it sets soundEnabled.
        initFireState();
        initSound();

        fireLayout = (RelativeLayout)findViewById(R.id.rl_layoutFire);
        fireView = new FireFinalView(this);
        fireView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        fireLayout.addView(fireView);
        // fireLevel is 55 from creation, without waiting for the handler.
        fireLevel = 55;


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_menu1:
                // finish takes effect only after this method returns, so the detector is still
                // stopped and MainActivity still started.
                finish();
                fireThread.running = false;
                startActivity(new Intent(this,MainActivity.class));
                AppState.shakeEnabled = true;
                break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        instance.releasePlayer();
        // Returning false makes MediaPlayer call onCompletion next, where releasePlayer finds
        // player already null and does nothing.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared before both players are released.
        this.fireThread.running = false;
        this.fireThread.releasePlayer();
        releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new detector for each resume; the one stopped in onPause is never restarted.
        this.fireThread = new BlowDetector(this);
        this.fireThread.start();
    }

    class FinalFireHandler extends Handler {
        final BlowToFireFinalActivity activity;

        FinalFireHandler(BlowToFireFinalActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {

            // Odd counter values show firewind_show2 and even ones show firewind_show1.
            if (++frameIndex % 2 == 0) {
                showView.setBackgroundResource(R.drawable.firewind_show1);
            } else {
                showView.setBackgroundResource(R.drawable.firewind_show2);
            }
           if (frameIndex > 14) {
                Log.e("handleMessage", "handleMessage: " + "inVisible");

                // INVISIBLE keeps the hint's space in the layout, unlike the GONE used on the
                // first screen.
                showView.setVisibility(View.INVISIBLE);
                fireLevel = 55;
            } else {
                Log.e("handleMessage", "handleMessage: " + frameIndex);
                this.activity.handler.sendEmptyMessageDelayed(0, 500);
            }
            super.handleMessage(msg);
        }
    }


    private void initFireState() {

        this.timeout = PrefsHelper.getKeyTimeout();
        Log.e("this.timeout","m313: "+this.timeout);
         fireViewCount = PrefsHelper.getKeyTimeoutNum();
        // Sized by fireViewCount and filled with nulls; a negative count makes the constructor
        // throw.
        fireViews = new ArrayList<>(fireViewCount);
        for (int i = 0; i < fireViewCount; i++) {
            fireViews.add(i, null);
        }
        this.soundEnabled = PrefsHelper.isKeySoundEnabled();
    }

    private void initSound() {
        // Creates at most one player: the call does nothing while one exists or when sound is off.
        if ((this.soundEnabled) && (this.player == null)) {
            this.player = MediaPlayer.create(this, getResources().getIdentifier("firesound", "raw", getPackageName()));
            this.player.setLooping(true);
            this.player.setOnErrorListener(this);
            this.player.setOnCompletionListener(this);
            this.player.start();
        }
    }

    private void releasePlayer() {
        // Setting the field to null after release makes repeat calls do nothing; if release
        // throws, the old player stays in the field.
        if (this.soundEnabled && this.player!= null) {
            try {
                this.player.release();
                this.player = null;
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
