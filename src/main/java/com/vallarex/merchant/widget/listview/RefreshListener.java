/*
 * Two callbacks: one for pull-to-refresh and one for loading more rows.
 */
package com.vallarex.merchant.widget.listview;

/**
 * CustomListView 下拉刷新、上拉加载的回调
 */
public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
