/*
 * Covers the destroy prank. DestroyActivity's ViewPager chooses a weapon, shows its name and
 * stores it in AppState.selectedMode, and Transparent_Screen_Activity draws that weapon where the
 * screen is touched and plays a sound. Other tests check the interstitial retry timer on
 * MainApplication, the one-time restore of a saved pager page, where the knife lands and how it
 * turns, and that small displays get no weapon. AppState is static, so setUp clears the fields
 * that one test can leave set for the next.
 */
package com.jalviren.screen.prank.cracked.real.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.InterstitialAd;
import com.jalviren.screen.prank.cracked.real.glass.activity.DestroyActivity;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainActivity;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainApplication;
import com.jalviren.screen.prank.cracked.real.glass.activity.Transparent_Screen_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DestroyTest {
    /**
     * Media players created during the test, oldest first.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Sounds last 200 ms, and each new player is recorded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // savedPageIsRestoredOnlyOnce and menuReturnsToThePicker set these, so clearing them keeps
        // other tests from opening the picker on a saved page or with overlayShown already true.
        AppState.currentName = "";
        AppState.overlayShown = false;
    }

    /**
     * Runs everything queued on the main looper without moving the clock; the picker needs this
     * before its weapon name is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String weapon(DestroyActivity picker) {
        return ((TextView) picker.findViewById(R.id.weapon_name)).getText().toString();
    }

    /**
     * Sends one touch at (x, y), with zero down and event times and no meta state, straight to the
     * layout's dispatch.
     */
    private static void touch(ViewGroup layout, int action, float x, float y) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private Transparent_Screen_Activity screenWith(String weapon) {
        // The screen reads the weapon from AppState.selectedMode, so it is set before the activity
        // is built.
        AppState.selectedMode = weapon;
        return Robolectric.buildActivity(Transparent_Screen_Activity.class).setup().get();
    }

    @Test
    public void pickHammerDestroyTapAndComeBackToIt() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.iv_destroy_screen_btn).performClick();
        DestroyActivity picker = Screens.follow(home, DestroyActivity.class);
        idle();
        // The picker opens on GUN, the first page, where the left arrow is dimmed to 0.4 alpha and
        // the name uses the Pieces of Eight asset font.
        assertEquals("GUN", weapon(picker));
        assertEquals(0.4f, picker.findViewById(R.id.iv_left).getAlpha(), 0);
        Typeface font = ((TextView) picker.findViewById(R.id.weapon_name)).getTypeface();
        assertEquals("fonts/Pieces of Eight.ttf", ((ShadowLegacyTypeface) Shadow.extract(font)).getFontDescription().getFamilyName());

        picker.findViewById(R.id.iv_right).performClick();
        // The smooth scroll ends on the next frame that the pager draws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewPager) picker.findViewById(R.id.viewpager)).computeScroll();
        // One step right from GUN lands on HAMMER, and the page change also writes it to
        // AppState.selectedMode.
        assertEquals("HAMMER", weapon(picker));
        assertEquals("HAMMER", AppState.selectedMode);
        // The destroy button finishes the picker and opens the transparent screen.
        picker.findViewById(R.id.iv_destroy_btn).performClick();
        assertTrue(picker.isFinishing());

        Transparent_Screen_Activity screen = Screens.follow(picker, Transparent_Screen_Activity.class);
        ViewGroup layout = screen.findViewById(R.id.rl_transparent_main);
        // A single press at (300, 400) with the hammer adds one ImageView with a drawable and
        // starts a new sound.
        touch(layout, MotionEvent.ACTION_DOWN, 300, 400);
        assertEquals(1, layout.getChildCount());
        assertTrue(((ImageView) layout.getChildAt(0)).getDrawable() != null);
        assertTrue(players.get(players.size() - 1).isPlaying());

        // Clean up removes every weapon image from the layout.
        screen.findViewById(R.id.iv_clean_up).performClick();
        assertEquals(0, layout.getChildCount());

        // Back from the screen reopens the picker, which comes back on HAMMER rather than GUN;
        // back from the picker goes home.
        screen.onBackPressed();
        DestroyActivity back = Screens.follow(screen, DestroyActivity.class);
        idle();
        assertEquals("HAMMER", weapon(back));
        back.onBackPressed();
        Screens.follow(back, MainActivity.class);
    }

    /**
     * After a failed interstitial load a new InterstitialAd is made 30 s later: the object is
     * unchanged at 29 s and replaced at 30 s. After a second failure, leaving the picker cancels
     * the pending retry, so 30 s on the ad is still the same object.
     */
    @Test
    public void failedAdLoadIsTriedAgainHalfAMinuteLaterUnlessThePickerIsLeft() {
        DestroyActivity picker = Robolectric.buildActivity(DestroyActivity.class).setup().get();
        MainApplication app = MainApplication.getInstance();
        InterstitialAd failed = app.interstitialAd;
        failed.getAdListener().onAdFailedToLoad(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertSame(failed, app.interstitialAd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotSame(failed, app.interstitialAd);

        failed = app.interstitialAd;
        failed.getAdListener().onAdFailedToLoad(2);
        picker.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertSame(failed, app.interstitialAd);
    }

    @Test
    public void savedPageIsRestoredOnlyOnce() {
        // With page 2 saved and currentName set to Transparent_Screen_Activity, the picker opens
        // on KNIFE.
        AppState.weaponPage = 2;
        AppState.currentName = "Transparent_Screen_Activity";
        DestroyActivity first = Robolectric.buildActivity(DestroyActivity.class).setup().get();
        idle();
        assertEquals("KNIFE", weapon(first));
        TextView name = first.findViewById(R.id.weapon_name);
        // The KNIFE text must fit the name view's width, and the right arrow is dimmed to 0.4
        // alpha on that page.
        assertTrue(name.getPaint().measureText("KNIFE") <= name.getWidth());
        assertEquals(0.4f, first.findViewById(R.id.iv_right).getAlpha(), 0);
        // A second picker built afterwards opens on GUN, so the saved page is used once.
        DestroyActivity second = Robolectric.buildActivity(DestroyActivity.class).setup().get();
        idle();
        assertEquals("GUN", weapon(second));
    }

    @Test
    public void knifeSwipeUpPlacesTheKnifeAtItsStartTurnedAlongIt() {
        Transparent_Screen_Activity screen = screenWith("KNIFE");
        ViewGroup layout = screen.findViewById(R.id.rl_transparent_main);
        // The knife is placed on lift-off, not on press: a press at (200, 600) adds nothing and
        // the release at (200, 300) adds one image.
        touch(layout, MotionEvent.ACTION_DOWN, 200, 600);
        assertEquals(0, layout.getChildCount());
        touch(layout, MotionEvent.ACTION_UP, 200, 300);
        assertEquals(1, layout.getChildCount());
        ImageView knife = (ImageView) layout.getChildAt(0);
        // A swipe straight up gives a rotation of -180 degrees, and the image's top-left lands at
        // (30, 430), 170 px left of and above the press point (200, 600).
        assertEquals(-180f, knife.getRotation(), 0);
        assertEquals(30f, knife.getX(), 0);
        assertEquals(430f, knife.getY(), 0);
    }

    /**
     * On a 320 × 470 dp mdpi display, which falls in none of the size bands the screen handles,
     * the same kind of swipe adds no knife.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    public void knifeAddsNothingOnDisplaysOutsideTheBands() {
        Transparent_Screen_Activity screen = screenWith("KNIFE");
        ViewGroup layout = screen.findViewById(R.id.rl_transparent_main);
        touch(layout, MotionEvent.ACTION_DOWN, 100, 300);
        touch(layout, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void menuReturnsToThePicker() {
        Transparent_Screen_Activity screen = screenWith("GUN");
        // The menu button finishes the screen, sets AppState.overlayShown and reopens the picker.
        screen.findViewById(R.id.iv_menu1).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(AppState.overlayShown);
        Screens.follow(screen, DestroyActivity.class);
    }
}
