/*
 * Configures a WebView when it is built, for pages that rely on JavaScript, DOM and database
 * storage, caching and geolocation. It also replaces the user agent string with a small JSON
 * object holding the app version and, when one is stored, the token. Both constructors call init,
 * which calls setupViews. The WebViewClient set there logs page events and, through an optional
 * WebInterface listener, asks the host to hide its error state when a page starts and show it when
 * a load fails.
 */
package com.example.baikuangtake_outshopedition.function.start.View;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.baikuangtake_outshopedition.function.start.Application.MyApplication;
import com.example.baikuangtake_outshopedition.function.start.Base.BaseSharePrefrence;
import com.example.baikuangtake_outshopedition.function.start.Util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebView extends WebView {
    /**
     * Optional listener; every callback checks it for null, so events before setWebInterface is
     * called are only logged.
     */
    private WebInterface webInterface;

    public MyWebView(Context context) {
        super(context);
        this.init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    /**
     * The client reads this field on each event, so setting or clearing it takes effect from the
     * next page event.
     */
    public void setWebInterface(WebInterface webInterface) {
        this.webInterface = webInterface;
    }

    private void init() {
        this.setupViews();
    }

    private void setupViews() {
        // Consume long clicks so the default context menu is not shown
        this.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebSettings webSetting = this.getSettings();
        // Mixed content mode exists only from Lollipop on, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Remote debugging follows the app's debuggable flag: on for a debuggable build, off
        // otherwise.
        setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webSetting.setBlockNetworkImage(false);
        webSetting.setSupportMultipleWindows(false);
        // This JSON becomes the entire user agent string, e.g.
        // {"APPVersionName":"1.0.0","token":"…"}, instead of the default one.
        JSONObject cpObject = new JSONObject();

        try {
            cpObject.put("APPVersionName", "1.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Logs only whether a token exists, masked as "***", never the token itself.
            LogUtil.show(this, "token===" + (BaseSharePrefrence.get(("token"), "").length() > 0 ? "***" : ""));
            // An empty stored token, which is also the default when none is saved, leaves the
            // token key out of the JSON.
            if (BaseSharePrefrence.get(("token"), "").length() > 0) {
                cpObject.put("token", BaseSharePrefrence.get(("token"), ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The user agent carries the app version and token as JSON
        webSetting.setUserAgentString(cpObject.toString());
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(false);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDatabaseEnabled(true);
        // Private app directory passed below as the geolocation database path.
        String dir = this.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSetting.setGeolocationEnabled(true);
        webSetting.setGeolocationDatabasePath(dir);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCachePath(MyApplication.getInstance().getCacheDir().getAbsolutePath());
        this.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);

            }
        });

        // This client replaces any one set earlier, so only its callbacks run.
        this.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                LogUtil.logger("web", "onReceivedSslError url=" + view.getUrl());
            }

            // Starting a new load hides any error state left by an earlier failure.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.logger("web", "onPageStarted url=" + view.getUrl());
                if (MyWebView.this.webInterface != null) {
                    MyWebView.this.webInterface.showErr(false);
                }
            }

            // This older callback reports errors for the main page load, and showErr(true) asks
            // the host to show its error state.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.logger("web", "errorCode" + errorCode + " \ndescription=" + description + " \nfailingUrl=" + failingUrl);
                if (MyWebView.this.webInterface != null) {
                    MyWebView.this.webInterface.showErr(true);
                }
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.logger("web", "onPageFinished url=" + url);

            }
        });
        // Registers this view with page scripts under the name jsCallApp.
        this.addJavascriptInterface(this, "jsCallApp");
    }

    /**
     * Implemented by the host screen to show or hide its error view.
     */
    public interface WebInterface {
        void showErr(boolean show);
    }
}
