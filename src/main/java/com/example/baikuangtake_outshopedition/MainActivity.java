/*
 * Hosts the app's H5 front end in a WebView and connects it to native features on the phone.
 * onCreate restores a saved token into the page's localStorage and loads the release URL. It then
 * registers this activity as the "jsCallApp" JavaScript interface, sets up the first-run guide
 * pager and requests runtime permissions. Page scripts call the @JavascriptInterface methods for
 * location, login, dialing, cache clearing, speech and settings. Native results go back by running
 * "appCallJs" functions through the static handler and the static webView reference. File inputs
 * on the page are routed through the chrome client into camera, album or video intents, and their
 * results come back in onActivityResult to the saved ValueCallback. The static fields (handler,
 * myWebView, mainActivity, tts) let static entry points reach the most recently created instance,
 * so those entry points only work after onCreate has run.
 */
package com.example.baikuangtake_outshopedition;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.baikuangtake_outshopedition.function.start.Base.BaseActivity;
import com.example.baikuangtake_outshopedition.function.start.Base.BaseSharePrefrence;
import com.example.baikuangtake_outshopedition.function.start.Http.HttpApi;
import com.example.baikuangtake_outshopedition.function.start.Util.LogUtil;
import com.example.baikuangtake_outshopedition.function.start.View.MyWebView;
import com.hjq.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vondear.rxtool.RxAnimationTool;
import com.vondear.rxtool.RxDeviceTool;
import com.vondear.rxtool.RxNetTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.RxTool;
import com.vondear.rxtool.interfaces.OnSimpleListener;
import com.vondear.rxui.view.dialog.RxDialogSureCancel;
import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.TransIndicator;
import com.zhengsr.viewpagerlib.view.GlideViewPager;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own location listener for getLocation and as the click listener for the error
 * overlay views.
 */
public class MainActivity extends BaseActivity implements AMapLocationListener , View.OnClickListener {
// 摄像头请求码
    private static final int REQUEST_CODE_CAMERA = 2;
    // 相册
    private static final int REQUEST_CODE_ALBUM = 1;
    // 摄像头权限请求码
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 3;
    // 视频
    private static final int REQUEST_CODE_VIDEO_REQUEST = 7;
    /**
     * Filled by ButterKnife.bind in onCreate, so it stays null until that call.
     */
    @BindView(R.id.webViewId)
    MyWebView webView;
    @BindView(R.id.launch_image)
    ImageView launchImage;
    Integer count = 0;
    /**
     * Static copy of webView so that static methods such as webViewGoToHome and loadUrl can reach
     * the page; it is assigned in onCreate.
     */
    static MyWebView myWebView;
    /**
     * Pending chooser callback from the older openFileChooser path; uploadImage answers it and
     * then nulls it, so one result is never delivered twice.
     */
    private ValueCallback<Uri> uploadMessage;// 表单的数据信息
    /**
     * Pending chooser callback from onShowFileChooser; it holds at most one request at a time, and
     * the next chooser call replaces it.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;// 表单的数据信息
    /**
     * Set by takePhoto before the camera starts and read back in onActivityResult to compress and
     * return the same file.
     */
    private String mCurrentPhotoPath;// 照相机拍照得到的图片的路径
    private final int REQUESTCODE_BAIDUVOICE = 4;
    FrameLayout errorLayout;
    ImageView errorBack, errorImg;
    RelativeLayout guideLayout;
    /**
     * Guide page images, shown in this order by the pager in initView.
     */
    private static final Integer[] RES = {
            R.mipmap.guide_page1,
            R.mipmap.guide_page2,
            R.mipmap.guide_page3
    };

    public static final int REQUESTCODE_BACK=6;

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption=null;
    //定位失败后已重试的次数
    private int locationRetries = 0;

    /**
     * Created on the main thread in onCreate, so every runnable posted to it runs on the UI
     * thread. JavascriptInterface methods are called on a WebView background thread, which is why
     * they post here before touching views.
     */
    private static Handler handler;


