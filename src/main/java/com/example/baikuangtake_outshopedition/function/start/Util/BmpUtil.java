/*
 * Loads, resizes, crops, rotates, rounds and writes Android bitmaps through static helpers. The
 * file route runs scale(path) for a subsampled RGB_565 decode, then scaleByWidthAuto(Bitmap) to
 * reach an exact width, then save(Bitmap) to write it, with the intermediate bitmap recycled
 * through Recycler. Most resize methods take an isRecycle flag that hands the source to the
 * method, which then recycles it once a different bitmap has been produced. The synchronized
 * methods share the class lock, so no two of them run at once; clearWhiteEdge, rotate and round
 * take no lock.
 */
package com.example.baikuangtake_outshopedition.function.start.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BmpUtil {

    //根据路径压缩生成新文件
    public static synchronized String save(String ori, String dest, int width, Bitmap.CompressFormat format) {
        Bitmap scaleBmp = BmpUtil.scaleByWidthAuto(ori, width);
        boolean saved = BmpUtil.save(scaleBmp, format, dest);
        Recycler.recycle(scaleBmp);
        return !saved ? null : dest;
    }

    //保存位图到指定路径
    public static synchronized boolean save(Bitmap bmp, Bitmap.CompressFormat format, String path)
    {
        File file = new File(path);
        // The old file is deleted up front and again on an exception, so after a failed or skipped
        // write no file remains at the path, old or partial.
        file.delete();
        FileOutputStream fos = null;
        boolean saved = false;
        if (!Recycler.isRecycled(bmp))
        {
            try {
                File parent = file.getParentFile();
                if (!parent.exists())
                    parent.mkdirs();
                file.createNewFile();
                fos = new FileOutputStream(file);
                // Writes at quality 100; saved becomes true once compress and flush finish without
                // throwing.
                bmp.compress(format, 100, fos);
                fos.flush();
                saved = true;
            }catch (Exception e) {
                e.printStackTrace();
                file.delete();
            }finally{
                if(fos != null){
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return saved;
    }

    //获取view位图
    public static synchronized Bitmap getBmpByView(View v) {
        // Destroying the old cache before building forces a fresh capture of the view as it is
        // now; the returned bitmap is the view's own cache, so a later call here on the same view
        // frees it.
        v.destroyDrawingCache();
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    //输入图片url按照指定宽度压缩
    public static synchronized Bitmap scaleByWidthAuto(String path, int width) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        path = path.replace("file://", "");

        if (!new File(path).exists()) {
            return null;
        }
        // Two steps: scale(path) decodes with integer subsampling, which only gets near the target
        // width, then the Bitmap overload draws it at exactly that width and recycles the decoded
        // copy.
        Bitmap bmp = scale(path, width);
        return Recycler.isRecycled(bmp) ? null : scaleByWidthAuto(bmp, width, true);
    }
    //高度宽度自适应
    public static synchronized Bitmap scaleByWidthAuto(Bitmap bitmap, int width, boolean isRecycle) {
        if (Recycler.isRecycled(bitmap)) {
            return null;
        }
        Bitmap temp = null;
        try {
            int h = bitmap.getHeight();
            int w = bitmap.getWidth();
            // Width 0 or an already matching width returns the same bitmap untouched, and it is
            // not recycled.
            if(width == 0 || w == width) {
                return bitmap;
            }
            // Height keeps the aspect ratio and is truncated: 800x600 scaled to width 400 gives
            // ratio 0.75 and height 300.
            float ratio = 1.f * h / w;
            int height = (int) (width * ratio);
            temp = Bitmap.createBitmap(width, height, bitmap.getConfig());
            Canvas canvas = new Canvas(temp);
            canvas.drawBitmap(bitmap,
                    null,
                    new Rect(0, 0, temp.getWidth(), temp.getHeight()),
                    null);

            // The source is recycled only when the caller gave it up and the new bitmap is a
            // different object.
            if (isRecycle && bitmap.hashCode() != temp.hashCode()) {
                Recycler.recycle(bitmap);
            }
            bitmap = temp;
        } catch (Throwable e) {
            e.printStackTrace();
            // bitmap is reassigned only after drawing succeeds, so on failure the original is
            // returned and left alive.
            Recycler.recycle(temp);
        }

        return bitmap;
    }

    //图片高度自适应
    public static synchronized Bitmap scaleByHeightAuto(Bitmap bitmap, int height, boolean isRecycle) {
        if (Recycler.isRecycled(bitmap)) {
            return null;
        }
        Bitmap temp = null;
        try {
            int h = bitmap.getHeight();
            int w = bitmap.getWidth();
            // Height 0 keeps the source height; when isRecycle is false a same-size copy is still
            // drawn, so the caller always gets a bitmap separate from the one it keeps.
            if(height == 0) {
               height = h;
            }
            if(h == height && isRecycle) {
                return bitmap;
            }

            // Width follows the aspect ratio and is truncated: 400x200 scaled to height 100 gives
            // ratio 2 and width 200.
            float ratio = 1.f * w / h;
            int width = (int) (height * ratio);
            temp = Bitmap.createBitmap(width, height,
                    bitmap.getConfig());
            Canvas canvas = new Canvas(temp);
            canvas.drawBitmap(bitmap,
                    null,
                    new Rect(0, 0, temp.getWidth(), temp.getHeight()),
                    null);

        } catch (Throwable e) {
            e.printStackTrace();
            Recycler.recycle(temp);
        }

        // With isRecycle the source is recycled here, whether or not the copy was made.
        if (isRecycle) {
            Recycler.recycle(bitmap);
        }
        return temp;
    }

    //宽度自适应
    public static synchronized Bitmap scale(String path, int width) {
        Bitmap bmp = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills options.outWidth and outHeight and returns no pixel
            // data.
            options.inJustDecodeBounds = true;
            bmp = BitmapFactory.decodeFile(path, options);
            // Integer subsample factor from the header width: a 1000-pixel-wide file with width
            // 300 gives 1000 / 300 = 3; a target wider than the file gives 0, raised to 1, and
            // width 0 also means 1, so no subsampling.
            int scale = width == 0 ? 1 : options.outWidth / width;
            options.inSampleSize = scale == 0 ? 1 : scale;
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            // RGB_565 stores two bytes per pixel and has no alpha, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            e.printStackTrace();
            Recycler.recycle(bmp);
        }
        return null;
    }

    //宽高自适应
    public static synchronized Bitmap scale(Bitmap bitmap, int width, int height, boolean isRecycle) {
        if (Recycler.isRecycled(bitmap)) {
            return null;
        }
        Bitmap temp = null;
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // The source comes back unchanged only when both sizes match and it was handed over;
            // otherwise a new bitmap is drawn.
            if(w == width && h == height && isRecycle) {
                return bitmap;
            }
            // Width and height are applied independently, so the image is stretched without
            // keeping its ratio; a zero dimension keeps the source's value.
            if(width == 0) {
               width = w;
            }
            if(height == 0) {
               height = h;
            }

            temp = Bitmap.createBitmap(width, height,
                    bitmap.getConfig());

            Canvas canvas = new Canvas(temp);
            canvas.drawBitmap(bitmap,
                    null,
                    new Rect(0, 0, temp.getWidth(), temp.getHeight()),
                    null);
        } catch (Throwable e) {
            e.printStackTrace();
            Recycler.recycle(temp);
            // Nulled so a failure returns null and the check below leaves the source alive.
            temp = null;
        }
        if (isRecycle && temp != null && temp.hashCode() != bitmap.hashCode()) {
            Recycler.recycle(bitmap);
        }

        return temp;
    }


    //裁剪空白边缘并获得只含有条形码的图片
    public static Bitmap clearWhiteEdge(Bitmap bitmap, boolean isRecycle) {
        // Crops a symmetric pure white margin off the left and right and may trim rows above the
        // first dark pixel, returning the crop or, when no crop applies, the source itself. A null
        // or recycled input is returned as is.
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        Bitmap top = bitmap;
        // -1 means not yet decided; a crop happens only once all of wTop, yTop, hTop and maxIndex
        // are set.
        int wTop = -1, yTop = -1, hTop = -1;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int whiteColor = Color.rgb(255, 255, 255);
        int val = 250;
        // The vertical scan compares packed ARGB ints directly, so for opaque pixels the order is
        // set by red first, then green, then blue.
        int compare = Color.rgb(val, val, val);

        int[] pix = new int[width * height];
        // Pixels are copied row by row, so row y starts at index y * width; this array holds width
        // * height ints.
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);

        //取图片头部一行像素与中间一行像素，检查是否存在白边
        int[] pixHead = new int [width]; //获取图片头部第一行像素
        int[] pixMid = new int [width]; //获取图片中间行像素
        int[] pixBot = new int [width]; //获取图片底部第一行像素

        for (int i = 0; i < width; i++) {
            pixHead[i] = pix[i]; //获取图片头部第一行像素
        }

        // The middle row is row height / 2: height 101 gives row 50, starting at index 50 * width.
        for (int i = width *  (height / 2), j = 0; i < (width *  (height / 2) + width); i++, j++) {
            pixMid[j] = pix[i];
        }

        // Fills the last row from its end backwards.
        for (int i = pix.length - 1, j = width - 1; i > pix.length - 1 - width; i--, j--) {
            pixBot[j] = pix[i];
        }

        //检查头部、中部、底部三行像素左侧白边的宽度，整行都是白色时记为-1
        int xTop = 0, xMid = 0, xBot = 0;
        for (int i = 0; i < width; i++) { //头部
            if (pixHead[i] != whiteColor) break;
            xTop++;
        }
        // A fully white row gets -1, which fails the "> 10" test, so that row cannot confirm a
        // margin.
        if (xTop >= width) xTop = -1;

        for (int i = 0; i < width; i++) { //中部
            if (pixMid[i] != whiteColor) break;
            xMid++;
        }
        if (xMid >= width) xMid = -1;

        for (int i = 0; i < width; i++) { //底部
            if (pixBot[i] != whiteColor) break;
            xBot++;
        }
        if (xBot >= width) xBot = -1;

        boolean isExistWhiteHeadEdge;
        boolean isExistWhiteBotEdge = false;
        int xLastBot = -1;

        //白边宽度都大于10个像素且小于图片宽度一半,两两之间差不超过10个
        isExistWhiteHeadEdge = xTop < width / 2 && xMid < width / 2 && xBot < width / 2 &&
                xTop > 10 && xMid > 10 && xBot > 10 &&
                Math.abs(xMid - xTop) <= 10 && Math.abs(xMid - xBot) <= 10;
        // When top, middle and bottom rows disagree, the row at 3/4 height stands in for the top
        // row, so a margin that does not reach the top can still be found.
        if (!isExistWhiteHeadEdge) { //改用第3/4行检测白边是否存在
            int [] pixLastBot = new int[width];
            for (int i = width * (3 * height / 4), j = 0; i <  width * (3 * height / 4) + width; i++, j++) {
                pixLastBot[j] = pix[i]; //获取图片底部第3/4行像素
            }

            xLastBot = 0;
            for (int i = 0; i < width; i++) { //第3/4行
                if (pixLastBot[i] != whiteColor) break;
                xLastBot++;
            }

            if (xLastBot >= width) xLastBot = -1;


            //白边宽度都大于10个像素且小于图片宽度一半,两两之间差不超过10个
            isExistWhiteBotEdge = xLastBot < width / 2 && xMid < width / 2 && xBot < width / 2 &&
                    xLastBot > 10 && xMid > 10 && xBot > 10 &&
                    Math.abs(xMid - xLastBot) <= 10 && Math.abs(xMid - xBot) <= 10;
        }


        boolean hasWhiteEdge = isExistWhiteHeadEdge || isExistWhiteBotEdge;
        int whiteWidth = 0, maxIndex = -1;
        if(hasWhiteEdge){
            if (isExistWhiteHeadEdge) {
                // The wider of the two measured margins becomes the crop's left offset.
                if(xTop > xMid) {
                    maxIndex = xTop;
                }else {
                    maxIndex = xMid;
                }
            }else if (isExistWhiteBotEdge) {
                if(xLastBot > xMid) {
                    maxIndex = xLastBot;
                }else {
                    maxIndex = xMid;
                }
            }

            //左右两侧各去掉白边宽度
            whiteWidth = width - maxIndex - maxIndex + 1;
            wTop = whiteWidth;
            hTop = height;
            yTop = 0;
        }




        //计算条形码距离上下的有效范围
        int startY = 0;
        for(int i = 0; i < pix.length; i++){ //计算条形码距离头部有效范围
            if(pix[i] < compare) { //找到第一个颜色值小于预设值的像素
                int y = i/width;
                // The loop stops at the first pixel darker than the threshold in any case; only
                // when that pixel lies in the lower half are rows from 10 above it down to the
                // bottom kept, otherwise the vertical bounds stay as the margin check set them.
                if(y > height / 2) { //该像素位于下半部分时才从其所在行上方开始裁切
                    startY = y - 10;
                    if(startY < 0) { //边界值
                        startY = 0;
                    }
                    yTop = startY;
                    hTop = height - startY;

                    // With no margin found, the vertical trim alone spans the full width from x 0.
                    if (maxIndex < 0) { //没有检测到白边时从最左侧开始
                        maxIndex = 0;
                    }
                    if(wTop < 0){
                        wTop = width;
                    }
                }
                break;
            }
        }

        if((maxIndex != -1) && (wTop != -1) && (yTop != -1) && (hTop != -1)){ //图片裁剪
            //高宽比不超过2时才裁切
            float ratio = (float)hTop / (float) wTop;
            // Crops only when height is at most twice the width: a 291-wide, 800-tall crop gives
            // ratio 2.75, and the source is returned instead.
            if(ratio <= 2.f) {
                try {
                    // If creating the crop throws, top stays the source bitmap.
                    top = Bitmap.createBitmap(bitmap, maxIndex, yTop, wTop, hTop);
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }

        // The source is recycled only when a cropped bitmap replaced it and the caller gave it up.
        if (isRecycle && top.hashCode() != bitmap.hashCode()) {
            Recycler.recycle(bitmap);
        }

        return top;
    }

    //旋转圖片
    public static Bitmap rotate(Bitmap b, float degrees) {
        // Rotates about the centre with filtering into a new bitmap; any failure returns null, and
        // the source is never recycled.
        Bitmap temp = null;
        try
        {
            Matrix m = new Matrix();
            m.postRotate(degrees,
                    b.getWidth() / 2,
                    b.getHeight() / 2);
            temp = Bitmap.createBitmap(b,
                    0, 0, b.getWidth(), b.getHeight(), m, true);

        }catch (Throwable tr) {
            tr.printStackTrace();
        }
        return temp;
    }

    //生成圓角
    public static Bitmap round(Bitmap bitmap, int radius) {
        // On any failure the source itself is returned instead of a rounded copy.
        Bitmap temp = null;
        try {
            temp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(temp);
            Paint paint = new Paint();
            Rect rect = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
            RectF rectF = new RectF(new Rect(0,0,bitmap.getWidth(),bitmap.getHeight()));//适用于圆角效果的方法
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);// 画四个角的弧，透明的
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rectF, radius, radius, paint);//在画布上绘制一个圆角矩形
            // After an opaque rounded rectangle is drawn on a transparent ARGB_8888 canvas, SRC_IN
            // keeps source pixels only where that shape was drawn, so the corners stay
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, new Rect(0,0,bitmap.getWidth(),bitmap.getHeight()), rect, paint);//bitmap in 到 rect
        }catch (Throwable tr) {
            temp = bitmap;
            tr.printStackTrace();
        }

        return temp;
    }
}
