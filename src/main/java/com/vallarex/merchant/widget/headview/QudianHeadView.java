/*
 * Refresh header for a TwinklingRefreshLayout, built in code as a horizontal row holding a hidden
 * progress spinner and a hint text. The layout drives it through the IHeaderView callbacks.
 * Pulling switches the hint between the pull and release texts, and startAnim shows the spinner
 * with the refreshing text. onFinish hides the spinner and shows the finished text, and reset
 * returns everything to the starting state.
 */
package com.vallarex.merchant.widget.headview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.vallarex.merchant.R;

/**
 * TwinklingRefreshLayout 的下拉刷新头：提示文字随下拉状态变化，刷新时显示进度圈
 */
public class QudianHeadView extends LinearLayout implements IHeaderView {

    private static final String PULL_DOWN_TEXT = "下拉刷新";
    private static final String RELEASE_TEXT = "释放刷新";
    private static final String REFRESHING_TEXT = "正在刷新...";
    private static final String FINISH_TEXT = "刷新完成";

    private final ProgressBar mProgressBar;
    private final TextView mTipText;

    public QudianHeadView(Context context) {
        this(context, null);
    }

    public QudianHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels, so 20dp at density 2 is 40px.
        int size = Math.round(20 * density);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = Math.round(8 * density);
        addView(mProgressBar, progressParams);
        mTipText = new TextView(context);
        mTipText.setTextSize(13);
        mTipText.setTextColor(context.getResources().getColor(R.color.text_memo_color));
        mTipText.setText(PULL_DOWN_TEXT);
        addView(mTipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        mProgressBar.setVisibility(GONE);
        // The spinner is hidden on every pull. A fraction of 1 or more switches the hint to the
        // release text.
        mTipText.setText(fraction < 1f ? PULL_DOWN_TEXT : RELEASE_TEXT);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // The pull text is set only when the header springs back with a fraction below 1; at 1 or
        // more the current text is left as is.
        if (fraction < 1f) {
            mTipText.setText(PULL_DOWN_TEXT);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        mProgressBar.setVisibility(VISIBLE);
        mTipText.setText(REFRESHING_TEXT);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        mProgressBar.setVisibility(GONE);
        mTipText.setText(FINISH_TEXT);
        // The end callback is invoked right away, so this header adds no finish animation that
        // would hold the layout back.
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        mProgressBar.setVisibility(GONE);
        mTipText.setText(PULL_DOWN_TEXT);
    }
}
