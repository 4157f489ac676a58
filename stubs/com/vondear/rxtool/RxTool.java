package com.vondear.rxtool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vondear.rxtool.interfaces.OnSimpleListener;

/**
 * Stand-in for the RxTool library (not served here): the app context, delayed work on the main
 * looper and a double-click check.
 */
public class RxTool {
    private static Context context;
    private static long lastClick;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void delayToDo(long delayMillis, final OnSimpleListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.doSomething();
            }
        }, delayMillis);
    }

    /** True when the previous call was less than millis ago. */
    public static boolean isFastClick(int millis) {
        long now = SystemClock.uptimeMillis();
        boolean fast = lastClick > 0 && now - lastClick < millis;
        lastClick = now;
        return fast;
    }
}
