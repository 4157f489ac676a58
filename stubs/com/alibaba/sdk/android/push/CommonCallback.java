package com.alibaba.sdk.android.push;

/**
 * Stand-in for the push service's client (a server's client, not rebuilt): the answer to a call.
 */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
