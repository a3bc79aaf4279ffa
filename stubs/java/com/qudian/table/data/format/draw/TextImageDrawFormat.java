package com.qudian.table.data.format.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Stand-in for the maker's table library (com.qudian.table): a cell showing its text with an image
 * beside it. direction says where the image goes (LEFT, TOP, RIGHT, BOTTOM), drawPadding is the gap
 * between text and image (may be negative); with no text the image is centred in the cell.
 */
public abstract class TextImageDrawFormat<T> implements IDrawFormat<T> {

    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    private final int imageWidth;
    private final int imageHeight;
    private final int direction;
    private final int drawPadding;
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    public TextImageDrawFormat(int imageWidth, int imageHeight, int direction, int drawPadding) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.direction = direction;
        this.drawPadding = drawPadding;
    }

    /**
     * 单元格图片的资源id, 0 表示不显示图片
     */
    protected abstract int getResourceID(T t, String value, int position);

    protected abstract Context getContext();

    @Override
    public void draw(Canvas canvas, Rect rect, T t, String value, int position, Paint paint) {
        String text = value == null ? "" : value;
        float textWidth = text.length() > 0 ? paint.measureText(text) : 0;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = text.length() > 0 ? fm.descent - fm.ascent : 0;
        boolean horizontal = direction == LEFT || direction == RIGHT;
        float gap = text.length() > 0 ? drawPadding : 0;
        float contentWidth = horizontal ? textWidth + gap + imageWidth : Math.max(textWidth, imageWidth);
        float contentHeight = horizontal ? Math.max(textHeight, imageHeight) : textHeight + gap + imageHeight;
        float left = rect.centerX() - contentWidth / 2;
        float top = rect.centerY() - contentHeight / 2;
        float imageLeft;
        float imageTop;
        float textLeft;
        float textTop;
        switch (direction) {
            case LEFT:
                imageLeft = left;
                textLeft = left + imageWidth + gap;
                imageTop = rect.centerY() - imageHeight / 2f;
                textTop = rect.centerY() - textHeight / 2;
                break;
            case TOP:
                imageTop = top;
                textTop = top + imageHeight + gap;
                imageLeft = rect.centerX() - imageWidth / 2f;
                textLeft = rect.centerX() - textWidth / 2;
                break;
            case BOTTOM:
                textTop = top;
                imageTop = top + textHeight + gap;
                imageLeft = rect.centerX() - imageWidth / 2f;
                textLeft = rect.centerX() - textWidth / 2;
                break;
            case RIGHT:
            default:
                textLeft = left;
                imageLeft = left + textWidth + gap;
                imageTop = rect.centerY() - imageHeight / 2f;
                textTop = rect.centerY() - textHeight / 2;
                break;
        }
        if (text.length() > 0) {
            canvas.drawText(text, textLeft, textTop - fm.ascent, paint);
        }
        Bitmap bitmap = getBitmap(t, text, position);
        if (bitmap != null) {
            Rect dst = new Rect((int) imageLeft, (int) imageTop, (int) imageLeft + imageWidth, (int) imageTop + imageHeight);
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }

    private Bitmap getBitmap(T t, String value, int position) {
        int resId = getResourceID(t, value, position);
        if (resId == 0) {
            return null;
        }
        Bitmap bitmap = bitmaps.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
            bitmaps.put(resId, bitmap);
        }
        return bitmap;
    }
}
