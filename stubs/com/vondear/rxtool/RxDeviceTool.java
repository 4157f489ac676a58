package com.vondear.rxtool;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the RxTool library (not served here): screen height and the app's version code.
 */
public class RxDeviceTool {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getAppVersionNo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
