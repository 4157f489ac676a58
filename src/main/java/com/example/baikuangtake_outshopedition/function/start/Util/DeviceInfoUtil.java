/*
 * Gathers device, screen and app version facts, and getPhoneInfo packs them into one JSON object
 * by calling each getter. Missing identifiers fall back to the string "unknown", and a missing
 * package gives an empty version name or code 0. The screen size getters cast their Context to
 * Activity, so getPhoneInfo must be given an Activity too.
 */
package com.example.baikuangtake_outshopedition.function.start.Util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtil {


    private static final String TAG = "DeviceInfoUtil";

    /**
     * Any Context other than an Activity throws ClassCastException at the cast; returns the
     * default display's width in pixels.
     */
    public static int getWidth(Context mContext)
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    public static int getHeight(Context mContext)
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static String getDeviceId(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the phone-state permission; a null id becomes "unknown".
        String deviceId = tm.getDeviceId();
        if (deviceId == null) {
            deviceId = "unknown";
        }
        return deviceId;
    }

    public static String getAppVersion(Context context)
    {
        String ver = "";
        try
        {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            // On NameNotFoundException the empty default is returned.
            ver = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            if (e.getMessage() != null)
                e.getMessage();
            else
                e.toString();
        }
        return ver;
    }

    public static int getAppCode(Context context) {
        int vercode = 0;
        try
        {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            vercode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            if (e.getMessage() != null)
                e.getMessage();
            else
                e.toString();
        }
        return vercode;
    }


    public static String getPlatformVersion(Context context)
    {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel(Context context)
    {
        return Build.MODEL + " " + getPlatformVersion(context);
    }

    public static int getPlatformApiLevel(Context context)
    {
        // Parses the older string form of the API level into an int.
        return Integer.parseInt(Build.VERSION.SDK);
    }

    public static int dip2px(Context context, float dpValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncation rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5, so 5
        // pixels.
        return (int)(dpValue * scale + 0.5F);
    }

    public static int px2dip(Context context, float pxValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;

        // Rounds the same way: 5px at density 1.5 gives 3.33 + 0.5, truncated to 3.
        return (int)(pxValue / scale + 0.5F);
    }

    public static String getAndroidId(Context context)
    {
        // Reads the "android_id" setting; null becomes "unknown".
        String androidId = Settings.System.getString(context.getContentResolver(), "android_id");
        if (androidId == null) {
            androidId = "unknown";
        }
        return androidId;
    }

    public static String getSerialNo(Context context) {
        // Uses Build.SERIAL on versions after Froyo unless it reports "unknown"; otherwise falls
        // back to the telephony device id.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) && (!Build.SERIAL.equals("unknown"))) {
            return Build.SERIAL;
        }
        return getDeviceId(context);
    }

    public static JSONObject getPhoneInfo(Context context)
    {
        JSONObject ret = new JSONObject();
        try {
            String deviceId = getDeviceId(context);
            ret.put("platform_version", getPlatformVersion(context));
            ret.put("platform_api_level", getPlatformApiLevel(context));
            ret.put("app_version", getAppVersion(context));
            ret.put("device_id", deviceId);
            ret.put("android_id", getAndroidId(context));
            ret.put("serial_no", getSerialNo(context));
            ret.put("model", Build.MODEL);
            ret.put("board", Build.BOARD);
            ret.put("bootloader", Build.BOOTLOADER);
            ret.put("cpu_abi", Build.CPU_ABI);
            ret.put("cpu_abi2", Build.CPU_ABI2);
            ret.put("device", Build.DEVICE);
            ret.put("display", Build.DISPLAY);
            ret.put("fingerprint", Build.FINGERPRINT);
            ret.put("hardware", Build.HARDWARE);
            ret.put("host", Build.HOST);
            ret.put("manufacturer", Build.MANUFACTURER);
            ret.put("product", Build.PRODUCT);
            ret.put("user", Build.USER);
            ret.put("screen_width", getWidth(context));
            ret.put("screen_height", getHeight(context));
        }
        catch (JSONException e)
        {
        }
        // If a put throws JSONException, the fields added before it are kept and the partly filled
        // object is returned.
        return ret;
    }

}
