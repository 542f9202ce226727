/*
 * Draws a fire animation wherever the user presses or drags on a full-screen layout. onTouch picks
 * a position from the screen height and builds a 150 by 150 pixel image. It adds the image to the
 * layout, starts its frame animation and passes it to removeViewAfterDelay, which takes it away
 * four seconds later. The clean-up button empties the layout at once. The back key and the menu
 * button both go through returnToMain, which leaves this screen and reopens MainActivity.
 */
package com.jalviren.screen.prank.cracked.real.glass.fire_screen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalviren.screen.prank.cracked.real.glass.AppState;
import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class FireScreenActivity extends Activity implements View.OnTouchListener, View.OnClickListener {
    RelativeLayout transparentLayout;
    /**
     * Holds the last fire image built by onTouch. The code after its switch reads this field, so
     * the same event must assign it before that point.
     */
    ImageView currentFire;
    ImageView cleanUpButton;
    ImageView menuButton;
    DisplayMetrics displayMetrics;
    List<ImageView> arrayList = new ArrayList<>();

    /**
     * Finishes this screen before starting MainActivity, then sets the shared
     * AppState.shakeEnabled flag back to true.
     */
    private void returnToMain() {
        finish();
        startActivity(new Intent(FireScreenActivity.this, MainActivity.class));
        AppState.shakeEnabled=true;
    }

    private void bindViews(){
        transparentLayout = (RelativeLayout) findViewById(R.id.rl_transparent_main);
        transparentLayout.setOnTouchListener(this);

        cleanUpButton = (ImageView) findViewById(R.id.iv_clean_up);
        cleanUpButton.setOnClickListener(this);

        menuButton = (ImageView) findViewById(R.id.iv_menu1);
        menuButton.setOnClickListener(this);
    }

    /**
     * Schedules the removal on a Handler bound to the calling thread's looper; onTouch runs on the
     * main thread, so the removal runs there too. The delay is cut to whole milliseconds. If the
     * clean-up button already emptied the layout, removeView finds no such child and changes
     * nothing.
     */
    public void removeViewAfterDelay(float delay, final ImageView view) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                transparentLayout.removeView(view);
            }
        }, (long) delay);
    }

    @Override
    public void onBackPressed() {
        returnToMain();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clean_up:
                // Removes every child of the touch layout at once, including fires whose delayed
                // removal is still pending.
                transparentLayout.removeAllViews();
                break;
            case R.id.iv_menu1:
                returnToMain();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_screen);
        bindViews();

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Log.e("device_width", height + "   " + width);

        // Sets the layout to the full display size in pixels before its first layout pass, so the
        // touch area covers the whole screen.
        transparentLayout.getLayoutParams().height = height;
        transparentLayout.getLayoutParams().width = width;

        // Unspecified orientation on API 26, portrait otherwise
        setRequestedOrientation(Build.VERSION.SDK_INT == 26 ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        MarginLayoutParams marginLayoutParams;
        // Adds a fire animation at the touch point on press and move
        switch (motionEvent.getAction()) {
            // Every move event adds another view, so a drag leaves a trail of fires.
            case MotionEvent.ACTION_DOWN:
                // On screens taller than 2000 pixels the image is moved 250 pixels up and left of
                // the touch. For a touch at (600, 900) on a 2400-pixel-high screen, the fire lands
                // at (350, 650).
                if (displayMetrics.heightPixels > 2000) {
                    currentFire = new ImageView(this);
                    currentFire.setX(motionEvent.getX() - 250.0f);
                    currentFire.setY(motionEvent.getY() - 250.0f);
                    currentFire.setBackgroundResource(R.drawable.fire_anim);
                    marginLayoutParams = new RelativeLayout.LayoutParams(150, 150);
                    currentFire.setLayoutParams(marginLayoutParams);
                    transparentLayout.addView(currentFire);
                    break;
                }
                // A height of exactly 2000, or of 500 and below, matches neither branch. The
                // method then returns before any fire is added or scheduled.
                if (displayMetrics.heightPixels < 2000 && displayMetrics.heightPixels > 500) {
                    currentFire = new ImageView(this);
                    currentFire.setX(motionEvent.getX() - 100.0f);
                    currentFire.setY(motionEvent.getY() - 100.0f);
                    currentFire.setBackgroundResource(R.drawable.fire_anim);
                    marginLayoutParams = new RelativeLayout.LayoutParams(150, 150);
                    currentFire.setLayoutParams(marginLayoutParams);
                    transparentLayout.addView(currentFire);
                    break;
                }
                return true;
            // Uses the same height thresholds and offsets as ACTION_DOWN.
            case MotionEvent.ACTION_MOVE:
                if (displayMetrics.heightPixels > 2000) {
                    currentFire = new ImageView(this);
                    currentFire.setX(motionEvent.getX() - 250.0f);
                    currentFire.setY(motionEvent.getY() - 250.0f);
                    currentFire.setBackgroundResource(R.drawable.fire_anim);
                    marginLayoutParams = new RelativeLayout.LayoutParams(150, 150);
                    currentFire.setLayoutParams(marginLayoutParams);
                    transparentLayout.addView(currentFire);
                    break;
                } else if (displayMetrics.heightPixels < 2000 && displayMetrics.heightPixels > 500) {
                    currentFire = new ImageView(this);
                    currentFire.setX(motionEvent.getX() - 100.0f);
                    currentFire.setY(motionEvent.getY() - 100.0f);
                    currentFire.setBackgroundResource(R.drawable.fire_anim);
                    marginLayoutParams = new RelativeLayout.LayoutParams(150, 150);
                    currentFire.setLayoutParams(marginLayoutParams);
                    transparentLayout.addView(currentFire);
                    break;
                }
                return true;
            // Release and every other action are consumed without drawing.
            default:
                return true;
        }
        // Reached only through a break, after a fire was added. The cast requires fire_anim to be
        // an animation-list drawable, or it throws ClassCastException.
        removeViewAfterDelay(4000.0f, currentFire);
        ((AnimationDrawable) currentFire.getBackground()).start();
        return true;
    }

}
