/*
 * Sets up process-wide services when the application process starts. It stores itself in static
 * fields so code without a Context, such as BaseSharePrefrence, can reach one. It then initializes
 * the toast helper, registers with Alibaba cloud push and starts Bugly crash reporting. On Android
 * O and later it also creates a high-importance notification channel.
 */
package com.example.baikuangtake_outshopedition.function.start.Application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.hjq.toast.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends Application {
    public static Context context;
    private static MyApplication mInstance;
    private static final String TAG = "Init";


    @Override
    public void onCreate() {
        // getInstance returns null until this line runs, so static helpers that use it must not be
        // called before the application is created.
        mInstance = this;
        super.onCreate();
        context = this;
        //初始化Toast工具类
        ToastUtils.init(this);
        // 初始化云推送通道
        initCloudChannel(this);
        //初始Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //创建阿里云推送通知渠道
        createNotificationChannel();


    }

    public static MyApplication getInstance() {
        return mInstance;
    }


    /**
     * 初始化云推送通道
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Registration completes asynchronously; success and failure are only logged under the
        // "Init" tag, and startup continues either way.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

    }

    /**
     * 创建阿里云推送通知渠道
     */
    private void createNotificationChannel() {
        // Notification channels exist only from API 26, so on older devices no channel is created.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channel id "1" is the id that notifications must name to be posted into this
            // channel.
            String id = "1";
            String description = "notification description";
            String name =  "新消息通知";

            // High importance lets notifications in this channel make a sound and peek on screen.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel Channel = new NotificationChannel(id, name, importance);
            Channel.setDescription(description);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            Channel.enableLights(true);
            Channel.setLightColor(Color.RED);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            Channel.enableVibration(true);
            // Android reads the pattern as alternating durations in milliseconds: first a 100 ms
            // wait, then 200 ms of vibration, then a 300 ms pause, and so on.
            Channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //最后在notificationmanager中创建该通知渠道
            notificationManager.createNotificationChannel(Channel);
        }
    }


}
