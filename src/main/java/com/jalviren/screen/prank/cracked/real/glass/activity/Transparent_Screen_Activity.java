/*
 * Shows a full-screen layout that stays visually empty until touched; each touch stamps a damage
 * image on it and plays a matching sound, according to the mode held in AppState.selectedMode.
 * onCreate binds the views, loads the hammer images and stores the display size, which onTouch
 * later uses to scale and offset every image. GUN and HAMMER draw on finger down, while KNIFE
 * records the start point on finger down and draws on finger up, rotated along the swipe. The
 * clean-up button strips the drawn views, and both the menu button and Back close this screen, set
 * AppState.overlayShown and open DestroyActivity.
 */
package com.jalviren.screen.prank.cracked.real.glass.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalviren.screen.prank.cracked.real.glass.AppState;
import com.jalviren.screen.prank.cracked.real.glass.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Random;

/**
 * Registers itself as the touch listener of the root layout and the click listener of both
 * buttons, so all input reaches the two callbacks below.
 */
public class Transparent_Screen_Activity extends Activity implements View.OnTouchListener, View.OnClickListener {
    ImageView cleanUpButton;
    /**
     * Holds only the latest effect sound: each new effect releases the previous player before
     * creating its own, so at most one is kept alive by this field.
     */
    MediaPlayer soundPlayer;
    ImageView menuButton;
    RelativeLayout rootLayout;
    int soundResId;
    /**
     * Filled once in onCreate and read on every touch; the height bands in onTouch pick image
     * scales and offsets from heightPixels.
     */
    DisplayMetrics displayMetrics;
    /**
     * Knife swipe state: down values are written on ACTION_DOWN and read back on ACTION_UP to get
     * the swipe vector, so they must survive between the two events.
     */
    float upY;
    float downY;
    float deltaY;
    float upX;
    float downX;
    float deltaX;
    /**
     * A fresh view is created on every first-finger-down; in KNIFE mode the same instance is
     * filled and added later on finger up.
     */
    ImageView effectImage;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Three entries are loaded in onCreate; their count is also used as the bound for the random
     * size choice in both GUN and HAMMER modes, giving indices 0 to 2.
     */
    private ArrayList<Integer> hammerDrawables = new ArrayList();
    private ArrayList<Integer> drawableList = new ArrayList();
    private ArrayList<Integer> knifeDrawables = new ArrayList();

    /**
     * Must run before any touch in HAMMER or GUN mode, since Random.nextInt throws on a zero bound
     * if the list is empty.
     */
    private void loadHammerDrawables() {
        hammerDrawables.add(R.drawable.d_dam_hammer1);
        hammerDrawables.add(R.drawable.d_dam_hammer2);
        hammerDrawables.add(R.drawable.d_dam_hammer3);

    }

    /**
     * Looks up the root layout and the two buttons from the layout set in onCreate, so it must be
     * called after setContentView.
     */
    private void bindViews() {
        rootLayout = findViewById(R.id.rl_transparent_main);
        rootLayout.setOnTouchListener(this);
        cleanUpButton = findViewById(R.id.iv_clean_up);
        cleanUpButton.setOnClickListener(this);
        menuButton = findViewById(R.id.iv_menu1);
        menuButton.setOnClickListener(this);
    }

