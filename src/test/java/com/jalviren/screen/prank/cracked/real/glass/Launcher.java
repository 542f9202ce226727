/*
 * Walks the app's first two screens the way a device would, saving a PNG of each under the working
 * directory; start() builds any activity from an intent's class name, so it works for whatever the
 * manifest and the splash choose.
 */
package com.jalviren.screen.prank.cracked.real.glass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README), not a test: does the phone launcher's part under Robolectric.
 * It starts the MAIN/LAUNCHER activity of the manifest, lets the splash's 5 s pass, opens the
 * screen the splash started, prints its class and writes a screenshot of each screen to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first activity matching MAIN plus LAUNCHER in this package is the one a launcher
        // would open.
        String launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
        Activity splash = start(launch.setClassName(app, launcher), "1-splash");
        // Moving the clock 5 s lets the splash's delayed start run, and that start is then read as
        // the splash's next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity shown = start(shadowOf(splash).getNextStartedActivity(), "2-home");
        System.out.println("Shown: " + shown.getClass().getName());
    }

    private static Activity start(Intent intent, String screen) throws Exception {
        // Loads the class named in the intent's component; a class that is not an Activity fails
        // here with ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // The bitmap matches the laid-out decor view, and native graphics mode makes draw() render
        // real pixels; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates target/screens on first
        // use.
        File file = new File("target/screens/" + screen + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
        return activity;
    }
}
