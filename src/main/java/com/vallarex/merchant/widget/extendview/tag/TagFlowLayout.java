/*
 * FlowLayout whose children come from a TagAdapter. Setting an adapter, or a change notice from
 * it, removes every child and builds one view per item again, so no views are reused.
 */
package com.vallarex.merchant.widget.extendview.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.vallarex.merchant.widget.extendview.FlowLayout;

/**
 * 标签流式布局：标签由 TagAdapter 生成，adapter 调用 notifyDataChanged 时重新生成
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        // The old adapter is detached first, so its later notifyDataChanged calls no longer
        // rebuild this layout.
        if (mTagAdapter != null) {
            mTagAdapter.setOnDataChangedListener(null);
        }
        mTagAdapter = adapter;
        if (mTagAdapter != null) {
            mTagAdapter.setOnDataChangedListener(this);
        }
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Passing a null adapter clears all tags.
        removeAllViews();
        if (mTagAdapter == null) {
            return;
        }
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // An adapter-wide LayoutParams wins over the view's own. With neither, addView uses
            // generateDefaultLayoutParams, which gives wrap content with zero margins.
            ViewGroup.LayoutParams lp = mTagAdapter.getLayoutParams();
            if (lp == null) {
                lp = tagView.getLayoutParams();
            }
            if (lp != null) {
                addView(tagView, lp);
            } else {
                addView(tagView);
            }
        }
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }
}
