// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), which no registry serves: only the members this app uses.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh layout. It hosts one content child (from the layout) and the header view. When
 * the content is at its top, pulling down shows the header and moves the content down; letting go
 * past the refresh height starts a refresh, which keeps the header open and calls
 * {@link RefreshListenerAdapter#onRefresh}, until the app calls {@link #finishRefreshing()}.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    /** Height of the open header while refreshing, and the pull needed to start one (dp). */
    private static final float HEAD_HEIGHT_DP = 80;
    /** Highest the header may be pulled (dp). */
    private static final float MAX_HEAD_HEIGHT_DP = 150;

    private final float mHeadHeight;
    private final float mMaxHeadHeight;
    private final int mTouchSlop;

    private final FrameLayout mHeadLayout;
    private IHeaderView mHeaderView;
    private RefreshListenerAdapter mRefreshListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableOverScroll = true;
    private boolean mOverScrollRefreshShow = true;
    private boolean mOverScrollBottomShow = true;

    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;
    private float mPullHeight;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mHeadHeight = HEAD_HEIGHT_DP * density;
        mMaxHeadHeight = MAX_HEAD_HEIGHT_DP * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadLayout = new FrameLayout(context);
        addView(mHeadLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
    }

    public void setHeaderView(IHeaderView headerView) {
        mHeadLayout.removeAllViews();
        mHeaderView = headerView;
        if (headerView != null) {
            mHeadLayout.addView(headerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        mEnableRefresh = enableRefresh;
    }

    /**
     * The flag is only stored: this stub has no footer and never calls onLoadMore, while
     * TwinklingRefreshLayout lets the user pull up to load more when it is enabled.
     */
    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
    }

    /**
     * This flag and the two overscroll-show flags below are stored but never read here, while
     * TwinklingRefreshLayout bounces the content when a fling overruns the top or bottom, and may
     * show the header or footer as it does.
     */
    public void setEnableOverScroll(boolean enableOverScroll) {
        mEnableOverScroll = enableOverScroll;
    }

    public void setOverScrollRefreshShow(boolean show) {
        mOverScrollRefreshShow = show;
    }

    public void setOverScrollBottomShow(boolean show) {
        mOverScrollBottomShow = show;
    }

    /** Opens the header and calls the listener's onRefresh, as a pull released past the refresh height does. */
    public void startRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        setPullHeight(mHeadHeight);
        if (mHeaderView != null) {
            mHeaderView.startAnim(mMaxHeadHeight, mHeadHeight);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    /** Ends the refresh: the header plays its finish and is then folded away. */
    public void finishRefreshing() {
        if (!mRefreshing) {
            return;
        }
        if (mHeaderView != null) {
            mHeaderView.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    closeHeader();
                }
            });
        } else {
            closeHeader();
        }
    }

    private void closeHeader() {
        mRefreshing = false;
        // The header is folded away at once, here and after a short pull, with none of the closing
        // animation TwinklingRefreshLayout plays.
        setPullHeight(0);
        if (mHeaderView != null) {
            mHeaderView.reset();
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeadLayout) {
                return child;
            }
        }
        return null;
    }

    private void setPullHeight(float height) {
        mPullHeight = height;
        LayoutParams lp = (LayoutParams) mHeadLayout.getLayoutParams();
        lp.height = Math.round(height);
        mHeadLayout.setLayoutParams(lp);
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(height);
        }
    }

    private boolean canPull() {
        View content = getContentView();
        return mEnableRefresh && !mRefreshing && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop && canPull()) {
                    mPulling = true;
                    mDownY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = canPull();
                return mPulling || super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (mPulling) {
                    // the header follows half the finger's way, up to its highest
                    float height = Math.max(0, Math.min(mMaxHeadHeight, (ev.getY() - mDownY) / 2));
                    setPullHeight(height);
                    if (mHeaderView != null) {
                        mHeaderView.onPullingDown(height / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (mPullHeight >= mHeadHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        if (mHeaderView != null) {
                            mHeaderView.onPullReleasing(mPullHeight / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                        }
                        setPullHeight(0);
                        if (mHeaderView != null) {
                            mHeaderView.reset();
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