    private static TextToSpeech tts;//TTS
    private static MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any other RxTool call, because later code reads RxTool.getContext().
        RxTool.init(this);

        // Created before setToken, which posts to it.
        handler = new Handler();
        setContentView(R.layout.activity_main);

        // Binds webView and launchImage; everything after this line relies on those views.
        ButterKnife.bind(this);
        // The token script is posted, so it runs after onCreate returns, once loading has already
        // been started below.
        setToken();
        loadWebView(HttpApi.WEB_URL_RELEASE);
        initView();
        permission();

        // Published only after loadWebView and initView have set the view up.
        myWebView = webView;
       checkNotificationsEnabled();//检查通知权限
        mainActivity = this;
    }

    /**
     * 获取定位
     */
    @JavascriptInterface
    public void getLocation() {
        // Builds the client and its options on the first call only and reuses them afterwards, so
        // repeated calls from the page or from retries share one client.
        LogUtil.show(this,"js调用getLocation");
        if (mLocationClient==null){
            mLocationClient= new AMapLocationClient(this);
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
        }
        //初始化定位参数
        if (mLocationOption == null){
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //获取一次定位结果：
            //该方法默认为false。
            mLocationOption.setOnceLocation(true);
            //获取最近3s内精度最高的一次定位结果：
            //设置setOnceLocationLatest(boolean b)接口为true，启动定位时SDK会返回最近3s内精度最高的一次定位结果。如果设置其为true，setOnceLocation(boolean b)接口也会被设置为true，反之不会，默认为false。
            mLocationOption.setOnceLocationLatest(true);
            //设置网络请求超时时间
            mLocationOption.setHttpTimeOut(20000);
            //关闭缓存机制
            mLocationOption.setLocationCacheEnable(false);
        }
        // Options are applied again on every call, including retries.
        mLocationClient.setLocationOption(mLocationOption);
        // Asynchronous; the result arrives in onLocationChanged.
        mLocationClient.startLocation();
    }



    //    错误链接
    public void showErr(boolean show) {
        errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LogUtil.show(this, "位置回调");
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //可在其中解析amapLocation获取相应内容。
                LogUtil.show(this, "纬度=" + amapLocation.getLatitude() + "经度=" + amapLocation.getLongitude());
                //关闭停止定位
                mLocationClient.stopLocation();
                // Success clears the failure count, so a later failure gets a full set of retries.
                locationRetries = 0;
                // Copied into locals so the posted runnable can capture them.
                double latitude = amapLocation.getLatitude();
                double longitude = amapLocation.getLongitude();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Passes the coordinates to the page as strings, for example
                            // {"latitude":"30.5","longitude":"114.3"}.
                            myWebView.loadUrl("javascript:appCallJs.updateLocation(" +
                                    "{\"latitude\":\"" + latitude + "\"," +
                                    "\"longitude\":\"" + longitude + "\"})");

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });

            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // Post-increment compares the old value, so the counts 0, 1 and 2 retry and the
                // fourth consecutive failure sees 3 and resets. Below API 23 the check stops at
                // the version test, the counter is not incremented, and it is reset to 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && locationRetries++ < 3) {
                    // 获取权限的逻辑可通过错误回调中的ErrCode=12判断进行
                    if(amapLocation.getErrorCode()==AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION){
                        // The permission request is asynchronous, so the next line starts another
                        // attempt at once, whatever the user answers.
                        permission();// 如果缺失必要权限，先请求权限，然后重新调用定位
                        getLocation();// 如果缺失必要权限，先请求权限，然后重新调用定位
                    }else {
                        getLocation();
                    }
                } else {
                    locationRetries = 0;
                }
            }
        }

    }

    private void setToken() {
        // Token saved by loginSuccess on an earlier run; it defaults to empty.
        String tokenSting = BaseSharePrefrence.get("token", "");
        LogUtil.show(this, "tokenSting.length==" + tokenSting.length());

        String phone = BaseSharePrefrence.get("phone", "");
        // A phone number stored at an earlier login rebinds the push account on every launch.
        if (phone.length() > 0) {
            LogUtil.show(this, "phone == " + phone);
            bindAccount(phone);
        }

        if (tokenSting.length() != 0) {
            LogUtil.show(this, "token set");
            // Puts the saved token back into the page's localStorage under the key 'token'. The
            // value is placed between single quotes inside the script text.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 判断当前的手机的版本号
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // evaluateJavascript exists only from API 19; older devices run the same
                        // statement as a javascript: URL.
                        webView.evaluateJavascript("window.localStorage.setItem('token'," + "'" + tokenSting + "'" + ");", null);
                    } else {
                        webView.loadUrl("javascript:localStorage.setItem('token'," + "'" + tokenSting + "'" + ");");
                    }
                }
            });
        }

    }
