/*
 * Walks the electric-screen flow from the home button through settings and preview to the full
 * screen, with every MediaPlayer recorded and each fake source 200 ms long. The chosen bolt colour
 * lands in static AppState fields and the delay in the click_timer preference, and the tests read
 * both directly. Interstitials are played by Screens.loadedAd placed in MainApplication's shared
 * slot, and the test calls the listener the app set on the ad. Delays are checked on the paused
 * main looper just before and exactly at their deadline.
 */
package com.jalviren.screen.prank.cracked.real.glass.electric_scereen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.android.gms.ads.InterstitialAd;
import com.jalviren.screen.prank.cracked.real.glass.AppState;
import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.Screens;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainActivity;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainApplication;
import com.jalviren.screen.prank.cracked.real.glass.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElectricTest {
    /**
     * Filled in creation order, so the last entry is always the newest sound.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // A static flag, reset so one test's round trip through settings cannot leak into another
        // test's assert.
        AppState.settingsReopened = false;
    }

    /**
     * The saved delay in whole seconds, as the settings screen wrote it.
     */
    private static int timer() {
        return PrefsUtils.getIntPref(RuntimeEnvironment.getApplication(), "click_timer");
    }

    private static void touch(View view, int action) {
        // One event at (50, 60), with down and event time 0, delivered through the view's normal
        // touch dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, 60, 0));
    }

    @Test
    public void settingsPickColourAndDelayThenPreviewDrawsToTheFinger() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ic_electric_screen_touch_btn).performClick();
        SettingPageActivity settings = Screens.follow(home, SettingPageActivity.class);

        // Green must set AppState to pure green and move the selected border onto its button,
        // leaving blue with the plain white border.
        settings.findViewById(R.id.ic_effect_green).performClick();
        assertEquals(0, AppState.boltRed);
        assertEquals(255, AppState.boltGreen);
        assertEquals(0, AppState.boltBlue);
        assertEquals(R.drawable.selected_effect_border, shadowOf(settings.findViewById(R.id.ic_effect_green).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.white_border, shadowOf(settings.findViewById(R.id.ic_effect_blue).getBackground()).getCreatedFromResId());

        // The fixed choice saves 10 and the immediate choice saves 0.
        settings.findViewById(R.id.rb_second).performClick();
        assertEquals(10, timer());
        settings.findViewById(R.id.rb_immediately).performClick();
        assertEquals(0, timer());
        // The custom choice saves 15 and shows the seconds field. Typing 7 must save 7 straight
        // away, with no further click.
        settings.findViewById(R.id.rb_aftersecond).performClick();
        EditText seconds = settings.findViewById(R.id.edt_afterseconds);
        assertEquals(15, timer());
        assertEquals(View.VISIBLE, seconds.getVisibility());
        seconds.setText("7");
        assertEquals(7, timer());

        settings.findViewById(R.id.preview).performClick();
        ElectricScreenPreviewActivity preview = Screens.follow(settings, ElectricScreenPreviewActivity.class);
        ViewGroup content = preview.findViewById(R.id.content);
        LightningView lightning = (LightningView) content.getChildAt(0);
        // The bolt's paint must carry the chosen green at alpha 248.
        assertEquals(Color.argb(248, 0, 255, 0), LightningView.bolt.colorPaint.getColor());
        // Finger down hides the hint and starts the newest sound, and lifting the finger shows the
        // hint again.
        touch(lightning, MotionEvent.ACTION_DOWN);
        assertEquals(View.GONE, ElectricScreenPreviewActivity.tapHereText.getVisibility());
        MediaPlayer sound = players.get(players.size() - 1);
        assertTrue(sound.isPlaying());
        touch(lightning, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, ElectricScreenPreviewActivity.tapHereText.getVisibility());
        touch(lightning, MotionEvent.ACTION_DOWN);
        // A cancel, not only an up, must release the player, leaving its shadow in the END state.
        touch(lightning, MotionEvent.ACTION_CANCEL);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());

        preview.findViewById(R.id.Visit).performClick();
        // Visit must both finish the preview and open the full screen.
        assertTrue(preview.isFinishing());
        Screens.follow(preview, ElectricScreenActivity.class);
    }

    @Test
    public void fullScreenShowsLightningAfterTheTypedDelayWithItsNotification() {
        // Saved before the screen starts, so it reads 3 seconds on creation.
        PrefsUtils.saveInt(RuntimeEnvironment.getApplication(), "click_timer", 3);
        ElectricScreenActivity screen = Robolectric.buildActivity(ElectricScreenActivity.class).setup().get();
        ViewGroup content = screen.findViewById(R.id.content);
        // At 2.9 s nothing has been added. At exactly 3 s a LightningView becomes the first child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, content.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(content.getChildAt(0) instanceof LightningView);

        // Notification id 1 must use the custom layout, carry the app's message as text and open
        // MainActivity when tapped.
        Notification notification = shadowOf(screen.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals(R.layout.notification_view, notification.contentView.getLayoutId());
        assertEquals(screen.getString(R.string.local_notification_msg), notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // Back goes to settings and back again goes home. The round trip must leave
        // settingsReopened false.
        screen.onBackPressed();
        SettingPageActivity settings = Screens.follow(screen, SettingPageActivity.class);
        settings.onBackPressed();
        Screens.follow(settings, MainActivity.class);
        assertFalse(AppState.settingsReopened);
    }

    @Test
    public void noDelayShowsLightningAtOnce() {
        ElectricScreenActivity screen = Robolectric.buildActivity(ElectricScreenActivity.class).setup().get();
        // Nothing is saved in this test, so the default delay applies, and the view must be there
        // right after setup with no looper time.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.content)).getChildCount());
    }

    private SettingPageActivity settingsWithSaved(int seconds) {
        PrefsUtils.saveInt(RuntimeEnvironment.getApplication(), "click_timer", seconds);
        return Robolectric.buildActivity(SettingPageActivity.class).setup().get();
    }

    /**
     * With a loaded ad in the shared slot, tapping preview must show the ad instead of opening the
     * preview, so no start is queued yet.
     */
    private static InterstitialAd adShownByPreview(Activity settings) {
        InterstitialAd ad = Screens.loadedAd();
        MainApplication.getInstance().interstitialAd = ad;
        settings.findViewById(R.id.preview).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        return ad;
    }

    /**
     * Consumes the start, so a later check begins from an empty queue.
     */
    private static void assertPreviewOpened(Activity settings) {
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ElectricScreenPreviewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void previewOpensOnceTheAdShownBeforeItIsClosed() {
        ActivityController<SettingPageActivity> controller = Robolectric.buildActivity(SettingPageActivity.class).setup();
        SettingPageActivity settings = controller.get();
        // Closed while the settings screen is still stopped under the ad.
        InterstitialAd ad = adShownByPreview(settings);
        // Stopped as if under the ad and closed before coming back: the preview must open even
        // while settings is stopped.
        controller.pause().stop();
        ad.getAdListener().onAdClosed();
        assertPreviewOpened(settings);

        // Closed after the settings screen has come back.
        controller.restart().start().resume();
        // A fresh fake is needed, because the first one has been shown and now reports not loaded.
        ad = adShownByPreview(settings);
        controller.pause().stop().restart().start().resume();
        ad.getAdListener().onAdClosed();
        assertPreviewOpened(settings);
    }

    @Test
    public void failedAdLoadOnThePreviewIsTriedAgainHalfAMinuteLater() {
        // Building the preview leaves a new interstitial in the shared slot with the app's
        // listener on it.
        Robolectric.buildActivity(ElectricScreenPreviewActivity.class).setup();
        InterstitialAd failed = MainApplication.getInstance().interstitialAd;
        // A load failure with code 2 must leave the same ad in place at first and replace it after
        // 30 s of looper time.
        failed.getAdListener().onAdFailedToLoad(2);
        assertSame(failed, MainApplication.getInstance().interstitialAd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotSame(failed, MainApplication.getInstance().interstitialAd);
    }

    @Test
    public void savedDelayIsRestored() {
        // Saved 0 and 10 must check the immediate and fixed buttons.
        assertTrue(((RadioButton) settingsWithSaved(0).findViewById(R.id.rb_immediately)).isChecked());
        assertTrue(((RadioButton) settingsWithSaved(10).findViewById(R.id.rb_second)).isChecked());
        // A saved 25 must check the custom button, fill and show the field, and leave the
        // preference at 25 instead of the 15 the button writes when tapped.
        SettingPageActivity custom = settingsWithSaved(25);
        assertTrue(((RadioButton) custom.findViewById(R.id.rb_aftersecond)).isChecked());
        EditText seconds = custom.findViewById(R.id.edt_afterseconds);
        assertEquals("25", seconds.getText().toString());
        assertEquals(View.VISIBLE, seconds.getVisibility());
        assertEquals(25, timer());
    }
}
