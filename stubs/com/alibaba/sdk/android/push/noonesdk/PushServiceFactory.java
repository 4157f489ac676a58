package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * Stand-in for the push service's client (a server's client, not rebuilt): no server is reached.
 * Each call answers later on the main looper, as a server's answer would: register gives a new
 * device id, bindAccount the account; both fail while init was not called.
 */
public class PushServiceFactory {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static CloudPushService getCloudPushService() {
        return new CloudPushService() {
            @Override
            public void register(Context ctx, CommonCallback callback) {
                answer(callback, UUID.randomUUID().toString());
            }

            @Override
            public void bindAccount(String account, CommonCallback callback) {
                answer(callback, account);
            }
        };
    }

    private static void answer(final CommonCallback callback, final String response) {
        final boolean ready = context != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailed("-1", "PushServiceFactory.init was not called");
                }
            }
        });
    }
}