//    根据通知回调
//    前往首页
    public static void webViewGoToHome(){
        LogUtil.show("MainActivity","webViewGoToHome");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Calls the page's appCallJs.toHome on the UI thread; exceptions are only
                    // printed.
                    myWebView.loadUrl("javascript:appCallJs.toHome()");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载指定链接
     *
     * @param url
     */
    public static void loadUrl(String url) {
        // Not posted to the handler, so it runs on the caller's thread; WebView calls belong on
        // the main thread.
        myWebView.loadUrl(url);
    }

    /**
     * 表单的结果回调
     *
     * @param requestCode
     * @param resultCode  选择照片的回调
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the album, camera and video requests feed the page's file chooser.
        if (requestCode != REQUEST_CODE_ALBUM && requestCode != REQUEST_CODE_CAMERA && requestCode != REQUEST_CODE_VIDEO_REQUEST) {
            return;
        }
        // Nothing is waiting for a file, so the result is dropped.
        if (uploadMessage == null && uploadMessageAboveL == null) {
            return;
        }

        Uri result = null;

        // Any result other than RESULT_OK, such as a cancel, answers null, which releases the
        // page's file input for another try.
        if (resultCode != RESULT_OK) {

            uploadImage(null);

        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ALBUM:
                case REQUEST_CODE_VIDEO_REQUEST:
                    // Album and video results carry their Uri in the intent data; a missing intent
                    // yields null.
                    result = intent != null ? intent.getData() : null;
                    uploadImage(result);
                    break;
                case REQUEST_CODE_CAMERA:
                    // The photo is compressed off the UI thread and written back over the same
                    // file, because the source and destination paths are the same.
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] objects) {
                            if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                                // 将图片转成文件
                                compressImageFile(mCurrentPhotoPath, mCurrentPhotoPath);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            Uri takePhotoResult = null;
                            // 拿到文件再转uri
                            if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                                // Returns a file Uri for the compressed photo, which is still at
                                // mCurrentPhotoPath.
                                takePhotoResult = Uri.fromFile(new File(mCurrentPhotoPath));
                            }
                            uploadImage(takePhotoResult);
                        }
                    }.execute();

                    break;
            }
        }
    }

    /**
     * Delivers one result to whichever callback is pending and clears it. The newer callback takes
     * an array, so one Uri is wrapped as a one-element array, while null is passed as null to mean
     * no file.
     */
    private void uploadImage(Uri result) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            if (result == null) {
                uploadMessageAboveL.onReceiveValue(null);
            } else {
                uploadMessageAboveL.onReceiveValue(new Uri[]{result});
            }
            uploadMessageAboveL = null;
        }
    }

    /**
     * 压缩图片
     */
    private void compressImageFile(String srcPath, String savePath) {
        File cacheFile = new File(srcPath);
        // Returns quietly if the camera wrote no file.
        if (!cacheFile.exists()) {
            return;
        }
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // Decodes at half width and half height, a quarter of the pixels: a 4000x3000 photo
        // becomes 2000x1500.
        newOpts.inSampleSize = 2;// 图片的长度和高度各减小为原来的二分之一
        // Decodes the full pixels rather than only reading the size.
        newOpts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        FileOutputStream fos = null;
        try {
            File file = new File(savePath);
            // On the camera path the file already exists at savePath, so it is opened directly;
            // otherwise it is created first.
            if (file.exists() || file.createNewFile()) {
                fos = new FileOutputStream(file);
                // Quality 10 out of 100, which gives a much smaller file at the cost of visible
                // detail.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fos);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled and the stream closed in finally, so both are released even
            // when writing throws.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //    H5登录成功
    @JavascriptInterface
    public void loginSuccess(String phone) {
        // Stores the phone at once so setToken can rebind push on the next launch.
        LogUtil.show(this,"loginSuccess===" + phone);
        BaseSharePrefrence.set("phone", phone);
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.show(this, "phone====" + phone);
                // Reads the token the page has stored and saves it natively, so setToken can
                // restore it on the next launch.
                webView.evaluateJavascript("window.localStorage.getItem('token');", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // evaluateJavascript returns the value JSON-encoded, so the quotes are
                        // removed: "\"abc\"" becomes abc.
                        String response = s.replace("\"", "");
                        LogUtil.show(mainActivity, "token saved");
                        BaseSharePrefrence.set("token", response);
                    }
                });

                // Binds push only for a non-empty phone number, the same check setToken uses.
                if (phone.length() > 0) {
                    bindAccount(phone);
                }
            }
        });


    }

    //    绑定推送
    private void bindAccount(String phone) {
        LogUtil.show(this, "绑定电话" + phone);
        PushServiceFactory.getCloudPushService().bindAccount(phone, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.show(mainActivity, "bindAccount --- onSuccess");
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtil.show(mainActivity, "bindAccount --- onFailed");

            }
        });

    }


    //拨打电话
    @JavascriptInterface
    public void callMoblieWithNum(String phoneNumber) {
        LogUtil.show(this, "callMoblieWithNum==" + phoneNumber);
        // Created on the JavaScript thread but used inside the runnable on the UI thread.
        RxPermissions rxPermissions = new RxPermissions(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dials immediately if the permission is already held; otherwise it asks, and
                // dials only if the user grants it.
                if (rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
                    callPhone(phoneNumber);
                } else {
                    rxPermissions
                            .request(Manifest.permission.CALL_PHONE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (!granted) {
                                        ToastUtils.show("权限不足,部分功能可能无法使用");
                                    } else {
                                        callPhone(phoneNumber);
                                    }
                                }
                            });
                }
            }
        });

    }

    @JavascriptInterface
    public void cleanCache() {
        LogUtil.show(this, "cleanCache");
        // The WebView clear calls must run on the UI thread, so the whole cleanup is posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.clearCache(true);         //清除webview缓存
                webView.clearHistory();            //清除webView历史记录
                webView.clearFormData();            //清除表单数据
                // Also removes files in the app's cache directory, below and including the
                // directory itself, through deleteDir.
                File dir = getCacheDir();
                deleteDir(dir);
            }
        });

    }

    /**
     * Deletes depth-first: children go before their parent, because File.delete fails on a
     * directory that is not empty.
     */
    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion at that point.
        for (int i = 0; files != null && i < files.length; i++) {
            deleteDir(files[i]);
        }
        // The return value is ignored, so files that cannot be deleted are skipped without notice.
        dir.delete();
    }

