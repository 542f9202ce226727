package com.jalviren.screen.prank.cracked.real.glass.blow_to_fire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BlowTest {
    /** What the microphone hears: every sample of every read has this value. */
    private static volatile short loudness = 0;
    private final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() {
        loudness = 0;
        // A long sound: the looping fire sound would otherwise restart at every step of the clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                Arrays.fill(buffer, offset, offset + size, loudness);
                return size;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopMicrophones() {
        for (Activity screen : screens) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        }
    }

    private <T extends Activity> T follow(Activity from, Class<T> expected) {
        T screen = Screens.follow(from, expected);
        screens.add(screen);
        return screen;
    }

    /** Waits, in real time, for the microphone thread. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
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
        assertTrue(players.get(0).isPlaying());
        assertTrue(players.get(0).isLooping());
        FireView flame = (FireView) ((ViewGroup) blow.findViewById(R.id.rl_layoutFire)).getChildAt(0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        assertEquals(View.GONE, blow.findViewById(R.id.iv_ivShow).getVisibility());
        assertTrue(BlowToFireActivity.fireLevel <= 55);
        float quietScale = flame.scale;

        loudness = 200;
        await(() -> BlowToFireActivity.fireLevel >= 84);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(flame.scale > quietScale);
        await(() -> players.size() > 1 && players.get(players.size() - 1).isPlaying());

        loudness = 0;
        blow.findViewById(R.id.Visit).performClick();
        BlowToFireFinalActivity last = follow(blow, BlowToFireFinalActivity.class);
        // Quiet input takes one step off the 55 that the screen sets, and none below 55.
        await(() -> BlowToFireFinalActivity.fireLevel < 55);
        assertEquals(54.78f, BlowToFireFinalActivity.fireLevel, 0.01f);
        last.findViewById(R.id.iv_menu1).performClick();
        Screens.follow(last, MainActivity.class);
    }

    @Test
    public void quietInputSinksJustUnder55AndOnceLitLoudInputPins84() throws Exception {
        BlowToFireFinalActivity last = Robolectric.buildActivity(BlowToFireFinalActivity.class).setup().get();
        screens.add(last);
        BlowToFireFinalActivity.fireLevel = 60;
        await(() -> BlowToFireFinalActivity.fireLevel < 55);
        Thread.sleep(300);
        assertEquals(54.9f, BlowToFireFinalActivity.fireLevel, 0.15f);

        loudness = 100;
        await(() -> BlowToFireFinalActivity.fireLevel == 84f);
    }

    @Test
    public void backFromTheLastScreenGoesHome() {
        BlowToFireFinalActivity last = Robolectric.buildActivity(BlowToFireFinalActivity.class).setup().get();
        screens.add(last);
        last.onBackPressed();
        Screens.follow(last, MainActivity.class);
    }
}
