/*
 * Starts activities and services from the application context held in MyApplication.context and
 * reads extras back in the started activity. Extras travel as one Bundle under the "bundle" key:
 * startActivity(Class, Bundle) writes it and the get methods read it, so an activity read with
 * them must have been launched that way.
 */
package com.example.baikuangtake_outshopedition.function.start.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.example.baikuangtake_outshopedition.function.start.Application.MyApplication;

import java.io.Serializable;

public class IntentUtils {
    public static void startActivity(Class clazz) {
        // Starting an activity from the application context rather than an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(MyApplication.context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }

    public static void startActivity(Class clazz, Bundle bundle) {
        Intent intent = new Intent(MyApplication.context, clazz);
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }

    /**
     * Implicit launch: the system picks an activity that handles action for data.
     */
    public static void startActivity(String action, Uri data) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setData(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }

    public static void startPhone(Context context, String number) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + number));
        context.startActivity(intent);
    }


    public static void startService(Class clazz) {
        Intent intent = new Intent(MyApplication.context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startService(intent);
    }
    public static void stopService(Class clazz) {
        Intent intent = new Intent(MyApplication.context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.stopService(intent);
    }
    public static String getString(Activity act, String key) {
        Bundle bundle = act.getIntent().getBundleExtra("bundle");
        // getBundleExtra returns null when no bundle was attached, and this call then throws
        // NullPointerException.
        return bundle.getString(key);
    }

    public static Boolean getBoolean(Activity act, String key) {
        Bundle bundle = act.getIntent().getBundleExtra("bundle");
        // A missing key yields the Bundle default: false here, 0 for getInt, 0.0 for getDouble and
        // null for getString and getSerializable.
        return bundle.getBoolean(key);
    }

    public static int getInt(Activity act, String key) {
        Bundle bundle = act.getIntent().getBundleExtra("bundle");
        return bundle.getInt(key);
    }

    public static Double getDouble(Activity act, String key) {
        Bundle bundle = act.getIntent().getBundleExtra("bundle");
        return bundle.getDouble(key);
    }

    public static Serializable getSerializable(Activity act, String key) {
        Bundle bundle = act.getIntent().getBundleExtra("bundle");
        return bundle.getSerializable(key);
    }
}
