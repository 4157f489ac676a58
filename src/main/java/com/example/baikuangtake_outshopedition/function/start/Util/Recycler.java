package com.example.baikuangtake_outshopedition.function.start.Util;

import android.graphics.Bitmap;

/**
 * Frees bitmaps. A null bitmap counts as recycled.
 */
public class Recycler {

    public static boolean isRecycled(Bitmap bmp) {
        return bmp == null || bmp.isRecycled();
    }

    public static void recycle(Bitmap bmp) {
        if (!isRecycled(bmp)) {
            bmp.recycle();
        }
    }
}
