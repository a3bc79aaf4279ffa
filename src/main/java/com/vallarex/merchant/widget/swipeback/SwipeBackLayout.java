/*
 * Wraps an activity's window content and lets a horizontal drag that starts at the left edge slide
 * that content to the right. onInterceptTouchEvent records the down point and whether it lies in
 * the edge strip. checkStartDrag turns a mainly horizontal move past the touch slop into a drag,
 * and onTouchEvent then moves the content's translationX with the finger. On release, settle
 * animates the content either back to 0 or off to its full width and finishes the activity.
 * Meanwhile dispatchDraw paints a fading shade over the uncovered strip.
 */
package com.vallarex.merchant.widget.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑返回的容器：包住 Activity 的内容。从启用的边缘区域横向拖动时内容跟着手指移动，
 * 松开时拖过三分之一宽度（或快速滑动）就关闭 Activity，否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {

    /** 左侧边缘 */
    public static final int EDGE_LEFT = 1;

    /** 超过内容宽度的这个比例松开就关闭 */
    private static final float SCROLL_THRESHOLD = 0.3f;
    /** 快速滑动的速度（dp/s） */
    private static final int MIN_FLING_VELOCITY_DP = 400;
    /**
     * Alpha of the shade when the content has barely moved; it fades toward zero as the content
     * nears the full width.
     */
    private static final int SCRIM_MAX_ALPHA = 0x99;

    private Activity mActivity;
    private View mContentView;
    private int mEdgeFlags = EDGE_LEFT;
    /**
     * Width of the touch strip at the left side: 20dp by default, which is 60 pixels at a density
     * of 3.
     */
    private int mEdgeSize;
    private final int mTouchSlop;
    private final float mMinFlingVelocity;

    /**
     * mInEdge means the current gesture went down inside the edge strip; mDragging means it has
     * passed the slop and now moves the content.
     */
    private boolean mInEdge;
    private boolean mDragging;
    /**
     * Reference x of the drag. It is set on down, then moved to the current x when the drag starts
     * and on every move, so each move adds only its own delta.
     */
    private float mDownX;
    private float mDownY;
    private VelocityTracker mVelocityTracker;

    public SwipeBackLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mEdgeSize = Math.round(20 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinFlingVelocity = MIN_FLING_VELOCITY_DP * density;
        setWillNotDraw(false);
    }

    /** 启用哪些边缘（EDGE_LEFT） */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    /** 边缘区域的宽度（像素） */
    public void setEdgeSize(int size) {
        mEdgeSize = size;
    }

    /**
     * 把 Activity 的内容放进这个容器，再把容器放回窗口的 DecorView
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if ((mEdgeFlags & EDGE_LEFT) == 0 || mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // With a 60 pixel strip, a down at x 15 counts as an edge touch, while a down at x
                // 80 is left to the children.
                mInEdge = mDownX <= mEdgeSize;
                mDragging = false;
                resetVelocityTracker();
                mVelocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                return checkStartDrag(ev);
            default:
                mInEdge = false;
                break;
        }
        return false;
    }

    /** 从边缘开始、横向移动超过 touchSlop 时开始拖动 */
    private boolean checkStartDrag(MotionEvent ev) {
        if (mInEdge) {
            mVelocityTracker.addMovement(ev);
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            // Needs more horizontal distance than twice the vertical. With a slop of 24, dx 30 and
            // dy 10 starts a drag, but dx 30 and dy 20 does not, because 30 is not above 40.
            if (dx > mTouchSlop && dx > Math.abs(dy) * 2) {
                mDragging = true;
                // Moving the reference x to the current x here keeps the slop distance from making
                // the content jump when the drag begins.
                mDownX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            // No child took the touch: the edge gesture arrives here directly.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Claiming the down only inside the strip is what routes the later moves of the
                // same gesture here when no child consumed it.
                return mInEdge;
            }
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !checkStartDrag(ev)) {
                if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
                    mInEdge = false;
                }
                return mInEdge;
            }
            return true;
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0 so the content never slides past the left edge. For example,
                // translation 100 with the finger moving from 300 to 280 gives 80, and translation
                // 10 with a move of -30 gives 0.
                float left = Math.max(0, mContentView.getTranslationX() + ev.getX() - mDownX);
                mDownX = ev.getX();
                mContentView.setTranslationX(left);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mInEdge = false;
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                int width = mContentView.getWidth();
                // Cancel always springs back. On up, with a width of 1000 pixels, the content
                // closes if the translation is above 300 or the rightward velocity is above the
                // fling speed; a leftward fling is negative and never closes.
                boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (mContentView.getTranslationX() > width * SCROLL_THRESHOLD || velocity > mMinFlingVelocity);
                settle(close ? width : 0, close);
                break;
            default:
                break;
        }
        return true;
    }

    private void settle(float target, final boolean finish) {
        mContentView.animate().translationX(target).setDuration(200)
                .setUpdateListener(animation -> invalidate())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears both listeners so later animations on the same view's property
                        // animator don't call this one again.
                        mContentView.animate().setListener(null).setUpdateListener(null);
                        if (finish && mActivity != null && !mActivity.isFinishing()) {
                            mActivity.finish();
                            mActivity.overridePendingTransition(0, 0);
                        }
                    }
                }).start();
    }

    private void resetVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = VelocityTracker.obtain();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A shade left of the sliding content, fading out as it slides away.
        if (mContentView != null && mContentView.getTranslationX() > 0) {
            // Fraction of the width still covered. A translation of 250 in a 1000 pixel layout
            // gives 0.75, so the shade uses three quarters of the maximum alpha; Math.max keeps
            // the divisor from being 0 before layout.
            float percent = 1 - mContentView.getTranslationX() / Math.max(1, getWidth());
            canvas.save();
            canvas.clipRect(0, 0, mContentView.getTranslationX(), getHeight());
            canvas.drawColor(Color.argb((int) (SCRIM_MAX_ALPHA * percent), 0, 0, 0));
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }
}
