/*
 * Walks a view tree depth-first and sets a font loaded from the app assets on each TextView it
 * reaches, which includes subclasses such as Button and EditText. Each recursive call has its own
 * catch, so a failure on one view is logged and does not stop its siblings.
 */
package com.jalviren.screen.prank.cracked.real.glass.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies a font from the assets to every TextView in a view tree.
 */
@SuppressWarnings("ALL")
public class FontApplier {

    private static final String TAG = "FontApplier";

    public static void applyFont(Context context, View view, String fontPath) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int childCount = vg.getChildCount();
                for(int i = 0; i < childCount; i++) {
                    applyFont(context, vg.getChildAt(i), fontPath);
                }
            } else if (view instanceof TextView) {
                // A new Typeface is created from the asset for every TextView; nothing is cached
                // between calls.
                Typeface type = Typeface.createFromAsset(context.getAssets(), fontPath);
                TextView temp = (TextView) view;
                temp.setTypeface(type);
            }
        } catch (Exception e) {
            // Reports the font path and the view that failed; traversal of other branches
            // continues.
            Log.e(TAG, String.format("Opps we can't apply %s font for %s view", fontPath, view));
            e.printStackTrace();
        }

    }

}
