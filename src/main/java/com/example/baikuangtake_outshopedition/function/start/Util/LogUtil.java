package com.example.baikuangtake_outshopedition.function.start.Util;

import android.util.Log;

/**
 * Debug log. show() takes its tag from a String as it is, or else from the caller's class.
 */
public class LogUtil {

    public static void show(Object tag, String msg) {
        logger(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), msg);
    }

    public static void logger(String tag, String msg) {
        Log.d(tag, msg);
    }
}
