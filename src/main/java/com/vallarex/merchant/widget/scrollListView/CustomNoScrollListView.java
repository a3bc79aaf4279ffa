/*
 * Shows every row of a CustomAdapter as vertical children of a LinearLayout and rebuilds them all
 * each time the adapter calls notifyDataSetChanged. setAdapter unregisters the observer from the
 * previous adapter before registering it on the new one, so an adapter that was replaced can no
 * longer rebuild this view.
 */
package com.vallarex.merchant.widget.scrollListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 不滚动的列表：竖直排列 CustomAdapter 生成的所有行，适合放在 ScrollView 里
 */
public class CustomNoScrollListView extends LinearLayout {

    private CustomAdapter mAdapter;

    /**
     * Only onChanged is overridden, so an invalidation leaves the current rows as they are.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindLinearLayout();
        }
    };

    public CustomNoScrollListView(Context context) {
        this(context, null);
    }

    public CustomNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(CustomAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        bindLinearLayout();
    }

    private void bindLinearLayout() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        // getCount is read again on every pass of the loop; with zero rows, or with no adapter,
        // the layout is left empty.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i);
            // Rows are inflated without a parent: they take the full width.
            LayoutParams lp = child.getLayoutParams() == null
                    ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    : generateLayoutParams(child.getLayoutParams());
            addView(child, lp);
        }
    }
}
