/*
 * Runs the crack-screen prank end to end under Robolectric. The home button opens
 * Touch_ScreenActivity, and a phone tap finishes it and starts the FloatingWindow service; the
 * last view that service adds to the window manager is the overlay. Tests then tap or shake that
 * overlay and read back the effect drawable, the music volume, the notification and the media
 * players. setUp gives every sound a 200 ms duration, records each MediaPlayer as it is created
 * and registers an accelerometer, so that shake() has a sensor to send to.
 */
package com.jalviren.screen.prank.cracked.real.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.jalviren.screen.prank.cracked.real.glass.Service.FloatingWindow;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainActivity;
import com.jalviren.screen.prank.cracked.real.glass.activity.Splash_screen;
import com.jalviren.screen.prank.cracked.real.glass.activity.Touch_ScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrackTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private FloatingWindow service;
    private SensorManager sensors;
    /**
     * Every MediaPlayer created during a test, in creation order, so the last entry is the newest
     * sound.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Any data source reports 200 ms of playback with no preparation delay, so a test ends a
        // sound by moving the main-looper clock 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        sensors = app.getSystemService(SensorManager.class);
        // Registers the accelerometer that shake() and the service look up through
        // getDefaultSensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Opens the crack screen from the home button, picks a phone and starts the overlay. */
    private View overlayFrom(int homeButton, int phone) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(homeButton).performClick();
        Touch_ScreenActivity crack = Screens.follow(home, Touch_ScreenActivity.class);
        crack.findViewById(phone).performClick();
        // The phone tap closes the crack screen as well as asking for the service.
        assertTrue(crack.isFinishing());
        Intent start = shadowOf(crack).getNextStartedService();
        assertEquals(FloatingWindow.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, so onStartCommand runs after
        // onCreate.
        service = Robolectric.buildService(FloatingWindow.class, start).create().startCommand(0, 1).get();
        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager keeps added views in order, so the last one is the overlay the
        // service just added.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        return views.get(views.size() - 1);
    }

    /**
     * The service posts its notification under id 1; before any crack nothing is posted there, so
     * this returns null.
     */
    private Notification crackNotification() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    /**
     * Gives the drawable resource the overlay background was inflated from, so
     * R.drawable.effecttwo means the second effect is shown.
     */
    private int shownEffect(View overlay) {
        return shadowOf(overlay.getBackground()).getCreatedFromResId();
    }

    /**
     * Gravity stays at 9.8 on z; only the x and y readings change between calls.
     */
    private void shake(float x, float y) {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, 9.8f}).build());
    }

    @Test
    public void tapOnOverlayCracksTheScreen() {
        ShadowSettings.setCanDrawOverlays(true);
        View overlay = overlayFrom(R.id.iv_crack_screen_touch_btn, R.id.iv_phone_two);
        // Picking the second phone stores effect index 2, and in touch mode the overlay takes
        // clicks while no notification exists yet.
        assertEquals(2, AppState.effectIndex);
        assertTrue(overlay.isClickable());
        assertNull(crackNotification());

        overlay.performClick();
        assertEquals(R.drawable.effecttwo, shownEffect(overlay));
        AudioManager audio = app.getSystemService(AudioManager.class);
        // A tap raises the music stream to its maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Notification notification = crackNotification();
        assertEquals("Brocken Screen", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification's content intent reopens the app at Splash_screen.
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals(Splash_screen.class.getName(), reopen.getComponent().getClassName());

        // A second tap 100 ms into the 200 ms sound: the first sound's end releases its own player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        overlay.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Timeline: first sound 0–200 ms, second 100–300 ms; at 200 ms only the older player,
        // second to last in the list, has reached END, and the newest keeps playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 2)).getState());
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void sidewaysShakeCracksTheScreenOncePerStart() {
        ShadowSettings.setCanDrawOverlays(true);
        // The shake button puts "shake" into AppState.triggerMode, and in that mode the overlay
        // takes no clicks.
        View overlay = overlayFrom(R.id.iv_crack_screen_shack_btn, R.id.iv_phone_four);
        assertEquals("shake", AppState.triggerMode);
        assertFalse(overlay.isClickable());

        // Readings (0, 0) and (8, 9) leave the overlay blank, while (17, 14) shows the fourth
        // effect and posts the notification.
        shake(0, 0);
        shake(8, 9);
        assertNull(overlay.getBackground());
        shake(17, 14);
        assertEquals(R.drawable.effectfour, shownEffect(overlay));
        assertEquals("Brocken Screen", crackNotification().extras.getString(Notification.EXTRA_TITLE));

        // With the background cleared by hand after the first crack, the next reading (8, 14) must
        // not draw an effect again during this start.
        overlay.setBackground(null);
        shake(8, 14);
        assertNull(overlay.getBackground());
    }

    @Test
    public void overlayStartsOnlyOnceThePermissionIsGranted() {
        // With overlay drawing denied, a phone tap opens the overlay-permission settings screen
        // for a result instead of starting the service.
        ShadowSettings.setCanDrawOverlays(false);
        Touch_ScreenActivity crack = Robolectric.buildActivity(Touch_ScreenActivity.class).setup().get();
        crack.findViewById(R.id.iv_phone_one).performClick();
        Intent ask = shadowOf(crack).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());

        // The result comes back under request code 1234; a cancelled result while permission is
        // still denied starts nothing and keeps the screen open.
        crack.onActivityResult(1234, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(crack).getNextStartedService());
        assertFalse(crack.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        // Once the permission is granted, the next result starts FloatingWindow.
        crack.onActivityResult(1234, Activity.RESULT_OK, null);
        assertEquals(FloatingWindow.class.getName(), shadowOf(crack).getNextStartedService().getComponent().getClassName());
    }
}
