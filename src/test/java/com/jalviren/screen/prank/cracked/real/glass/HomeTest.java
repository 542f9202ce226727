/*
 * Checks the home screen. Each button opens its prank screen, launches are counted in preferences,
 * and the blow button waits for microphone permission. Back shows either an exit dialog or, on the
 * fifth launch, a smiley rating dialog. home() builds a fresh MainActivity each time and every
 * build counts as a launch, which ratingOnFifthLaunch relies on. Shared preferences start empty in
 * each test while static AppState fields carry over, hence the fixed order above.
 */
package com.jalviren.screen.prank.cracked.real.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalviren.screen.prank.cracked.real.glass.activity.DestroyActivity;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainActivity;
import com.jalviren.screen.prank.cracked.real.glass.activity.Touch_ScreenActivity;
import com.jalviren.screen.prank.cracked.real.glass.blow_to_fire.BlowToFireActivity;
import com.jalviren.screen.prank.cracked.real.glass.electric_scereen.SettingPageActivity;
import com.jalviren.screen.prank.cracked.real.glass.fire_screen.FireScreen_Preview_Activity;
import com.jalviren.screen.prank.cracked.real.glass.util.PrefsUtils;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Name order, so that the rating runs first, while AppState.ratingDismissed has its initial value.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks a home button and returns the activity intent it started, or null if it started none.
     */
    private Intent tap(MainActivity home, int button) {
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenTheirScreensAndLaunchesAreCounted() {
        home();
        // Two launches in this test leave COUNT at 2.
        MainActivity home = home();
        assertEquals(2, PrefsUtils.getInt(home, "COUNT"));

        assertEquals(Touch_ScreenActivity.class.getName(), tap(home, R.id.iv_crack_screen_touch_btn).getComponent().getClassName());
        Intent shake = tap(home, R.id.iv_crack_screen_shack_btn);
        assertEquals(Touch_ScreenActivity.class.getName(), shake.getComponent().getClassName());
        // Both crack buttons open Touch_ScreenActivity; the shake one adds a "shake" extra.
        assertTrue(shake.hasExtra("shake"));
        assertEquals(DestroyActivity.class.getName(), tap(home, R.id.iv_destroy_screen_btn).getComponent().getClassName());
        // The destroy button also sets AppState.triggerMode to "destroy".
        assertEquals("destroy", AppState.triggerMode);
        assertEquals(SettingPageActivity.class.getName(), tap(home, R.id.ic_electric_screen_touch_btn).getComponent().getClassName());
        assertEquals(FireScreen_Preview_Activity.class.getName(), tap(home, R.id.ic_fire_screen_touch_btn).getComponent().getClassName());

        // The blow button asks for the microphone first and opens nothing else on that tap.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(home, R.id.ic_fire_screen_blow_btn).getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Once the microphone is granted, the same button opens BlowToFireActivity directly.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(BlowToFireActivity.class.getName(), tap(home, R.id.ic_fire_screen_blow_btn).getComponent().getClassName());
    }

    @Test
    public void microphoneDeniedForGoodLeadsToSettings() {
        MainActivity home = home();
        tap(home, R.id.ic_fire_screen_blow_btn);
        // Request code 1 with RECORD_AUDIO denied brings up an AlertDialog whose positive button
        // opens this app's details page in system settings, given by a package: URI.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the button's queued main-looper work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }

    @Test
    public void backShowsExitDialogWhoseNoStaysAndYesCloses() {
        MainActivity home = home();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // No dismisses the exit dialog and keeps home open; Yes finishes home.
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    private Dialog ratingOnFifthLaunch() {
        // COUNT 4 plus the launch inside home() makes this the fifth launch, where back shows the
        // rating dialog.
        PrefsUtils.saveInt(RuntimeEnvironment.getApplication(), "COUNT", 4);
        MainActivity home = home();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * The smileys are the children of smile_rating, indexed 0 to 4 in layout order.
     */
    private void smiley(Dialog rating, int index) {
        ((ViewGroup) rating.findViewById(R.id.smile_rating)).getChildAt(index).performClick();
    }

    /**
     * Native graphics give real text measurement, so each of the five smiley labels must fit on
     * one line.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backOnFifthLaunchAsksForRatingAndSmileysStoreTheFlag() {
        Dialog rating = ratingOnFifthLaunch();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup smileys = rating.findViewById(R.id.smile_rating);
        for (int i = 0; i < 5; i++) {
            assertEquals(1, ((TextView) smileys.getChildAt(i)).getLineCount());
        }
        // Smiley 1 shows a thank-you toast and closes the dialog without setting the BOOLEAN
        // preference; smiley 0 sets it and also closes.
        smiley(rating, 1);
        assertEquals("Thanks for review", ShadowToast.getTextOfLatestToast());
        assertFalse(rating.isShowing());
        assertFalse(PrefsUtils.getBoolean(RuntimeEnvironment.getApplication(), "BOOLEAN"));

        rating = ratingOnFifthLaunch();
        smiley(rating, 0);
        assertTrue(PrefsUtils.getBoolean(RuntimeEnvironment.getApplication(), "BOOLEAN"));
        assertFalse(rating.isShowing());
    }

    @Test
    public void goodSmileyOpensTheStorePage() {
        Dialog rating = ratingOnFifthLaunch();
        smiley(rating, 4);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());
        assertTrue(PrefsUtils.getBoolean(RuntimeEnvironment.getApplication(), "BOOLEAN"));
    }

    @Test
    public void ratedFlagOrExitButtonStopsThePrompt() {
        Dialog rating = ratingOnFifthLaunch();
        // The rating's exit button closes it, and back on a new home then shows the exit dialog,
        // found by its btn_yes.
        rating.findViewById(R.id.btn_yes_exit).performClick();
        assertFalse(rating.isShowing());
        home().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);

        // With ratingDismissed reset and BOOLEAN already stored, back still shows the exit dialog
        // rather than the rating.
        AppState.ratingDismissed = false;
        PrefsUtils.saveBoolean(RuntimeEnvironment.getApplication(), "BOOLEAN", true);
        home().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
    }
}
