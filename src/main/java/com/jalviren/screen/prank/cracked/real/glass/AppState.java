/*
 * Holds process-wide mutable state as public static fields that any class can read and write, with
 * no synchronization or single owner. In the shown code the overlay service reads triggerMode and
 * effectIndex to decide how and which effect appears, resets lastEffect and frameCount on each
 * start, and uses shakeTriggered as a one-shot latch for shake detection.
 */
package com.jalviren.screen.prank.cracked.real.glass;

import android.app.Activity;

import com.jalviren.screen.prank.cracked.real.glass.model.AdItem;
import com.jalviren.screen.prank.cracked.real.glass.model.AdList;
import com.jalviren.screen.prank.cracked.real.glass.model.AdModel;

import java.io.File;
import java.util.ArrayList;

public class AppState {
    public static Activity currentActivity = null;
    public static boolean isRunning = false;

    public static String labelText;
    public static String shareText;

    public static boolean adsLoaded = false;

    public static Activity electricScreen = null;

    public static int boltBlue = 0;
    public static Boolean shakeEnabled = false;
    public static Boolean ratingDismissed = false;
    /**
     * The overlay service compares this case-insensitively against "shake"; any other value,
     * including this default, gives tap-to-trigger behaviour.
     */
    public static String triggerMode = "touch";
    /**
     * Values 1 to 4 pick an effect drawable in the overlay service; 0, the default, or any other
     * value leaves the background unchanged.
     */
    public static int effectIndex = 0;
    public static Boolean settingsReopened = false;
    public static ArrayList<AdList> primaryItems = new ArrayList();
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static ArrayList<AdModel> adItems = new ArrayList<>();
    public static ArrayList<AdList> secondaryItems = new ArrayList<>();
    public static ArrayList<File> SavedImagesArray = new ArrayList();
    public static ArrayList<AdModel> list = new ArrayList();
    public static ArrayList<String> imagePaths = new ArrayList();
    public static int frameCount = 0;
    public static String selectedMode = "GUN";
    public static Activity rootActivity = null;
    public static int lastEffect = 0;
    public static int boltRed = 255;
    public static int boltGreen = 0;
    public static int weaponPage = 0;
    public static String currentName = "";
    /**
     * Reset to 0 when the overlay service starts; a shake fires the effect only while this is 0
     * and then increments it, so at most one shake effect happens per start.
     */
    public static int shakeTriggered = 0;
    public static Boolean overlayShown = false;
    public static ArrayList<AdItem> slideItems = new ArrayList<>();
    public static ArrayList<String> screenNameList = new ArrayList<String>();

    public static int touchCount = 0;
}
