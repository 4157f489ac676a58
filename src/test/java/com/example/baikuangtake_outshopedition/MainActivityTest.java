/*
 * Tests MainActivity and the start screens in a simulated device whose main looper only runs
 * queued work when a test calls idle or idleFor. Most tests go through launch(), which sets the
 * activity up and refuses its startup permission request, so every test begins with those
 * permissions denied. The tests then call the page's JavaScript interface, the WebView clients and
 * onActivityResult directly, and read the results back through shadows: started intents, toasts,
 * dialogs, loaded URLs and preferences. The page callback records what each file chooser hands
 * back, so a test can check both the Uris and how many answers were given.
 */
package com.example.baikuangtake_outshopedition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.example.baikuangtake_outshopedition.function.start.Base.BaseSharePrefrence;
import com.example.baikuangtake_outshopedition.function.start.Http.HttpApi;
import com.example.baikuangtake_outshopedition.function.start.StartActivity;
import com.example.baikuangtake_outshopedition.function.start.guide.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The application built for the current test; its shadow grants and denies permissions, and
     * its system services are the ones the activity sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Last value the page callback received, left null when a chooser answers with null.
     */
    private Uri[] picked;
    /**
     * Counts every answer, null ones included, so a test can check that a chooser answered exactly
     * once or not at all.
     */
    private int answers;
    /**
     * Passed to onShowFileChooser as the page's callback.
     */
    private final ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
        @Override
        public void onReceiveValue(Uri[] value) {
            picked = value;
            answers++;
        }
    };

    /** Each test is a new start of the app: its preferences are read again from their file. */
    @Before
    public void newStart() {
        // The static field is cleared because class statics outlive a single test, so without this
        // an object opened in an earlier test would carry over.
        ReflectionHelpers.setStaticField(BaseSharePrefrence.class, "sp", null);
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as work the activity posts from
        // a callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Moves the looper clock forward and runs the delayed tasks that fall due in that span,
        // which is how the tests reach animation ends and delayed speech.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches MainActivity and refuses its startup permission request. */
    private MainActivity launch() {
        // setup() takes the activity through create, start and resume; idle() then runs the
        // startup work it posts, which includes the permission request that answerPermissions
        // consumes.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        return activity;
    }

    /** The object that the page calls as jsCallApp. */
    private static MainActivity js(MainActivity activity) {
        // Returns the object registered under that name, so tests call its methods exactly as the
        // page would.
        return (MainActivity) shadowOf(activity.webView).getJavascriptInterface("jsCallApp");
    }

    private static boolean logged(String msg) {
        // ShadowLog keeps every captured log line; this matches a whole message exactly, not a
        // part of it.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /** Answers the pending permission request as the system's permission screen would. */
    private static void answerPermissions(Activity activity, int result) {
        // A permission request arrives as an activity started for a result that carries the
        // permission names. The reply copies those names and gives each the same result, so three
        // requested names come back with three equal results. Taking the request consumes it, so a
        // later call sees the next one; with no request pending the intent is null and this
        // throws.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Lets the work the result handler posts, such as a toast, run before the test asserts.
        idle();
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals the given text; dialog
     * buttons are found this way because they are TextViews.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // When performClick returns false, the caller's loop goes on to the next sibling.
            return view.performClick();
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and the
        // method returns false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertSettingsOpened(Activity activity) {
        Intent settings = started(activity);
        // Application settings are opened with the app-details action and a package: URI naming
        // this app.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    private static WebChromeClient.FileChooserParams accept(String type) {
        // Only the accept types carry information; every other member returns a fixed mode, false
        // or null.
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    private boolean choose(MainActivity activity, String type) {
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // Calls the registered chrome client as the WebView would for a page file input, with page
        // as the callback; the result is whether the client takes the request.
        return chrome.onShowFileChooser(activity.webView, page, accept(type));
    }

    @Test
    public void appStartMakesTheChannelAndRegistersPush() {
        // No activity is launched here; idle() only runs the work already queued once the
        // application exists, and the channel with id 1 and the push log line must appear after
        // it.
        idle();
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("1");
        assertEquals("新消息通知", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals(Color.RED, channel.getLightColor());
        assertArrayEquals(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}, channel.getVibrationPattern());
        assertTrue(logged("init cloudchannel success"));
    }

    @Test
    public void launchBindsSetsUpAndLoadsThePageAndAsksPermissions() {
        // The token is stored before launch so it can reach the user agent string.
        BaseSharePrefrence.set("token", "t1");
        MainActivity activity = launch();
        assertNotNull(activity.launchImage);
        assertNotNull(activity.errorImg);
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        // The whole user agent is replaced by a JSON object holding the version name and the
        // stored token.
        assertEquals("{\"APPVersionName\":\"1.0.0\",\"token\":\"t1\"}", activity.webView.getSettings().getUserAgentString());
        assertEquals("https://merchant.example", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(activity, js(activity));
        // CALL_PHONE is among the startup permissions; since launch refused them, the newest toast
        // is the permission-shortage text.
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CALL_PHONE));
        assertEquals("权限不足,部分功能可能无法使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsOffShowTheDialogWithItsTwoButtons() {
        // With notifications turned off, launch shows a dialog with two buttons.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The refuse button shows a toast and dismisses the dialog.
        click(dialog.getWindow().getDecorView(), "残忍拒绝");
        assertEquals("拒绝后不能及时收到消息提醒", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // A second launch is needed because the first dialog was already dismissed; its other
        // button must open the app settings.
        MainActivity activity = launch();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去设置");
        assertSettingsOpened(activity);
    }

    @Test
    public void fullProgressZoomsTheLaunchImageOut() {
        MainActivity activity = launch();
        // Full progress starts the zoom-out but leaves the image visible; it is gone only after
        // the looper clock has moved 300 ms.
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.VISIBLE, activity.launchImage.getVisibility());
        idleFor(300);
        assertEquals(View.GONE, activity.launchImage.getVisibility());
    }

    @Test
    public void guideShowsOncePerVersionAndItsStartButtonHidesIt() {
        MainActivity activity = launch();
        View guide = activity.findViewById(R.id.viewPager);
        ViewPager pager = activity.findViewById(R.id.splase_viewpager);
        View start = activity.findViewById(R.id.splase_start_btn);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The guide overlay has three pages, and its start button stays hidden until the last page
        // is current.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2, false);
        idle();
        // The indicator child at the current page's index is the one marked selected.
        assertTrue(((ViewGroup) activity.findViewById(R.id.splase_bottom_layout)).getChildAt(2).isSelected());
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // A launch later in the same test keeps the preferences written by the click, so the guide
        // stays hidden: it is shown once per version.
        assertEquals(View.GONE, launch().findViewById(R.id.viewPager).getVisibility());
    }

    @Test
    public void savedLoginIsRestored() {
        // The login is written straight into the default preferences file, named after the
        // package, which is the file the app reads on launch.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("token", "t2").putString("phone", "13800000000").commit();
        MainActivity activity = launch();
        // The restored token is pushed into the page's localStorage by evaluated JavaScript, and
        // the push account is bound.
        assertEquals("window.localStorage.setItem('token','t2');", shadowOf(activity.webView).getLastEvaluatedJavascript());
        assertTrue(logged("bindAccount --- onSuccess"));
    }

    @Test
    public void loginSuccessSavesPhoneAndTokenAndBindsPush() {
        MainActivity activity = launch();
        js(activity).loginSuccess("13900000000");
        // The interface call does its work through the main looper, so idle() is needed before the
        // evaluated script is visible.
        idle();
        assertEquals("window.localStorage.getItem('token');", shadowOf(activity.webView).getLastEvaluatedJavascript());
        // WebView hands evaluated results back as JSON, so the token comes quoted; the stored
        // value t3 has the quotes removed.
        shadowOf(activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"t3\"");
        idle();
        assertEquals("13900000000", BaseSharePrefrence.get("phone", ""));
        assertEquals("t3", BaseSharePrefrence.get("token", ""));
        assertTrue(logged("bindAccount --- onSuccess"));
    }

    @Test
    public void loginOutClearsPreferencesAndCache() {
        MainActivity activity = launch();
        // The phone is stored after launch, so the empty default read below proves that loginOut
        // removed it.
        BaseSharePrefrence.set("phone", "13900000000");
        js(activity).loginOut();
        idle();
        assertEquals("", BaseSharePrefrence.get("phone", ""));
        assertTrue(shadowOf(activity.webView).wasClearHistoryCalled());
    }

    @Test
    public void cleanCacheClearsTheWebViewAndDeletesTheCacheDir() {
        MainActivity activity = launch();
        // The cache directory is taken before the call because the call deletes it.
        File cache = activity.getCacheDir();
        js(activity).cleanCache();
        idle();
        assertTrue(shadowOf(activity.webView).didClearCacheIncludeDiskFiles());
        assertTrue(shadowOf(activity.webView).wasClearHistoryCalled());
        assertTrue(shadowOf(activity.webView).wasClearFormDataCalled());
        assertFalse(cache.exists());
    }

    @Test
    public void callDialsWithASimAndPermission() {
        MainActivity activity = launch();
        // Permission is granted after launch, which refused it; with a ready SIM the call is
        // dialed directly with ACTION_CALL rather than opening the dialer.
        grant(Manifest.permission.CALL_PHONE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        js(activity).callMoblieWithNum("10086");
        idle();
        Intent call = started(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void callWithoutSimOrPermissionDoesNotDial() {
        MainActivity activity = launch();
        grant(Manifest.permission.CALL_PHONE);
        // An absent SIM and an unknown SIM state give the same can't-dial toast; resetting toasts
        // each round makes sure the toast comes from this round.
        for (int state : new int[]{TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_UNKNOWN}) {
            shadowOf(activity.getSystemService(TelephonyManager.class)).setSimState(state);
            ShadowToast.reset();
            js(activity).callMoblieWithNum("10086");
            idle();
            assertEquals("当前好像无法拨号", ShadowToast.getTextOfLatestToast());
        }
        // Without the permission, the call asks for CALL_PHONE alone, and refusing it shows the
        // shortage toast.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        ShadowToast.reset();
        js(activity).callMoblieWithNum("10086");
        idle();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("权限不足,部分功能可能无法使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserAndSettingsOpen() {
        MainActivity activity = launch();
        // The browser is opened with ACTION_VIEW on the URL exactly as the page passed it.
        js(activity).goSystemExplorerWithUrl("https://example.com/a");
        idle();
        Intent view = started(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());

        js(activity).goToAppSystemSetting();
        assertSettingsOpened(activity);
    }

    @Test
    public void speakVoiceSpeaksTheText() {
        MainActivity activity = launch();
        js(activity).speakVoice("您有新订单");
        // The TTS instance is read before moving the clock, because it exists as soon as
        // speakVoice returns.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        idleFor(1400);
        // Speech is delayed: nothing has been spoken after 1400 ms, and the text is spoken by 1500
        // ms.
        assertNull(shadowOf(tts).getLastSpokenText());
        idleFor(100);
        assertEquals("您有新订单", shadowOf(tts).getLastSpokenText());
    }

    /** A location client that records its calls instead of locating. */
    private static class Client extends AMapLocationClient {
        int starts;
        int stops;
        AMapLocationClientOption option;

        Client(Context context) {
            super(context);
        }

        @Override
        public void setLocationOption(AMapLocationClientOption option) {
            this.option = option;
        }

        @Override
        public void startLocation() {
            starts++;
        }

        @Override
        public void stopLocation() {
            stops++;
        }
    }

    @Test
    public void getLocationStartsTheClientWithItsOptions() {
        MainActivity activity = launch();
        // With no client set, getLocation creates one; the real client is then destroyed and
        // replaced by the recording one.
        js(activity).getLocation();
        assertNotNull(activity.mLocationClient);
        activity.mLocationClient.onDestroy();
        Client client = new Client(activity);
        activity.mLocationClient = client;
        // The call reuses the client already in the field, so the options are set on the recording
        // client and it is started once.
        js(activity).getLocation();
        assertEquals(1, client.starts);
        AMapLocationClientOption option = client.option;
        assertEquals(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, option.getLocationMode());
        // The options ask for one high-accuracy fix that is the latest one, with a 20000 ms HTTP
        // timeout and the location cache turned off.
        assertTrue(option.isOnceLocation() && option.isOnceLocationLatest());
        assertEquals(20000, option.getHttpTimeOut());
        assertFalse(option.isLocationCacheEnable());
    }

    @Test
    public void locationResultGoesToThePageAndErrorsLocateAgain() {
        MainActivity activity = launch();
        Client client = new Client(activity);
        activity.mLocationClient = client;
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(30.5);
        location.setLongitude(114.25);
        // A good fix stops the client and sends the coordinates to the page as strings, so 30.5
        // and 114.25 reach updateLocation as "30.5" and "114.25".
        activity.onLocationChanged(location);
        idle();
        assertEquals(1, client.stops);
        assertEquals("javascript:appCallJs.updateLocation({\"latitude\":\"30.5\",\"longitude\":\"114.25\"})",
                shadowOf(activity.webView).getLastLoadedUrl());

        AMapLocation failed = new AMapLocation("gps");
        // Error code 4 only starts locating again.
        failed.setErrorCode(4);
        activity.onLocationChanged(failed);
        assertEquals(1, client.starts);

        // The earlier request is kept so the assertion can prove that code 12 makes a new one.
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
        failed = new AMapLocation("gps");
        // Error code 12 asks again for permissions that include fine location and starts locating
        // again, so starts goes to 2.
        failed.setErrorCode(12);
        activity.onLocationChanged(failed);
        assertNotSame(before, shadowOf(activity).getLastRequestedPermission());
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(2, client.starts);
        // Two more code-12 results add only one start between them, bringing starts to 3.
        activity.onLocationChanged(failed);
        activity.onLocationChanged(failed);
        assertEquals(3, client.starts);
    }

    @Test
    public void imageChooserTakesAnAlbumPicture() {
        MainActivity activity = launch();
        // An image accept type opens a dialog first; its negative button chooses the album.
        assertTrue(choose(activity, "image/*"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // The album is opened through a chooser that wraps a GET_CONTENT intent.
        assertEquals(Intent.ACTION_CHOOSER, album.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) album.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri uri = Uri.parse("content://media/1");
        // The data Uri of the result comes back to the page as a one-element array.
        activity.onActivityResult(album.requestCode, Activity.RESULT_OK, new Intent().setData(uri));
        assertArrayEquals(new Uri[]{uri}, picked);
    }

    /**
     * Opens the image dialog and takes its positive button, the camera choice.
     */
    private void pickCamera(MainActivity activity) {
        choose(activity, "image/*");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void imageChooserCameraAsksPermissionsThenHandsBackTheCompressedPhoto() throws Exception {
        MainActivity activity = launch();
        pickCamera(activity);
        // The first camera choice asks only for CAMERA; refusing it answers the page once so the
        // page is not left waiting.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(1, answers);
        grant(Manifest.permission.CAMERA);
        pickCamera(activity);
        // With CAMERA granted, the next choice asks only for external storage write access.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The permission is granted before the answer so that later permission checks agree with
        // the granted result.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        pickCamera(activity);

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output is a content Uri from the app's file provider; its last segment names
        // the file in the external Pictures directory.
        assertEquals("com.example.baikuangtake_outshopedition.fileprovider", output.getAuthority());
        File photo = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // Writes a 40 by 40 PNG where the camera would store its photo.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Runs AsyncTask work inline so that the compression finishes inside onActivityResult,
        // before idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        idle();
        // The page gets a file Uri for the same path, not the provider Uri.
        assertArrayEquals(new Uri[]{Uri.fromFile(photo)}, picked);
        try (FileInputStream in = new FileInputStream(photo)) {
            // The file now starts with the JPEG start-of-image marker, so the PNG was compressed
            // again as JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void chooserAcceptTypesAndResultCodes() throws Exception {
        MainActivity activity = launch();
        choose(activity, "video/*");
        ShadowActivity.IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
        // A video accept type starts video capture directly, without the dialog.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.intent.getAction());
        // A result for request code 4 does not answer the page.
        activity.onActivityResult(4, Activity.RESULT_CANCELED, null);
        assertEquals(0, answers);
        // Cancelling the video request answers once with null; a later OK result finds the
        // callback already used and answers nothing.
        activity.onActivityResult(video.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers);
        assertNull(picked);
        activity.onActivityResult(video.requestCode, Activity.RESULT_OK, null);
        assertEquals(1, answers);

        // picked is made non-null so the null check proves an unknown type answers null at once
        // and starts nothing; answers reaches 2.
        picked = new Uri[0];
        choose(activity, "text/plain");
        assertNull(picked);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        choose(activity, "image/*");
        // Cancelling the image dialog also answers the page, making 3 answers in all.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertEquals(3, answers);

        // Starts as Uri.EMPTY so the assertion proves the callback overwrote it.
        final Uri[] old = {Uri.EMPTY};
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // The older openFileChooser form takes a single-Uri callback; it is reached by reflection
        // on the client's class.
        java.lang.reflect.Method openFileChooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class);
        openFileChooser.setAccessible(true);
        openFileChooser.invoke(chrome, new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                old[0] = value;
            }
        }, "video/*", "");
        Uri clip = Uri.parse("content://media/2");
        // The older callback receives the result's data Uri alone, not an array.
        activity.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, new Intent().setData(clip));
        assertEquals(clip, old[0]);
    }

    @Test
    public void pageErrorShowsTheErrorLayoutWhichReloadsOrFinishes() {
        MainActivity activity = launch();
        // With no active network, a page error shows the error layout and the network toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "offline", HttpApi.WEB_URL_RELEASE);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        assertEquals("网络好像出问题了", ShadowToast.getTextOfLatestToast());
        // Clicking the layout reloads once; the next page start hides the layout, and the back
        // control finishes the activity.
        activity.errorLayout.performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, HttpApi.WEB_URL_RELEASE, null);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        activity.errorBack.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyGoesBackThenHidesTheGuideThenAsksToExitOnADoublePress() {
        MainActivity activity = launch();
        View guide = activity.findViewById(R.id.viewPager);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(activity.webView).setCanGoBack(true);
        // While the WebView can go back, the back key goes back and leaves the guide shown.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertEquals(View.VISIBLE, guide.getVisibility());

        shadowOf(activity.webView).setCanGoBack(false);
        // With no history left, the back key hides the guide instead.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, guide.getVisibility());

        // After 1000 ms, one back press shows no dialog; a second press right after shows the exit
        // dialog, and confirming finishes the activity.
        idleFor(1000);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确定退出", shadowOf(exit).getMessage());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationCallsReachThePage() {
        MainActivity activity = launch();
        // The static calls reach the launched activity's WebView; going home needs idle() before
        // the javascript URL is loaded, while loadUrl is seen at once.
        MainActivity.webViewGoToHome();
        idle();
        assertEquals("javascript:appCallJs.toHome()", shadowOf(activity.webView).getLastLoadedUrl());
        MainActivity.loadUrl("https://example.com/order");
        assertEquals("https://example.com/order", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void startActivityPagesThenOpensMainActivity() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.splase_viewpager);
        // StartActivity's pager has three pages, and the first one shows an icon drawable.
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.icon)).getDrawable());
        pager.setCurrentItem(2, false);
        // The start button on the last page starts MainActivity.
        activity.findViewById(R.id.splase_start_btn).performClick();
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void guideActivityBindsItsImage() throws Exception {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The field is read by reflection and must hold the same view as the one with id image.
        java.lang.reflect.Field image = GuideActivity.class.getDeclaredField("imageView");
        image.setAccessible(true);
        assertEquals(activity.findViewById(R.id.image), image.get(activity));
    }
}
