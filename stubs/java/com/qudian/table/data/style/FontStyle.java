package com.qudian.table.data.style;

import android.graphics.Paint;

/**
 * Stand-in for the maker's table library (com.qudian.table): text size (px) and colour of a part of the table.
 */
public class FontStyle {

    private final int textSize;
    private final int textColor;

    public FontStyle(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * 把字体样式填入画笔
     */
    public void fillPaint(Paint paint) {
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }
}
