/*
 * Covers the fire prank: the preview screen and the full-screen FireScreenActivity add an animated
 * fire view where the screen is touched and remove it after four seconds, and small displays get
 * no fires. Every touch is sent at (300, 400), and wait() moves the main-looper clock so the
 * removal timers can run.
 */
package com.jalviren.screen.prank.cracked.real.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalviren.screen.prank.cracked.real.glass.activity.MainActivity;
import com.jalviren.screen.prank.cracked.real.glass.fire_screen.FireScreenActivity;
import com.jalviren.screen.prank.cracked.real.glass.fire_screen.FireScreen_Preview_Activity;
import com.jalviren.screen.prank.cracked.real.glass.fire_screen.Fire_Main_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FireTest {

    /**
     * The same point for every action; the arguments to MotionEvent.obtain are down time, event
     * time, action, x, y and meta state.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 300, 400, 0));
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void previewAddsFiresThatBurnOutThenVisitOpensFullScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ic_fire_screen_touch_btn).performClick();
        FireScreen_Preview_Activity preview = Screens.follow(home, FireScreen_Preview_Activity.class);
        ViewGroup content = preview.findViewById(R.id.content);
        View hint = preview.findViewById(R.id.tap_here);

        // The three touches take the content from its one starting child to three, and the tap
        // hint is hidden while fires are shown.
        touch(content, MotionEvent.ACTION_DOWN);
        touch(content, MotionEvent.ACTION_MOVE);
        touch(content, MotionEvent.ACTION_UP);
        assertEquals(View.INVISIBLE, hint.getVisibility());
        assertEquals(3, content.getChildCount());
        View fire = content.getChildAt(1);
        // Each fire is 150 px wide and, for a touch at x 300, sits at x 200, with its
        // AnimationDrawable background already running.
        assertEquals(150, fire.getLayoutParams().width);
        assertEquals(200f, fire.getX(), 0);
        assertTrue(((AnimationDrawable) fire.getBackground()).isRunning());

        // A fire lives 4000 ms: at 3900 ms both remain, at 4000 ms both are gone and the hint is
        // visible again.
        wait(3900);
        assertEquals(3, content.getChildCount());
        wait(100);
        assertEquals(1, content.getChildCount());
        assertEquals(View.VISIBLE, hint.getVisibility());

        // Visit finishes the preview and opens FireScreenActivity.
        preview.findViewById(R.id.Visit).performClick();
        assertTrue(preview.isFinishing());
        Screens.follow(preview, FireScreenActivity.class);
    }

    @Test
    public void fullScreenFiresBurnOutOrAreCleanedUpAndMenuGoesHome() {
        FireScreenActivity screen = Robolectric.buildActivity(FireScreenActivity.class).setup().get();
        ViewGroup layout = screen.findViewById(R.id.rl_transparent_main);
        // The fire added at 0 ms and the one added by the move at 2000 ms are both on screen; the
        // first goes at 4000 ms, leaving one.
        touch(layout, MotionEvent.ACTION_DOWN);
        wait(2000);
        touch(layout, MotionEvent.ACTION_MOVE);
        assertEquals(2, layout.getChildCount());
        wait(2000);
        assertEquals(1, layout.getChildCount());

        touch(layout, MotionEvent.ACTION_MOVE);
        // Clean up removes any fire still burning, and the menu finishes the screen and goes back
        // home.
        screen.findViewById(R.id.iv_clean_up).performClick();
        assertEquals(0, layout.getChildCount());

        screen.findViewById(R.id.iv_menu1).performClick();
        assertTrue(screen.isFinishing());
        Screens.follow(screen, MainActivity.class);
    }

    /**
     * At 320 × 470 dp mdpi neither screen adds a fire: the preview keeps its one starting child
     * and the full screen stays empty.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    public void touchesAddNoFireOnDisplaysOutsideTheBands() {
        FireScreen_Preview_Activity preview = Robolectric.buildActivity(FireScreen_Preview_Activity.class).setup().get();
        ViewGroup content = preview.findViewById(R.id.content);
        touch(content, MotionEvent.ACTION_DOWN);
        touch(content, MotionEvent.ACTION_MOVE);
        assertEquals(1, content.getChildCount());

        FireScreenActivity screen = Robolectric.buildActivity(FireScreenActivity.class).setup().get();
        ViewGroup layout = screen.findViewById(R.id.rl_transparent_main);
        touch(layout, MotionEvent.ACTION_DOWN);
        touch(layout, MotionEvent.ACTION_MOVE);
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void startScreenOpensFullScreen() {
        Fire_Main_Activity start = Robolectric.buildActivity(Fire_Main_Activity.class).setup().get();
        TextView button = start.findViewById(R.id.tv_start);
        // The start button uses the Pieces of Eight asset font and opens the full screen.
        Typeface font = button.getTypeface();
        assertEquals("fonts/Pieces of Eight.ttf", ((ShadowLegacyTypeface) Shadow.extract(font)).getFontDescription().getFamilyName());
        button.performClick();
        Screens.follow(start, FireScreenActivity.class);
    }
}
