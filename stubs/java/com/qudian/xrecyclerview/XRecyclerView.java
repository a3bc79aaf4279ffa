package com.qudian.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the maker's list library (com.qudian.xrecyclerview): a RecyclerView with pull-to-refresh
 * and load-more. Pulling down from the top of the list by more than 60dp asks the listener to refresh;
 * a scroll that stops with the last row in view asks it to load more, unless loading is off, already
 * running or there is no more. The state is drawn as a strip over the list: "正在刷新..." at the top,
 * "正在加载..." or "没有更多了" at the bottom. A pull-down refresh or a new adapter starts a new list,
 * which may load more again.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing = false;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    private boolean showNoMoreView = false;
    private long lastRefreshTime = 0;
    private final ArrowRefreshHeader mRefreshHeader = new ArrowRefreshHeader();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint();
    private final float refreshDistance;
    private float downY = -1;
    private boolean pulledDown = false;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        refreshDistance = 60 * density;
        textPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(0xFF666666);
        stripPaint.setColor(0xEEF5F5F5);
        setWillNotDraw(false);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            isLoadingData = false;
        }
        invalidate();
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return mRefreshHeader;
    }

    /**
     * 加载更多完成
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        invalidate();
    }

    /**
     * 下拉刷新完成
     */
    public void refreshComplete() {
        if (isRefreshing) {
            lastRefreshTime = System.currentTimeMillis();
        }
        isRefreshing = false;
        invalidate();
    }

    /**
     * @param noMore         没有更多数据, 不再加载更多
     * @param showNoMoreView 在列表底部显示"没有更多了"
     */
    public void setNoMore(boolean noMore, boolean showNoMoreView) {
        isLoadingData = false;
        isNoMore = noMore;
        this.showNoMoreView = showNoMoreView;
        invalidate();
    }

    /**
     * 重新允许加载更多
     */
    public void reset() {
        isLoadingData = false;
        isNoMore = false;
        invalidate();
    }

    /**
     * 新的适配器是一个新列表: 加载状态重新开始
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        isLoadingData = false;
        isNoMore = false;
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulledDown = false;
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0) {
                    pulledDown = ev.getY() - downY > 0;
                    if (ev.getY() - downY > refreshDistance && !canScrollVertically(-1)) {
                        startRefresh();
                    }
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        if (!pullRefreshEnabled || isRefreshing || mLoadingListener == null) {
            return;
        }
        // 刷新从第一页重新开始, 可以再加载更多
        isRefreshing = true;
        isNoMore = false;
        invalidate();
        mLoadingListener.onRefresh();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || pulledDown || mLoadingListener == null) {
            return;
        }
        if (!loadingMoreEnabled || isLoadingData || isNoMore || isRefreshing) {
            return;
        }
        if (isLastRowVisible()) {
            isLoadingData = true;
            invalidate();
            mLoadingListener.onLoadMore();
        }
    }

    private boolean isLastRowVisible() {
        Adapter adapter = getAdapter();
        LayoutManager layoutManager = getLayoutManager();
        if (adapter == null || adapter.getItemCount() == 0 || !(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }
        return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (isRefreshing) {
            String text = "正在刷新...";
            if (mRefreshHeader.isRefreshTimeVisible() && lastRefreshTime > 0) {
                text += "  上次更新 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(lastRefreshTime));
            }
            drawStrip(canvas, text, true);
        } else if (isLoadingData) {
            drawStrip(canvas, "正在加载...", false);
        } else if (isNoMore && showNoMoreView && isLastRowVisible()) {
            drawStrip(canvas, "没有更多了", false);
        }
    }

    private void drawStrip(Canvas canvas, String text, boolean top) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float height = (fm.descent - fm.ascent) * 2.5f;
        float stripTop = top ? 0 : getHeight() - height;
        canvas.drawRect(0, stripTop, getWidth(), stripTop + height, stripPaint);
        float x = (getWidth() - textPaint.measureText(text)) / 2;
        float y = stripTop + height / 2 - (fm.descent + fm.ascent) / 2;
        canvas.drawText(text, x, y, textPaint);
    }
}
