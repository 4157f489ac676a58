package com.vondear.rxtool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the RxTool library (not served here): booleans in one SharedPreferences file.
 */
public class RxSPTool {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("rxtool", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
