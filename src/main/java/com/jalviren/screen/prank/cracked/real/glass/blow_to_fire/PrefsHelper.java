/*
 * Exposes three values read from the app's default SharedPreferences, with defaults when a key is
 * absent.
 */
package com.jalviren.screen.prank.cracked.real.glass.blow_to_fire;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsHelper {
	static SharedPreferences prefs;

	/**
	 * The getters read this static field, so an instance must be constructed before any getter is
	 * called.
	 */
	public PrefsHelper(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

	public static int getKeyTimeoutNum() {
		return prefs.getInt("KeyTimeoutNum", 500);
	}
	
	public static int getKeyTimeout() {
		return prefs.getInt("KeyTimeout", 1);
	}
	
	public static boolean isKeySoundEnabled() {
		return prefs.getBoolean("KeySound", true);
	}
}
