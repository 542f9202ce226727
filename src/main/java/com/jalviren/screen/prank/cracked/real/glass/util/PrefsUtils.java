/*
 * Reads and writes single values in one private SharedPreferences file, which getPrefs opens again
 * on each call. Every write uses commit(), which stores the value synchronously on the calling
 * thread, and the returned success flag is ignored. saveInt and setInt write the same way, and
 * getInt and getIntPref read the same way.
 */
package com.jalviren.screen.prank.cracked.real.glass.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    /**
     * Every helper uses this one file name, so all keys share one namespace. Reading a key with a
     * getter of another type than it was stored with throws ClassCastException.
     */
    private static String PREFS_FILE = "Brorcke_screen_shared_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }


    public static String getString(Context context, String key, String defValue) {
        return PrefsUtils.getPrefs(context).getString(key, defValue);
    }

    public static void saveInt(Context context,String key ,int type) {
        PrefsUtils.getPrefs(context).edit().putInt(key, type).commit();
    }

    public static void saveBoolean(Context context,String key ,boolean type) {
 		PrefsUtils.getPrefs(context).edit().putBoolean(key, type).commit();
 	}

 	/**
 	 * Missing keys read as false. getInt() and getIntPref() read missing ints as 0.
 	 */
 	public static boolean getBoolean(Context context, String key) {
 		return PrefsUtils.getPrefs(context).getBoolean(key, false);
 	}

    public static int getInt(Context context ,String key) {
        return PrefsUtils.getPrefs(context).getInt(key, 0);
    }

    public static void setInt(Context context,String key ,int type){
        PrefsUtils.getPrefs(context).edit().putInt(key, type).commit();

    }

    public static void saveString(Context context, String key ,String values) {
        PrefsUtils.getPrefs(context).edit().putString(key, values).commit();
    }

    public static int getIntPref(Context context, String key) {
        return PrefsUtils.getPrefs(context).getInt(key, 0);
    }
    public static String getStringOrEmpty(Context context, String key) {
        return PrefsUtils.getPrefs(context).getString(key, "");

    }



}
