package com.qudian.table.data.format.bg;

/**
 * Stand-in for the maker's table library (com.qudian.table): per-cell background and text colour.
 * A returned colour of 0 means "none": no background is drawn, and the text keeps the content style's colour.
 */
public abstract class BaseCellBackgroundFormat<T> {

    public abstract int getBackGroundColor(T t);

    public abstract int getTextColor(T t);
}
