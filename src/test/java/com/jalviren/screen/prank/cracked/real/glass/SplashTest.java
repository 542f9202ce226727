/*
 * Drives the splash screen on Robolectric's paused main looper to pin down when it hands over to
 * the home screen. The handover must come exactly at five seconds, on return after being stopped,
 * and once when an interstitial shown from the splash is closed. Each case first asserts that the
 * started-activity queue is still empty, so a start that comes too early fails.
 */
package com.jalviren.screen.prank.cracked.real.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainActivity;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainApplication;
import com.jalviren.screen.prank.cracked.real.glass.activity.Splash_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashOpensHomeAfterFiveSeconds() {
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        // 4900 ms is just short of the deadline, so no start may be queued yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The extra 100 ms reaches exactly 5000 ms, which must fire the delayed handover.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must also finish itself, not just start the home screen.
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void comingBackToSplashOpensHome() {
        ActivityController<Splash_screen> controller = Robolectric.buildActivity(Splash_screen.class).setup();
        // Stopped before the five seconds run out, the splash must start nothing during ten idle
        // seconds in the background.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // Coming back through restart, start and resume is what must open home now.
        controller.restart().start().resume();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void closingTheAdShownFromTheSplashOpensHomeOnce() {
        ActivityController<Splash_screen> controller = Robolectric.buildActivity(Splash_screen.class).setup();
        InterstitialAd ad = Screens.loadedAd();
        // The fake goes into the application's shared slot before the timer fires, so at five
        // seconds the splash finds a loaded ad and shows it instead of opening home.
        MainApplication.getInstance().interstitialAd = ad;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // The ad covers the splash, then is closed.
        controller.pause().stop().restart().start().resume();
        // Plays the ad network closing the ad, through whatever listener the splash set on the
        // fake.
        ad.getAdListener().onAdClosed();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second poll must be null: coming back and closing the ad together open home only once.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
