/*
 * Exercises the blow-to-fire screens with a fake microphone and fake media players. The
 * AudioRecord shadow feeds a square wave of the current loudness, and the create listener records
 * every MediaPlayer the app builds. The microphone is read off the main thread, so fireLevel
 * changes are awaited in real time, while flame ticks run only when the paused main looper is
 * idled. Screens are remembered so they can be paused after each test, and because fireLevel and
 * loudness are static, each test sets the values it reads.
 */
package com.jalviren.screen.prank.cracked.real.glass.blow_to_fire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.Screens;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BlowTest {
    /** What the microphone hears: samples that swing this far above and below zero, in turn. */
    private static volatile short loudness = 0;
    /**
     * Synchronized because players may be added while the test thread polls the list inside await.
     */
    private final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
    /**
     * Holds only screens opened through follow or flameOf, or added by hand; controllers a test
     * destroys itself are left out.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // Static, so a loud value from an earlier test would otherwise leak into the next one.
        loudness = 0;
        // A long sound: the looping fire sound would otherwise restart at every step of the clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Appended in creation order, so index 0 is the first sound a test starts and the last
        // entry is the newest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Alternates plus and minus loudness by absolute buffer index, so the amplitude is
                // loudness and the mean is zero. For example, loudness 200 gives 200, -200, 200
                // and so on, while 0 gives silence.
                for (int i = offset; i < offset + size; i++) {
                    buffer[i] = (short) (i % 2 == 0 ? loudness : -loudness);
                }
                // Always reports a full read, so the reader never sees a short count.
                return size;
            }
        });
        // Granted for the whole application, so every screen runs as if the user had allowed
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopMicrophones() {
        for (Activity screen : screens) {
            // Pauses through the instrumentation because only the activity, not its controller,
            // was kept.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        }
    }

    /**
     * Same as Screens.follow, but records the screen for the pause after the test.
     */
    private <T extends Activity> T follow(Activity from, Class<T> expected) {
        T screen = Screens.follow(from, expected);
        screens.add(screen);
        return screen;
    }

    /** Waits, in real time, for the microphone thread. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 polls 50 ms apart, about five seconds. If the condition is still false after
        // that, the final assert fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void blowingGrowsTheFlameThenVisitAndMenuGoHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ic_fire_screen_blow_btn).performClick();
        BlowToFireActivity blow = follow(home, BlowToFireActivity.class);
        // The fire sound must be the first player created, and it must already be playing in a
        // loop.
        assertTrue(players.get(0).isPlaying());
        assertTrue(players.get(0).isLooping());
        // The flame is the first child the screen puts into rl_layoutFire.
        FireView flame = (FireView) ((ViewGroup) blow.findViewById(R.id.rl_layoutFire)).getChildAt(0);

        // 7.5 s of looper time with a silent microphone: the iv_ivShow hint must be gone, and the
        // level must not have risen above 55.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        assertEquals(View.GONE, blow.findViewById(R.id.iv_ivShow).getVisibility());
        assertTrue(BlowToFireActivity.fireLevel <= 55);
        float quietScale = flame.scale;

        // A wave of amplitude 200 must lift the level to at least 84. That happens on the
        // microphone thread, hence the real-time wait.
        loudness = 200;
        await(() -> BlowToFireActivity.fireLevel >= 84);
        // 100 ms of looper time lets the flame tick once and pick up the new level.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(flame.scale > quietScale);
        // Loud input must also start a second sound in a newly created player.
        await(() -> players.size() > 1 && players.get(players.size() - 1).isPlaying());

        // Silence again before leaving, so the last screen starts from quiet input.
        loudness = 0;
        blow.findViewById(R.id.Visit).performClick();
        BlowToFireFinalActivity last = follow(blow, BlowToFireFinalActivity.class);
        // Quiet input takes one step off the 55 that the screen sets, and none below 55.
        await(() -> BlowToFireFinalActivity.fireLevel < 55);
        // One step of 0.22 below the starting 55 gives 54.78.
        assertEquals(54.78f, BlowToFireFinalActivity.fireLevel, 0.01f);
        last.findViewById(R.id.iv_menu1).performClick();
        // The menu button must lead back home.
        Screens.follow(last, MainActivity.class);
    }

    @Test
    public void quietInputSinksJustUnder55AndOnceLitLoudInputPins84() throws Exception {
        // Opened directly rather than followed, so it is recorded by hand for the pause
        // afterwards.
        BlowToFireFinalActivity last = Robolectric.buildActivity(BlowToFireFinalActivity.class).setup().get();
        screens.add(last);
        // Starting above 55 shows quiet input bringing the level down and stopping just under 55.
        BlowToFireFinalActivity.fireLevel = 60;
        await(() -> BlowToFireFinalActivity.fireLevel < 55);
        // The extra 300 ms shows that the level holds. A tolerance of 0.15 around 54.9 admits the
        // 54.78 seen when following from the blow screen.
        Thread.sleep(300);
        assertEquals(54.9f, BlowToFireFinalActivity.fireLevel, 0.15f);

        // Even amplitude 100 must drive the level to exactly 84 and no higher.
        loudness = 100;
        await(() -> BlowToFireFinalActivity.fireLevel == 84f);
    }

    /**
     * Opens a screen with no started intent and returns its flame, the first child of
     * rl_layoutFire.
     */
    private <T extends Activity> View flameOf(Class<T> screenClass) {
        T screen = Robolectric.buildActivity(screenClass).setup().get();
        screens.add(screen);
        return ((ViewGroup) screen.findViewById(R.id.rl_layoutFire)).getChildAt(0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w100dp-h100dp-mdpi")
    public void flameFramesTallerThanTheScreenAreScaledWhole() throws Exception {
        View[] flames = {flameOf(BlowToFireActivity.class), flameOf(BlowToFireFinalActivity.class)};
        // Waits until the final screen has set its 55 and stepped below it, so that start-up value
        // cannot overwrite the level set next.
        await(() -> BlowToFireFinalActivity.fireLevel < 55);
        // At this level and density 1 the next tick draws the frame at scale 1: the 120 x 180 px
        // oval, fitted to 66 x 100, stands on the bottom middle of the 100 x 100 px display.
        BlowToFireActivity.fireLevel = BlowToFireFinalActivity.fireLevel = 45 + 39 / 7f;
        // One 100 ms tick redraws both flames at about 50.57.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (View flame : flames) {
            // A 100 x 100 bitmap maps one to one onto the 100 dp mdpi display.
            Bitmap shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            flame.draw(new Canvas(shot));
            // The centre must be painted. Pixel (82, 99) lies inside the fitted frame, which spans
            // x 17 to 83, but in its bottom corner outside the oval, so it must stay transparent.
            assertTrue(Color.alpha(shot.getPixel(50, 50)) > 0);
            assertEquals(0, Color.alpha(shot.getPixel(82, 99)));
        }
    }

    @Test
    public void flamesStopTickingOnceTheirScreensAreGone() {
        ActivityController<BlowToFireActivity> blow = Robolectric.buildActivity(BlowToFireActivity.class).setup();
        ActivityController<BlowToFireFinalActivity> last = Robolectric.buildActivity(BlowToFireFinalActivity.class).setup();
        FireView flame = (FireView) ((ViewGroup) blow.get().findViewById(R.id.rl_layoutFire)).getChildAt(0);
        FireFinalView lastFlame = (FireFinalView) ((ViewGroup) last.get().findViewById(R.id.rl_layoutFire)).getChildAt(0);
        // Both screens are destroyed before the level is raised.
        blow.pause().stop().destroy();
        last.pause().stop().destroy();
        BlowToFireActivity.fireLevel = 84;
        BlowToFireFinalActivity.fireLevel = 84;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After 500 ms at level 84, neither flame may have ticked, so each scale must still read
        // 0.
        assertEquals(0, flame.scale, 0);
        assertEquals(0, lastFlame.scale, 0);
    }

    @Test
    public void backFromTheLastScreenGoesHome() {
        BlowToFireFinalActivity last = Robolectric.buildActivity(BlowToFireFinalActivity.class).setup().get();
        screens.add(last);
        // Back on the last screen must lead home, not to the blow screen.
        last.onBackPressed();
        Screens.follow(last, MainActivity.class);
    }
}
