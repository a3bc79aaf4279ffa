/*
 * GridView without divider lines that measures to the full height of all rows. It uses the largest
 * size a MeasureSpec can hold with AT_MOST, so an enclosing scroll container does the scrolling
 * instead of the grid.
 */
package com.vallarex.merchant.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度完全展开的 GridView（不画格子线，放在对话框 / ScrollView 中使用，不自己滚动）
 */
public class LineGridViewNew extends GridView {

    public LineGridViewNew(Context context) {
        super(context);
    }

    public LineGridViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