    /**
     * Raises the music stream to its maximum, then plays whatever soundPlayer the caller has just
     * created, once and without looping.
     */
    private void playSoundAtMaxVolume() {

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A flags value of 0 changes the volume without showing the system volume panel or playing
        // a feedback sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        try {
            soundPlayer.setLooping(false);
            soundPlayer.start();
            // Frees the player once playback ends, so a sound that finishes does not keep its
            // resources until the next touch.
            soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    soundPlayer.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();  // To print the error details
        }
    }

    /**
     * Back both finishes this screen and opens DestroyActivity, marking AppState.overlayShown
     * first so the next screen can read it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        AppState.overlayShown = true;

        startActivity(new Intent(this, DestroyActivity.class));
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any other id falls through without effect.
        switch (view.getId()) {
            case R.id.iv_clean_up:
                // Removes every child of the root layout in one call, wiping all effect images
                // added by earlier touches.
                rootLayout.removeAllViews();

                break;
            // Same exit path as Back: close this screen, flag the overlay as shown, then start
            // DestroyActivity.
            case R.id.iv_menu1:
                finish();
                AppState.overlayShown = true;

                Intent intent = new Intent(this, DestroyActivity.class);
                startActivity(intent);

                break;
        }
    }


    /**
     * Records this screen's name in AppState, binds the views, fills the hammer list and measures
     * the display before any touch can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent_screen);
        AppState.currentName = "Transparent_Screen_Activity";

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bindViews();
        loadHammerDrawables();

        displayMetrics = new DisplayMetrics();
        // Uses the default display's metrics, so heightPixels and widthPixels are in physical
        // pixels for that display.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int device_height = displayMetrics.heightPixels;
        int device_width = displayMetrics.widthPixels;
        Log.e("device_width", device_height + "   " + device_width);
        // Forces the root layout to the measured screen size so touches anywhere on the screen
        // reach onTouch.
        rootLayout.getLayoutParams().height = device_height;
        rootLayout.getLayoutParams().width = device_width;
        // Portrait is requested only below API 26; on newer versions the orientation is left to
        // the manifest and system.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Always returns true, consuming every event; consuming ACTION_DOWN is what makes the view
     * receive the later ACTION_UP that the knife mode depends on.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:    //first finger down only
                // Created before the mode switch, so a mode that matches no case still leaves a
                // new, unattached view here.
                effectImage = new ImageView(this);
                switch (AppState.selectedMode) {
                    case "GUN":

                        // the gun size variant is picked from the hammer list's range
                        int gunSize = new Random().nextInt(hammerDrawables.size());
                        Bitmap gun = BitmapFactory.decodeResource(getResources(), R.drawable.d_dam_handgun);
                        // The angle is measured from the touch toward the screen centre; for a
                        // 1080×2340 screen and a touch at (540, 1170), atan2(1170 − 540, 540 −
                        // 1170) = atan2(630, −630) gives 135 degrees.
                        int gunAngle = (int) Math.toDegrees(Math.atan2(displayMetrics.heightPixels / 2 - motionEvent.getX(), displayMetrics.widthPixels / 2 - motionEvent.getY()));
                        // Each size pairs a scale factor with a fixed offset; for example, on a
                        // screen taller than 2000 px, size 0 scales a 600 px wide gun to 420 px
                        // and shifts it 250 px up and left of the touch point.
                        switch (gunSize) {
                            case 0:
                                // The bands use strict comparisons, so a height of exactly 2000 or
                                // of 500 and below matches no branch and no bitmap is set on the
                                // view.
                                if (displayMetrics.heightPixels > 2000) {
                                    double width = (gun.getWidth());
                                    double height = (gun.getHeight());
                                    Bitmap resizedGun = Bitmap.createScaledBitmap(gun, (int) (width * 0.7), (int) (height * 0.7), false);
                                    effectImage.setX(motionEvent.getX() - 250);
                                    effectImage.setY(motionEvent.getY() - 250);
                                    effectImage.setRotation(gunAngle);
                                    effectImage.setImageBitmap(resizedGun);
                                } else if (displayMetrics.heightPixels < 2000 && displayMetrics.heightPixels > 500) {
                                    double width = (gun.getWidth());
                                    double height = (gun.getHeight());
                                    Bitmap resizedGun = Bitmap.createScaledBitmap(gun, (int) (width * 0.4), (int) (height * 0.4), false);
                                    effectImage.setX(motionEvent.getX() - 100);
                                    effectImage.setY(motionEvent.getY() - 100);
                                    effectImage.setRotation(gunAngle);
                                    effectImage.setImageBitmap(resizedGun);
                                }
                                break;
                            case 1:
                                if (displayMetrics.heightPixels > 2000) {
                                    double width = (gun.getWidth());
                                    double height = (gun.getHeight());
                                    Bitmap resizedGun = Bitmap.createScaledBitmap(gun, (int) (width * 0.5), (int) (height * 0.5), false);
                                    effectImage.setX(motionEvent.getX() - 150);
                                    effectImage.setY(motionEvent.getY() - 150);
                                    effectImage.setRotation(gunAngle);
                                    effectImage.setImageBitmap(resizedGun);
                                } else if (displayMetrics.heightPixels < 2000 && displayMetrics.heightPixels > 500) {
                                    double width = (gun.getWidth());
                                    double height = (gun.getHeight());
                                    Bitmap resizedGun = Bitmap.createScaledBitmap(gun, (int) (width * 0.3), (int) (height * 0.3), false);
                                    effectImage.setX(motionEvent.getX() - 50);
                                    effectImage.setY(motionEvent.getY() - 50);
                                    effectImage.setRotation(gunAngle);
                                    effectImage.setImageBitmap(resizedGun);
                                }
                                break;
                            case 2:
                                if (displayMetrics.heightPixels > 2000) {
                                    double width = (gun.getWidth());
                                    double height = (gun.getHeight());
                                    Bitmap resizedGun = Bitmap.createScaledBitmap(gun, (int) (width * 0.8), (int) (height * 0.8), false);
                                    effectImage.setX(motionEvent.getX() - 300);
                                    effectImage.setY(motionEvent.getY() - 300);
                                    effectImage.setRotation(gunAngle);
                                    effectImage.setImageBitmap(resizedGun);
                                } else if (displayMetrics.heightPixels < 2000 && displayMetrics.heightPixels > 500) {
                                    double width = (gun.getWidth());
                                    double height = (gun.getHeight());
                                    Bitmap resizedGun = Bitmap.createScaledBitmap(gun, (int) (width * 0.5), (int) (height * 0.5), false);
                                    effectImage.setX(motionEvent.getX() - 150);
                                    effectImage.setY(motionEvent.getY() - 150);
                                    effectImage.setRotation(gunAngle);
                                    effectImage.setImageBitmap(resizedGun);
                                }
                                break;
                        }
                        // The view is added even when no branch set a bitmap, so every touch in
                        // GUN mode adds a child to the layout.
                        rootLayout.addView(effectImage);
                        // Releasing before creating the next player keeps the field pointing at a
                        // single live player.
                        if (soundPlayer != null)
                            soundPlayer.release();
                        try {
                            soundResId = R.raw.handgun;
                            soundPlayer = MediaPlayer.create(this, soundResId);
                        } catch (Exception e) {
                            Log.e("error", "Error message" + e);
                        }
                        // Called after the assignment so it starts the handgun player just
                        // created, not the previous one.
                        playSoundAtMaxVolume();
                        break;

                    case "HAMMER":
                        // The drawable index and the size index come from separate random draws,
                        // so any of the three hammer images can appear at any of the three sizes.
                        int hammerIndex = new Random().nextInt(hammerDrawables.size());
                        int hammerAngle = (int) Math.toDegrees(Math.atan2(displayMetrics.heightPixels / 2 - motionEvent.getX(), displayMetrics.widthPixels / 2 - motionEvent.getY()));
                        Bitmap hammer = BitmapFactory.decodeResource(getResources(), hammerDrawables.get(hammerIndex));

                        int hammerSize = new Random().nextInt(hammerDrawables.size());
                        // Unlike GUN mode, there is no screen-height check here; scales 0.4, 0.3
                        // and 0.2 pair with offsets of 200, 150 and 100 px regardless of the
                        // device.
                        switch (hammerSize) {
                            case 0:


                                double width = (hammer.getWidth());
                                double height = (hammer.getHeight());
                                Bitmap resizedHammer = Bitmap.createScaledBitmap(hammer, (int) (width * 0.4), (int) (height * 0.4), false);
                                effectImage.setX(motionEvent.getX() - 200);
                                effectImage.setY(motionEvent.getY() - 200);
                                effectImage.setImageBitmap(resizedHammer);
                                effectImage.setRotation(hammerAngle);

                                break;
                            case 1:

                                double width1 = (hammer.getWidth());
                                double height1 = (hammer.getHeight());
                                Bitmap resizedHammer1 = Bitmap.createScaledBitmap(hammer, (int) (width1 * 0.3), (int) (height1 * 0.3), false);
                                effectImage.setX(motionEvent.getX() - 150);
                                effectImage.setY(motionEvent.getY() - 150);
                                effectImage.setImageBitmap(resizedHammer1);
                                effectImage.setRotation(hammerAngle);
                                break;
                            case 2:

                                double width2 = (hammer.getWidth());
                                double height2 = (hammer.getHeight());
                                Bitmap resizedHammer2 = Bitmap.createScaledBitmap(hammer, (int) (width2 * 0.2), (int) (height2 * 0.2), false);
                                effectImage.setX(motionEvent.getX() - 100);
                                effectImage.setY(motionEvent.getY() - 100);
                                effectImage.setImageBitmap(resizedHammer2);
                                effectImage.setRotation(hammerAngle);

                                break;
                        }
                        rootLayout.addView(effectImage);
                        // Same replace-then-play order as in GUN mode, with the hammer sound.
                        if (soundPlayer != null)
                            soundPlayer.release();
                        try {
                            soundResId = R.raw.hammer;
                            soundPlayer = MediaPlayer.create(this, soundResId);
                        } catch (Exception e) {
                            Log.e("error", "Error message" + e);
                        }
                        playSoundAtMaxVolume();

                        break;
                    // Nothing is drawn on finger down in KNIFE mode; only the start point is saved
                    // for the finger-up branch.
                    case "KNIFE":
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                }
                // Returning true keeps the rest of the gesture, including the matching ACTION_UP,
                // coming to this listener.
                return true;
            // A second finger is consumed without drawing, so only the first finger of a
            // multi-touch gesture leaves a mark.
            case MotionEvent.ACTION_POINTER_DOWN:   //second finger down

                return true;
            // Only KNIFE mode acts on finger up; GUN and HAMMER finished their work on finger
            // down.
            case MotionEvent.ACTION_UP:   //first finger lifted
                switch (AppState.selectedMode) {
                    case "GUN":

                        break;
                    case "HAMMER":

                        break;
                    case "KNIFE":
                        // The swipe vector runs from the saved down point to this up point; a tap
                        // with no movement gives a vector of zero length.
                        upX = motionEvent.getX();
                        upY = motionEvent.getY();
                        deltaX = upX - downX;
                        deltaY = upY - downY;

                        // the knife is placed at the swipe start, rotated along the swipe direction
                        if (displayMetrics.heightPixels > 2000) {
                            Log.e("ladder", "1");
                            // atan2 takes deltaX first, so a straight downward swipe (0, 300)
                            // gives 0 degrees and a rightward swipe (300, 0) gives 90, applied as
                            // −90 through the negated rotation.
                            int angle = (int) Math.toDegrees(Math.atan2(deltaX, deltaY));
                            Bitmap knife1 = BitmapFactory.decodeResource(getResources(), R.drawable.d_dam_knife);

                            effectImage.setImageBitmap(knife1);
                            effectImage.setRotation(-angle);
                            // The knife is drawn at full bitmap size, and the offset toward the
                            // upper left differs per height band: 150 px above 2000, 190 px
                            // between 1500 and 2000, 170 px between 500 and 1500.
                            effectImage.setX(downX - 150);
                            effectImage.setY(downY - 150);
                            rootLayout.addView(effectImage);
                            if (soundPlayer != null)
                                soundPlayer.release();
                            try {
                                soundResId = R.raw.knife;
                                soundPlayer = MediaPlayer.create(this, soundResId);
                            } catch (Exception e) {
                                Log.e("error", "Error message" + e);
                            }
                        } else if (displayMetrics.heightPixels < 2000 && displayMetrics.heightPixels > 1500) {
                            Log.e("ladder", "2");
                            int angle = (int) Math.toDegrees(Math.atan2(deltaX, deltaY));
                            Bitmap knife1 = BitmapFactory.decodeResource(getResources(), R.drawable.d_dam_knife);

                            effectImage.setImageBitmap(knife1);
                            effectImage.setRotation(-angle);
                            effectImage.setX(downX - 190);
                            effectImage.setY(downY - 190);
                            rootLayout.addView(effectImage);
                            if (soundPlayer != null)
                                soundPlayer.release();
                            try {
                                soundResId = R.raw.knife;
                                soundPlayer = MediaPlayer.create(this, soundResId);
                            } catch (Exception e) {
                                Log.e("error", "Error message" + e);
                            }
                        } else if (displayMetrics.heightPixels < 1500 && displayMetrics.heightPixels > 500) {
                            Log.e("ladder", "3");
                            int angle = (int) Math.toDegrees(Math.atan2(deltaX, deltaY));
                            Bitmap knife1 = BitmapFactory.decodeResource(getResources(), R.drawable.d_dam_knife);

                            effectImage.setImageBitmap(knife1);
                            effectImage.setRotation(-angle);
                            effectImage.setX(downX - 170);
                            effectImage.setY(downY - 170);
                            rootLayout.addView(effectImage);
                            if (soundPlayer != null)
                                soundPlayer.release();
                            try {
                                soundResId = R.raw.knife;
                                soundPlayer = MediaPlayer.create(this, soundResId);
                            } catch (Exception e) {
                                Log.e("error", "Error message" + e);
                            }
                        } else {
                            return true;
                        }
                        // Reached only after one of the three bands has created a fresh knife
                        // player, so the sound always matches the image just drawn.
                        playSoundAtMaxVolume();

                        break;
                }
                return true;
        }
        // Reached for actions other than down, pointer down and up, such as ACTION_MOVE, which are
        // consumed without any drawing.
        return true;

    }

}
