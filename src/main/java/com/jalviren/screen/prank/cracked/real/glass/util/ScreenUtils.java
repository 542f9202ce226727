/*
 * Reads screen width in pixels from system resources; no Context needed.
 */
package com.jalviren.screen.prank.cracked.real.glass.util;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;

    }
}
