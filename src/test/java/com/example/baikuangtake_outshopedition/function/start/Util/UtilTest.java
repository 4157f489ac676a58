/*
 * Checks the utility classes with native graphics, so bitmap sizes and pixel colours are real
 * rather than simulated. Each test builds its own inputs, mostly solid-colour bitmaps from filled,
 * and asserts the exact sizes, pixels and recycling that each bitmap call produces, along with
 * date formats, device values, intent helpers, typed preferences, log tags and recycling.
 */
package com.example.baikuangtake_outshopedition.function.start.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.example.baikuangtake_outshopedition.function.start.Base.BaseSharePrefrence;
import com.example.baikuangtake_outshopedition.function.start.guide.GuideActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel, so the colour checks below do not depend on the corners.
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void saveScalesAFileToTheWidth() {
        String ori = new File(app.getCacheDir(), "ori.png").getPath();
        // The destination sits in a subdirectory that does not exist yet, so the successful save
        // creates it.
        String dest = new File(app.getFilesDir(), "out/dest.png").getPath();
        // The source is 800 by 600; scaling to width 400 keeps the ratio, giving 400 by 300, and
        // the call returns the destination path.
        assertTrue(BmpUtil.save(filled(800, 600, Color.BLUE), Bitmap.CompressFormat.PNG, ori));
        assertEquals(dest, BmpUtil.save("file://" + ori, dest, 400, Bitmap.CompressFormat.PNG));
        Bitmap saved = BitmapFactory.decodeFile(dest);
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        // A missing source returns null, and afterwards the destination no longer exists even
        // though the call above had written it.
        assertNull(BmpUtil.save(ori + ".missing", dest, 400, Bitmap.CompressFormat.PNG));
        assertFalse(new File(dest).exists());
    }

    @Test
    public void scaleRules() {
        Bitmap wide = filled(800, 600, Color.RED);
        // A width of 0 returns the same instance; 400 from 800 by 600 gives height 400 × 600 / 800
        // = 300, and true recycles the source.
        assertSame(wide, BmpUtil.scaleByWidthAuto(wide, 0, true));
        Bitmap half = BmpUtil.scaleByWidthAuto(wide, 400, true);
        assertEquals(300, half.getHeight());
        assertTrue(wide.isRecycled());

        Bitmap tall = filled(600, 800, Color.RED);
        assertSame(tall, BmpUtil.scaleByHeightAuto(tall, 0, true));
        // Height 400 from 600 by 800 gives width 300; false leaves the source usable.
        Bitmap byHeight = BmpUtil.scaleByHeightAuto(tall, 400, false);
        assertEquals(300, byHeight.getWidth());
        assertFalse(tall.isRecycled());

        // A width of 0 keeps the source width of 600 while the height becomes 50.
        Bitmap sized = BmpUtil.scale(tall, 0, 50, true);
        assertEquals(600, sized.getWidth());
        assertEquals(50, sized.getHeight());
        assertTrue(tall.isRecycled());
        // A recycled source gives null, and so does a negative width, which also leaves its source
        // unrecycled.
        assertNull(BmpUtil.scale(tall, 10, 10, true));
        assertNull(BmpUtil.scale(sized, -1, 10, true));
        assertFalse(sized.isRecycled());
    }

    @Test
    public void clearWhiteEdgeCropsTheMarginsOrTheLowerDarkPart() {
        Paint black = new Paint();
        Bitmap margins = filled(100, 100, Color.WHITE);
        // Draws a black band over columns 20 to 79, full height, on white.
        new Canvas(margins).drawRect(20, 0, 80, 100, black);
        Bitmap cropped = BmpUtil.clearWhiteEdge(margins, true);
        // The crop begins at the band's first column and, at 61 wide, keeps one white column after
        // it; the full height stays because the band spans it.
        assertEquals(61, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertEquals(Color.BLACK, cropped.getPixel(0, 0));
        assertTrue(margins.isRecycled());

        Bitmap lower = filled(100, 100, Color.WHITE);
        // A 30-row black band at the bottom; with false the result is 100 wide and 40 rows high.
        new Canvas(lower).drawRect(0, 70, 100, 100, black);
        Bitmap bottom = BmpUtil.clearWhiteEdge(lower, false);
        assertEquals(100, bottom.getWidth());
        assertEquals(40, bottom.getHeight());

        Bitmap dark = filled(100, 100, Color.BLACK);
        // An image with no white to remove comes back as the same instance.
        assertSame(dark, BmpUtil.clearWhiteEdge(dark, true));
    }

    @Test
    public void rotateRoundAndViewBitmaps() {
        // A 90 degree turn swaps the sides, so 40 by 20 becomes 20 by 40.
        Bitmap rotated = BmpUtil.rotate(filled(40, 20, Color.GREEN), 90);
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());

        Bitmap round = BmpUtil.round(filled(40, 40, Color.GREEN), 10);
        // Radius 10 makes the corner pixel fully transparent and leaves the centre green.
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(Color.GREEN, round.getPixel(20, 20));

        View view = new View(app);
        view.setBackgroundColor(Color.BLUE);
        // The view is laid out 30 by 10 by hand, so the captured bitmap takes its size and
        // background.
        view.layout(0, 0, 30, 10);
        Bitmap shot = BmpUtil.getBmpByView(view);
        assertEquals(30, shot.getWidth());
        assertEquals(Color.BLUE, shot.getPixel(5, 5));
    }

    @Test
    public void dateHelperFormats() {
        TimeZone zone = TimeZone.getDefault();
        // UTC is set so 97445000 ms reads as one day plus 3 h 4 min 5 s, that is 1970-01-02
        // 03:04:05; the finally restores the default for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("1970-01-02 03:04:05", DateHelper.getDateStringByMillis(97445000L));
            assertEquals("19700102", DateHelper.formatDate(new Date(97445000L), DateHelper.YYYYMMDD));
            assertTrue(DateHelper.getCurrentDate().matches("\\d{8}"));
            assertTrue(DateHelper.getCurrentTime().matches("\\d{6}"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void deviceInfo() throws Exception {
        // The phone-state permission is granted before the phone info is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        JSONObject info = DeviceInfoUtil.getPhoneInfo(activity);
        assertEquals(Build.VERSION.SDK_INT, info.getInt("platform_api_level"));
        assertEquals("1.0.0", info.getString("app_version"));
        assertEquals(DeviceInfoUtil.getWidth(activity), info.getInt("screen_width"));
        assertEquals(1, DeviceInfoUtil.getAppCode(activity));
        assertEquals(17, DeviceInfoUtil.dip2px(activity, 11));
        assertEquals(11, DeviceInfoUtil.px2dip(activity, 17));
    }

    @Test
    public void intentUtilsStartAndReadTheBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("s", "v");
        bundle.putInt("i", 7);
        bundle.putDouble("d", 1.5);
        // Started from the application context, so the intent must carry FLAG_ACTIVITY_NEW_TASK.
        IntentUtils.startActivity(GuideActivity.class, bundle);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The activity is built from that intent, so the getters read the bundle's extras; missing
        // keys give false and null.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        assertEquals("v", IntentUtils.getString(activity, "s"));
        assertEquals(7, IntentUtils.getInt(activity, "i"));
        assertEquals(1.5, IntentUtils.getDouble(activity, "d"), 0);
        assertFalse(IntentUtils.getBoolean(activity, "missing"));
        assertNull(IntentUtils.getSerializable(activity, "missing"));

        // startPhone opens the dialer with ACTION_DIAL, unlike the direct call in the activity
        // tests.
        IntentUtils.startPhone(activity, "10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        IntentUtils.startActivity(Intent.ACTION_VIEW, Uri.parse("https://example.com"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        // GuideActivity only names the component here; the service calls are checked by the
        // intents they record.
        IntentUtils.startService(GuideActivity.class);
        assertEquals(GuideActivity.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        IntentUtils.stopService(GuideActivity.class);
        assertEquals(GuideActivity.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void sharePreferenceKeepsEachType() {
        // Each type comes back with its own getter overload, chosen by the type of the default.
        BaseSharePrefrence.set("b", true);
        BaseSharePrefrence.set("f", 1.5f);
        BaseSharePrefrence.set("i", 3);
        BaseSharePrefrence.set("l", 4L);
        BaseSharePrefrence.set("s", "x");
        assertTrue(BaseSharePrefrence.get("b", false));
        assertEquals(1.5f, BaseSharePrefrence.get("f", 0f), 0);
        assertEquals(3, BaseSharePrefrence.get("i", 0));
        assertEquals(4L, BaseSharePrefrence.get("l", 0L));
        // After remove the default comes back, and after clear every key reads its default.
        BaseSharePrefrence.remove("s");
        assertEquals("d", BaseSharePrefrence.get("s", "d"));
        BaseSharePrefrence.clear();
        assertEquals(0, BaseSharePrefrence.get("i", 0));
    }

    @Test
    public void logUtilTagsByCallerOrTag() {
        // Passing this tags the line with the simple class name, UtilTest; a String is used as the
        // tag as it is.
        LogUtil.show(this, "a");
        LogUtil.show("Tag", "b");
        assertEquals("a", ShadowLog.getLogsForTag("UtilTest").get(0).msg);
        assertEquals("b", ShadowLog.getLogsForTag("Tag").get(0).msg);
    }

    @Test
    public void recyclerFreesBitmapsAndTakesNull() {
        Bitmap bitmap = filled(2, 2, Color.BLACK);
        Recycler.recycle(bitmap);
        assertTrue(Recycler.isRecycled(bitmap));
        // Null is accepted without throwing and is reported as recycled.
        Recycler.recycle(null);
        assertTrue(Recycler.isRecycled(null));
    }
}
