/*
 * Provides static access to one SharedPreferences file named after the package plus
 * "_preferences", which is created on first use from the application instance. Each setter opens
 * an editor, writes one key and commits synchronously. Each getter returns the stored value or the
 * caller's default when the key is absent.
 */
package com.example.baikuangtake_outshopedition.function.start.Base;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.baikuangtake_outshopedition.function.start.Application.MyApplication;

public class BaseSharePrefrence {

    private static SharedPreferences sp;

    /**
     * 初始化SharedPreferences
     **/
    public static synchronized SharedPreferences getSp() {
        // Lazy creation is synchronized so that concurrent first calls build only one instance. It
        // needs MyApplication.onCreate to have run first, or the null instance makes
        // getPackageName throw.
        if (sp == null) {
            Context con = MyApplication.getInstance();
            String name = con.getPackageName() + "_preferences";
            sp = con.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * 清除sp下所有数据
     **/
    public static void clear() {
        // commit writes to disk on the calling thread, so calling these methods from the UI thread
        // blocks it. The boolean result is ignored.
        getSp().edit().clear().commit();
    }

    /**
     * 设置boolean类型键值
     **/
    public static void set(String key, boolean val) {
        getSp().edit().putBoolean(key, val).commit();
    }

    /**
     * 设置float类型键值
     **/
    public static void set(String key, float val) {
        getSp().edit().putFloat(key, val).commit();
    }

    /**
     * 设置int类型键值
     **/
    public static void set(String key, int val) {
        getSp().edit().putInt(key, val).commit();
    }

    /**
     * 设置long类型键值
     **/
    public static void set(String key, long val) {
        getSp().edit().putLong(key, val).commit();
    }

    /**
     * 设置String类型键值
     **/
    public static void set(String key, String val) {
        getSp().edit().putString(key, val).commit();
    }

    public static void remove(String key) {
        getSp().edit().remove(key).commit();
    }


    public static boolean get(String key, boolean val) {
        // SharedPreferences throws ClassCastException if the key was stored with a different type
        // than the overload being called.
        return getSp().getBoolean(key, val);
    }

    /**
     * 获取float类型值
     **/
    public static float get(String key, float val) {
        return getSp().getFloat(key, val);
    }

    /**
     * 获取int类型值
     **/
    public static int get(String key, int val) {
        return getSp().getInt(key, val);
    }

    /**
     * 获取long类型值
     **/
    public static long get(String key, long val) {
        return getSp().getLong(key, val);
    }

    /**
     * 获取String类型值
     **/
    public static String get(String key, String val) {
        return getSp().getString(key, val);
    }


}
