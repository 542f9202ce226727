/*
 * Tests three small pieces on their own: BaseActivity's single progress dialog, one row of
 * AdListAdapter bound to an AdModel, and MainApplication's start-up and shutdown. The ad row test
 * writes a real PNG to the cache directory and waits for the adapter to load it. The application
 * test gives the package a signature so onCreate has a key to hash.
 */
package com.jalviren.screen.prank.cracked.real.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalviren.screen.prank.cracked.real.glass.Service.FloatingWindow;
import com.jalviren.screen.prank.cracked.real.glass.activity.BaseActivity;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainApplication;
import com.jalviren.screen.prank.cracked.real.glass.adapter.AdListAdapter;
import com.jalviren.screen.prank.cracked.real.glass.model.AdModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void progressDialogIsShownOnceThenHidden() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The dialog can't be cancelled by the user, and a second call while it shows keeps the
        // same dialog, so only one is ever shown.
        activity.showProgressDialog(activity, "Loading");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        activity.showProgressDialog(activity, "Again");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Hiding dismisses the dialog and sets progressDialog back to null.
        activity.hideProgressDialog();
        assertFalse(dialog.isShowing());
        assertNull(activity.progressDialog);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void adRowShowsNameAndScaledThumbnailAndOpensTheLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File thumb = new File(activity.getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            // A 1024 × 768 source image, so the scaled result can be checked against it.
            Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdModel ad = new AdModel();
        ad.setName("Prank");
        ad.setThumbImage(thumb.getPath());
        ad.setAppLink("https://example.com/app");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AdListAdapter(activity, Collections.singletonList(ad)));
        activity.setContentView(list);
        // Running the main looper lets the RecyclerView lay out and bind the single row.
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getChildAt(0);
        assertEquals("Prank", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        int width = row.findViewById(R.id.rll_ad_image).getMeasuredWidth();
        // AdListAdapter.thumbSize equals the measured width of rll_ad_image, and fl_ad_image gets
        // the same height, so the image frame is square.
        assertEquals(width, AdListAdapter.thumbSize);
        assertEquals(width, row.findViewById(R.id.fl_ad_image).getLayoutParams().height);

        ImageView image = row.findViewById(R.id.iv_ad_image);
        // The bitmap arrives after binding, so the loop sleeps 50 ms and drains the main looper up
        // to 100 times, 5 s at most.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The loaded bitmap is halved in each dimension, 1024 × 768 to 512 × 384, and the progress
        // bar is hidden once the image is shown.
        assertEquals(512, shown.getWidth());
        assertEquals(384, shown.getHeight());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.progressBar).getVisibility());

        // Tapping the image opens the ad's app link with ACTION_VIEW.
        image.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/app", open.getDataString());
    }

    @Test
    public void applicationRequestsAnAdLogsTheKeyHashAndStopsTheOverlay() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Creating the application has already built an interstitial ad and an ad request.
        assertNotNull(app.interstitialAd);
        assertNotNull(app.adRequest);

        // A fixed signature is placed on the package before onCreate runs again, so the logged key
        // hash can be predicted.
        byte[] key = {1, 2, 3, 4};
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(key)};
        app.onCreate();
        // The expected value is the SHA-1 digest of the signature bytes in Base64 with DEFAULT
        // flags, which add a trailing newline; it must match the first log under tag "KeyHash:".
        String hash = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(key), Base64.DEFAULT);
        assertEquals(hash, ShadowLog.getLogsForTag("KeyHash:").get(0).msg);

        // Terminating the application stops the FloatingWindow service.
        app.onTerminate();
        assertEquals(FloatingWindow.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
