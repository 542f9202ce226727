/*
 * Opens the screen an activity asked for, from the very intent it sent, and builds an interstitial
 * that reports itself ready once and then used. Both lean on Robolectric shadows, and the ad
 * relies on the stub InterstitialAd being subclassable.
 */
package com.jalviren.screen.prank.cracked.real.glass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the system's part between screens: opens the activity that the app asked for last. Also
 * plays the ad network's, with an interstitial that it has loaded.
 */
public final class Screens {

    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Takes the recorded intent off the queue, so a second call sees the next start or null.
        // With nothing started, the following line fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the captured intent keeps its extras, and setup runs create, start,
        // post-create, resume and visible.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** An interstitial that is loaded until it is shown. */
    public static InterstitialAd loadedAd() {
        return new InterstitialAd(RuntimeEnvironment.getApplication()) {
            // Starts true, so the app sees a ready ad. Calling show flips it, so a second check
            // reports the ad as spent.
            private boolean loaded = true;

            @Override
            public boolean isLoaded() {
                return loaded;
            }

            @Override
            public void show() {
                loaded = false;
            }
        };
    }
}
