/*
 * Lays out every row of a ListAdapter at once as vertical children of a LinearLayout, with no
 * scrolling and no view reuse. setAdapter moves the DataSetObserver from the old adapter to the
 * new one. Any change or invalidation it then reports throws away all rows and asks the adapter
 * for each row again through setupChildren, and so does a new divider height.
 */
package com.vallarex.merchant.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 用 LinearLayout 排列的列表（不滚动，所有行一次生成），adapter 数据变化时重建
 */
public class LinearListView extends LinearLayout {

    private ListAdapter mAdapter;
    /**
     * Gap in pixels, set as the top margin of every row except the first; it starts at 0, so rows
     * touch until setDividerHeight is called.
     */
    private int mDividerHeight;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        setupChildren();
    }

    /** 行与行之间的间距（像素） */
    public void setDividerHeight(int height) {
        mDividerHeight = height;
        setupChildren();
    }

    private void setupChildren() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // convertView is always null, so the adapter inflates a new view for every row on
            // every rebuild.
            View child = mAdapter.getView(i, null, this);
            // A row keeps its own size; a row inflated without a parent gets the full width.
            LayoutParams lp = child.getLayoutParams() == null
                    ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    : generateLayoutParams(child.getLayoutParams());
            if (i > 0) {
                lp.topMargin = mDividerHeight;
            }
            addView(child, lp);
        }
    }
}
