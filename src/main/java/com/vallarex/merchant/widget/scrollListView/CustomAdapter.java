/*
 * Abstract row source for CustomNoScrollListView: subclasses supply the count, items, ids and a
 * freshly built view for each position, and notifyDataSetChanged tells every registered observer
 * to rebuild.
 */
package com.vallarex.merchant.widget.scrollListView;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

/**
 * CustomNoScrollListView 的适配器：每一行由 getView(position) 生成（没有复用，也没有 parent）
 */
public abstract class CustomAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract long getItemId(int position);

    public abstract View getView(int position);

    /** 数据有变化，让列表重建所有行 */
    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    /**
     * Package-private, so only views in this package, such as CustomNoScrollListView, can register
     * or unregister.
     */
    void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }
}
