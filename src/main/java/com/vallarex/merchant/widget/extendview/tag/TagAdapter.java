/*
 * Holds the tag data list and builds one view per item for TagFlowLayout. TagFlowLayout registers
 * itself as the package-private change listener, and notifyDataChanged makes that layout rebuild
 * all of its tags.
 */
package com.vallarex.merchant.widget.extendview.tag;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * TagFlowLayout 的适配器
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        // A null list counts as zero items, so TagFlowLayout never calls getItem for it.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** 数据有变化，让 TagFlowLayout 重新生成标签 */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(TagFlowLayout parent, int position, T t);

    /** 每个标签的布局参数，为 null 时用包裹内容 */
    public ViewGroup.LayoutParams getLayoutParams() {
        // When this returns null, TagFlowLayout falls back to each view's own params.
        return null;
    }
}
