package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * Stand-in for the push service's client (a server's client, not rebuilt): the calls the app makes.
 */
public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);
}
