/*
 * Renders a laid-out View into a new ARGB_8888 bitmap of its current size.
 */
package com.vallarex.merchant.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * <p>Title : 通用工具类</p>
 */
public class Utils {

    /**
     * 截取控件的画面: draws the view as laid out now into a new bitmap. Returns null while the
     * view has no size yet.
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        // Width and height are 0 before layout, and createBitmap throws on a zero size.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints the view and its children as they are now; pixels the view does not paint
        // stay transparent.
        view.draw(canvas);
        return bitmap;
    }
}