//    打开浏览器
    @JavascriptInterface
    public void goSystemExplorerWithUrl(String url) {
        LogUtil.show(this,"goSystemExplorerWithUrl=="+url);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // Starts ACTION_VIEW on the parsed URL, which is handled by whatever app claims
                // its scheme.
                intent.setData(Uri.parse(url));//Url 就是你要打开的网址
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent); //启动浏览器
            }
        });
    }
//    设置页
    @JavascriptInterface
    public void goToAppSystemSetting() {
        // Opens this app's system detail settings page through a package: URI; it runs on the
        // calling thread without posting.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.getApplicationContext().getPackageName(), null));
        this.startActivity(intent);
    }

    @JavascriptInterface
    public void speakVoice(String textVoice) {
        // Reads the text aloud through the shared TextToSpeech in newNotification.
        newNotification(textVoice);

    }
    @JavascriptInterface
    public void loginOut(){
        LogUtil.show(this,"loginOut");
        // Both runnables go to the same handler in order, so the preferences are cleared before
        // the cache cleanup posted by cleanCache runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.show(this, "退出登录");
                BaseSharePrefrence.clear();
            }
        });
        cleanCache();

    }

    /**
     * Load web view.
     *
     * @param url the url
     */
    public void loadWebView(String url) {
        // Starts loading and then exposes this activity to page scripts as window.jsCallApp.
        webView.loadUrl(url);
        webView.addJavascriptInterface(this, "jsCallApp");//注册供H5调用的接口 jsCallApp
        //监听白屏
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // When the page reaches 100%, the launch image zooms out and is hidden 300 ms
                // later. The visibility check means only the first completed load plays the
                // animation.
                if(newProgress>=100){//判断白屏
                    if(launchImage.getVisibility()==View.VISIBLE){
                        RxAnimationTool.zoomIn(launchImage, 0,  RxDeviceTool.getScreenHeight(RxTool.getContext()) / 2);
                        RxTool.delayToDo(300, new OnSimpleListener() {
                            @Override
                            public void doSomething() {
                                launchImage.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                Log.e("sssss", "onReceivedIcon");
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                Log.e("sssss", "onGeolocationPermissionsShowPrompt");
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.e("sssss", "onShowFileChooser");
                // Only the first accepted MIME type decides the route.
                if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    if (TextUtils.equals("image/*", fileChooserParams.getAcceptTypes()[0])) {
                        // The callback is saved before the picker opens so that onActivityResult
                        // or a cancel can answer it.
                        uploadMessageAboveL= filePathCallback;
                        uploadPicture();
                    } else if (TextUtils.equals("video/*", fileChooserParams.getAcceptTypes()[0])) {
                        uploadMessageAboveL= filePathCallback;
                        goVideo();
                    } else {
                        // Other types are answered with null straight away, so the page is not
                        // left waiting.
                        filePathCallback.onReceiveValue(null);
                    }
                }

                // Returning true tells the WebView that the app will answer filePathCallback
                // itself.
                return true;
            }

            // 旧版WebView的文件选择回调
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.e("sssss", "openFileChooser");
                if (!TextUtils.isEmpty(acceptType)) {
                    if (TextUtils.equals("image/*", acceptType)) {
                        uploadMessage = uploadMsg;
                        uploadPicture();
                    } else if (TextUtils.equals("video/*", acceptType)) {
                        uploadMessage = uploadMsg;
                        goVideo();
                    } else {
                        uploadMsg.onReceiveValue(null);
                    }
                }
            }

        });
    }

    /**
     * Init view.
     */
    public void initView() {
        // MyWebView reports load errors through this interface; a toast is shown first when there
        // is no network.
        webView.setWebInterface(new MyWebView.WebInterface() {
            @Override
            public void showErr(boolean show) {
                if (!RxNetTool.isConnected(MainActivity.this)){
                    ToastUtils.show("网络好像出问题了");
                }
                MainActivity.this.showErr(show);
            }
        });
        // Both views send clicks to onClick: the back icon closes the activity and the overlay
        // reloads the page.
        errorBack.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        guideLayout = findViewById(R.id.viewPager);
        // The guide shows only when no flag is stored under the current version code; with version
        // 12 the key is "12".
        guideLayout.setVisibility(RxSPTool.getBoolean(this, String.valueOf(RxDeviceTool.getAppVersionNo(this))) ? View.GONE : View.VISIBLE);
        // Written at once, so the next launch of the same version skips the guide, while a new
        // version code shows it again.
        RxSPTool.putBoolean(this, String.valueOf(RxDeviceTool.getAppVersionNo(this)), true);

        GlideViewPager viewPager = findViewById(R.id.splase_viewpager);
        TransIndicator indicator = findViewById(R.id.splase_bottom_layout);
        Button start = findViewById(R.id.splase_start_btn);
        // Copies the resource ids into the list form that PageBean needs.
        List<Integer> datas = new ArrayList<>();
        for (int i = 0; i < RES.length; i++) {
            datas.add(RES[i]);
        }

        // Links the pages with the dot indicator and the start button that the pager reveals.
        PageBean<Integer> pageBean = new PageBean.Builder<Integer>()
                .data(datas)
                //设置点指示器
                .indicator(indicator)
                //设置打开页面
                .openView(start)
                .builder();

        // Each page inflates guide_image_layout and shows one image from RES.
        viewPager.setPageListener(pageBean, R.layout.guide_image_layout, new PageHelperListener<Integer>() {
            @Override
            public void getItemView(View view, Integer data) {
                ImageView imageView = view.findViewById(R.id.icon);
                imageView.setImageResource(data);

            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the guide only; the WebView below has been loading the whole time.
                guideLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Before API 23 permissions are granted at install, so nothing is requested.
     */
    private void permission(){
        RxPermissions rxPermissions = new RxPermissions(this);// where this is an Activity or Fragment instance
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // RxPermissions emits a single Boolean that is true only when every listed permission
            // is granted, so a toast appears if any one is refused.
            rxPermissions
                    .request(Manifest.permission.CALL_PHONE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (!granted) {
                                ToastUtils.show("权限不足,部分功能可能无法使用");
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: WebView history, then the guide overlay, then the exit
        // confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            // 优先让webview回退
            if (webView.canGoBack()) {
                webView.goBack();//WebView可以加载历史网页
            } else {
                // 引导页在显示就让引导页隐藏
                if (guideLayout.getVisibility() == View.VISIBLE) {
                    guideLayout.setVisibility(View.GONE);
                } else if (RxTool.isFastClick(500)) {
                    new AlertDialog.Builder(this).setTitle(getString(R.string.app_name)).setMessage("是否确定退出")
                            .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                }
            }
            // super is not called for the back key, so the default back handling does not start
            // here; the activity closes only through the dialog.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // The error overlay reloads the page when tapped, and the back icon closes the activity.
        switch (view.getId()) {
            case R.id.error_layout:
                webView.reload();
                break;
            case R.id.error_back:
                finish();
                break;
        }
    }

    /**
     * 点击上传图片
     */
    public void uploadPicture() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("请选择图片上传方式");
        // Dismissing the dialog with back or an outside tap answers null, so the page's file input
        // is not left pending.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        });
        //	添加一个照相
        dialog.setPositiveButton("相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 检查是否申请了权限
                if (ActivityCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // The camera needs both the camera and storage permissions. When one is
                    // missing it is requested, and onRequestPermissionsResult then answers null so
                    // the user picks again.
                    if (ActivityCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        takePhoto();
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_CODE_PERMISSION_CAMERA);
                    }
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA},
                            REQUEST_CODE_PERMISSION_CAMERA);
                }
            }
        });
        //添加一个相册
        dialog.setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the system content picker for images; the result returns under
                // REQUEST_CODE_ALBUM.
                chooseAlbumPic();
            }
        });
        AlertDialog chooseDialog = dialog.create();
        chooseDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result for this code, granted or not, answers the pending chooser with null, so the
        // user starts the upload again.
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
            // 权限结果返回后先回复网页，再次选择时继续
            uploadImage(null);
        }
    }

    /**
     * 照相获取图片
     */
    public void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 创建文件
        long currentTimeMillis = System.currentTimeMillis();
        // The file lives in the app-specific external Pictures directory, with the current time in
        // milliseconds as its name prefix.
        File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), currentTimeMillis + "_upload.png");
        Uri photoURI;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            photoURI=FileProvider.getUriForFile(this,"com.example.baikuangtake_outshopedition.fileprovider",photoFile);
        }else{
            photoURI = Uri.fromFile(photoFile);
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // Saved for onActivityResult, which compresses and returns this file.
        mCurrentPhotoPath = photoFile.getAbsolutePath();
        // 回调
        startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
    }

    /**
     * 选择相册
     */
    public void chooseAlbumPic() {
        // Opens openable images from any picker app, shown through a chooser.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_CODE_ALBUM);
    }

    /**
     * 选择视频
     */
    private void goVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // A quality of 1 asks for high quality, and the duration limit is 100 seconds; the
        // recorded Uri returns in the intent data.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 100);
        startActivityForResult(intent, REQUEST_CODE_VIDEO_REQUEST);
    }

    /**
     * 拨打电话（直接拨打）
     *
     */
    private void callPhone(String phoneNum) {

        // Only a SIM that is absent or unknown blocks the call; every other state, including not
        // ready or locked, still dials.
        int state = ((TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE)).getSimState();
        boolean isOK = true;
        switch (state) {
            case TelephonyManager.SIM_STATE_ABSENT:
                isOK = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                isOK = false;
                break;
        }
        if (isOK) {
            Intent intent = new Intent();
            // ACTION_CALL dials without a confirmation screen, which is why callMoblieWithNum
            // makes sure CALL_PHONE is granted first.
            intent.setAction(Intent.ACTION_CALL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("tel:" + phoneNum));
            this.startActivity(intent);
        } else {
            ToastUtils.show("当前好像无法拨号");
        }
    }
    //    检查是否有通知权限
    private void checkNotificationsEnabled() {
        // The prompt appears only while notifications are turned off for this app.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(this);
            rxDialogSureCancel.setTitle("温馨提示");
            // Not cancelable, so the user must choose one of the two buttons.
            rxDialogSureCancel.setCancelable(false);
            rxDialogSureCancel.setCancel("残忍拒绝");
            rxDialogSureCancel.setContent("请开启通知权限,和自动启动,以便及时收到重要提醒");
            rxDialogSureCancel.setSure("去设置");
            rxDialogSureCancel.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.show("拒绝后不能及时收到消息提醒");
                    rxDialogSureCancel.dismiss();
                }
            });
            rxDialogSureCancel.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSureCancel.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // Sends the user to this app's detail settings, the same page
                    // goToAppSystemSetting opens.
                    intent.setData(Uri.fromParts("package", MainActivity.this.getApplicationContext().getPackageName(), null));
                    MainActivity.this.startActivity(intent);
                }
            });
            rxDialogSureCancel.show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created by getLocation, if one was ever made.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        if (tts != null) {
            // Shut down and nulled, so the next newNotification call builds a new engine.
            tts.shutdown();
            tts = null;
        }
    }

    /**
     * New notification.
     */
    public static void newNotification(String title) {
        // Built lazily on the last created activity. Setup is asynchronous and the init callback
        // does nothing, so readiness is never checked.
        if (tts == null) {
            tts = new TextToSpeech(mainActivity, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {

                }
            });
        }
        // Every call waits 1500 ms before speaking, which gives a newly created engine time to
        // initialise.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // QUEUE_ADD appends, so several messages play one after another rather than
                // interrupting each other.
                tts.speak(title, TextToSpeech.QUEUE_ADD, null);
            }
        }, 1500);

    }

}
