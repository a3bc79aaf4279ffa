package com.qudian.table.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for the maker's table library (com.qudian.table): draws the content of one cell.
 * The paint comes in with the cell's text size and colour already set.
 */
public interface IDrawFormat<T> {

    void draw(Canvas canvas, Rect rect, T t, String value, int position, Paint paint);
}
