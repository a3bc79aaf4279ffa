/*
 * Grid layout manager that measures to its full content and never scrolls vertically, for a list
 * nested inside a scrolling parent.
 */
package com.vallarex.merchant.widget.citypicker;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 完全展开的网格布局：RecyclerView 放在 ScrollView 里时测量出所有行的高度，
 * 自身不滚动，由外层 ScrollView 滚动。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // With wrap_content the RecyclerView lays out every row to measure itself.
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        // Because vertical scrolling is refused, drags pass on to the enclosing scroll view.
        return false;
    }
}
