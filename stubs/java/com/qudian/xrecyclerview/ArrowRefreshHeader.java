package com.qudian.xrecyclerview;

/**
 * Stand-in for the maker's list library (com.qudian.xrecyclerview): the pull-to-refresh header's settings.
 * XRecyclerView draws the header's text ("正在刷新...", and the last refresh time when shown) while refreshing.
 */
public class ArrowRefreshHeader {

    private boolean refreshTimeVisible = true;

    public void setRefreshTimeVisible(boolean refreshTimeVisible) {
        this.refreshTimeVisible = refreshTimeVisible;
    }

    public boolean isRefreshTimeVisible() {
        return refreshTimeVisible;
    }
}
