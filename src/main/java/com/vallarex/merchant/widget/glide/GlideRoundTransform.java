/*
 * Glide BitmapTransformation that center-crops the image to the target size, then draws it through
 * a shader into a rounded rectangle whose 5dp radius is converted to pixels. equals, hashCode and
 * the disk cache key are all built from the ID, the pixel radius and the corner type. Two
 * instances with the same values therefore share cached results.
 */
package com.vallarex.merchant.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：先居中裁剪，再把指定的角画成圆角（半径 5dp）
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.vallarex.merchant.widget.glide.GlideRoundTransform";
    private static final float RADIUS_DP = 5f;

    /** 需要圆角的位置 */
    public enum CornerType {
        ALL
    }

    private final float mRadius;
    private final CornerType mCornerType;

    public GlideRoundTransform(Context context, CornerType cornerType) {
        // The radius is kept in pixels, so 5dp on a density 3 screen gives 15px, and screens with
        // different densities produce different cache keys.
        this.mRadius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
        this.mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // ARGB_8888 with alpha enabled keeps the cut-away corners transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP only matters at the edges: the rectangle is the same size as the source, so the
        // shader maps it pixel to pixel.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // CornerType.ALL: all four corners are rounded.
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        // Detaches the result bitmap from the canvas before it is returned.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundTransform)) {
            return false;
        }
        GlideRoundTransform other = (GlideRoundTransform) o;
        return other.mRadius == mRadius && other.mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        return (ID + mRadius + mCornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius + mCornerType).getBytes(Charset.forName("UTF-8")));
    }
}
