/*
 * ListView with a pull-down refresh header and a load-more footer that works by pulling up or
 * tapping, both driven from onTouchEvent. The header is a container inside a wrapper, and the
 * container's layout height follows the finger. The footer's pull distance is kept as its bottom
 * margin. mPullRefreshing and mPullLoading mark a refresh or load in progress and block new pulls
 * of the same kind. They are cleared only by stopPullRefresh, stopLoadMore or the enable setters.
 */
package com.vallarex.merchant.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarex.merchant.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * Pulling down at the top opens the header; released past its full height it refreshes
 * ({@link RefreshListener#onRefresh()}) until {@link #stopPullRefresh()}. Pulling up at the bottom,
 * or tapping the footer, loads more ({@link RefreshListener#onLoadMore()}) until
 * {@link #stopLoadMore()}.
 */
public class CustomListView extends ListView {

    /** 手指移动距离与头/尾拉开距离之比 */
    private static final float OFFSET_RADIO = 1.8f;
    /** 刷新头的高度（dp） */
    private static final int HEADER_HEIGHT_DP = 60;
    /** 上拉超过这个距离（dp）松开即加载更多 */
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;

    private static final String HEADER_HINT_NORMAL = "下拉刷新";
    private static final String HEADER_HINT_READY = "松开刷新数据";
    private static final String HEADER_HINT_LOADING = "正在加载...";
    private static final String FOOTER_HINT_NORMAL = "查看更多";
    private static final String FOOTER_HINT_READY = "松开载入更多";
    private static final String FOOTER_HINT_LOADING = "正在加载...";

    /**
     * Raw Y of the previous touch event, or -1 when no gesture is being tracked. Raw screen
     * coordinates are used so the value does not depend on the list's own position.
     */
    private float mLastY = -1;
    private RefreshListener mRefreshListener;

    private View mHeaderContainer;
    private TextView mHeaderHint;
    private ProgressBar mHeaderProgress;
    /**
     * Full header height in pixels, for example 180px for 60dp at density 3. Pulling past it arms
     * a refresh, and a refresh in progress holds the header at this height.
     */
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterWrapper;
    private View mFooterView;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    /**
     * Footer margin in pixels that must be passed before release to start a load, for example
     * 100px for 50dp at density 2.
     */
    private int mPullLoadMoreDelta;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = Math.round(HEADER_HEIGHT_DP * density);
        mPullLoadMoreDelta = Math.round(PULL_LOAD_MORE_DELTA_DP * density);
        LayoutInflater inflater = LayoutInflater.from(context);

        // The header is a wrapper whose only child (the container) grows from 0 as it is pulled.
        LinearLayout headerWrapper = new LinearLayout(context);
        headerWrapper.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = inflater.inflate(R.layout.widget_xlistview_header, headerWrapper, false);
        headerWrapper.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderHint = mHeaderContainer.findViewById(R.id.widget_xlistview_header_hint);
        mHeaderProgress = mHeaderContainer.findViewById(R.id.widget_xlistview_header_progress);
        // Added as a header with no data that cannot be selected.
        addHeaderView(headerWrapper, null, false);

        mFooterWrapper = new LinearLayout(context);
        mFooterWrapper.setOrientation(LinearLayout.VERTICAL);
        mFooterView = inflater.inflate(R.layout.widget_xlistview_footer, mFooterWrapper, false);
        mFooterWrapper.addView(mFooterView);
        mFooterHint = mFooterView.findViewById(R.id.widget_xlistview_footer_hint);
        mFooterProgress = mFooterView.findViewById(R.id.widget_xlistview_footer_progress);
        // The footer starts hidden until setPullLoadEnable(true) is called, and load more is off
        // by default because mEnablePullLoad starts false.
        mFooterView.setVisibility(GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so it is always the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterWrapper, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    /** 启用或关闭下拉刷新 */
    public void setPullRefreshEnable(boolean enable) {
        setPullRefreshEnableNOScroll(enable);
        if (!enable) {
            mPullRefreshing = false;
            setHeaderVisibleHeight(0);
        }
    }

    /** 启用或关闭下拉刷新，不改变刷新头当前拉开的高度 */
    public void setPullRefreshEnableNOScroll(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE keeps the container's current height, so an open header stays
        // open while it is blank.
        mHeaderContainer.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    /** 启用或关闭上拉加载更多：关闭时隐藏底部 */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterView.setVisibility(GONE);
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling resets mPullLoading, so a load that is still running is no longer tracked
            // and a new one may start.
            mPullLoading = false;
            mFooterView.setVisibility(VISIBLE);
            setFooterState(FOOTER_HINT_NORMAL, false);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** 底部"查看更多"控件 */
    public View getFooterView() {
        return mFooterView;
    }

    /** 结束下拉刷新 */
    public void stopPullRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        setHeaderVisibleHeight(0);
        setHeaderState(HEADER_HINT_NORMAL, false);
    }

    /** 结束加载更多 */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        setFooterBottomMargin(0);
        setFooterState(FOOTER_HINT_NORMAL, false);
    }

    private void startRefresh() {
        // Opens the header to exactly mHeaderHeight and shows the loading hint before onRefresh
        // runs. The header stays that way until stopPullRefresh is called.
        mPullRefreshing = true;
        setHeaderVisibleHeight(mHeaderHeight);
        setHeaderState(HEADER_HINT_LOADING, true);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Stops a second load from starting by a tap and a pull together, and stops any load while
        // load more is off.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(FOOTER_HINT_LOADING, true);
        if (mRefreshListener != null) {
            mRefreshListener.onLoadMore();
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Heights below 0 are clamped, so an upward finger move on a closed header cannot make the
        // height negative.
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    private void setHeaderState(String hint, boolean loading) {
        mHeaderHint.setText(hint);
        mHeaderProgress.setVisibility(loading ? VISIBLE : GONE);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterView.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterView.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        mFooterView.setLayoutParams(lp);
    }

    private void setFooterState(String hint, boolean loading) {
        mFooterHint.setText(hint);
        mFooterProgress.setVisibility(loading ? VISIBLE : GONE);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            // During a refresh the loading hint is left alone. Otherwise the hint flips to the
            // ready text once the height passes mHeaderHeight.
            setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? HEADER_HINT_READY : HEADER_HINT_NORMAL, false);
        }
        // Keeps the list scrolled to its first row so the growing header stays in view.
        setSelection(0);
    }

    private void updateFooterHeight(float delta) {
        int margin = getFooterBottomMargin() + (int) delta;
        if (!mPullLoading) {
            // As with the header, the ready hint shows while the margin is above
            // mPullLoadMoreDelta.
            setFooterState(margin > mPullLoadMoreDelta ? FOOTER_HINT_READY : FOOTER_HINT_NORMAL, false);
        }
        setFooterBottomMargin(margin);
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing the header stays fully open.
        setHeaderVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Starts tracking from the current event when no DOWN was recorded for this gesture.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header follows the finger only at the top of the list, and only when it is
                // already open or the finger moves down. An upward move therefore shrinks an open
                // header before the list scrolls. Example: a 90px downward move adds 50px of
                // header, since 90 / 1.8 = 50.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    // Returning true keeps ListView from also scrolling the content for this move.
                    return true;
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // An upward finger move gives a negative deltaY, so it is negated to grow the
                    // bottom margin. This branch still falls through to ListView's own scrolling,
                    // and getCount includes the header and footer rows.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Any other action, such as UP or CANCEL, ends the gesture and decides what the
                // release does.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
                    // A release with the header above full height starts the refresh.
                    // resetHeaderHeight then keeps the header at full height during the refresh,
                    // or closes it.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == getCount() - 1 && getFooterBottomMargin() > 0) {
                    // The footer margin always springs back to 0 on release, and a load starts
                    // only if the margin was past mPullLoadMoreDelta.
                    if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadMoreDelta) {
                        startLoadMore();
                    }
                    setFooterBottomMargin(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
