/*
 * Switches a FrameLayout between content, loading, empty and error/retry views by visibility
 * alone. Every child that is not one of the three inflated state views counts as content. show
 * walks all children, shows the content only in STATE_CONTENT, shows the one matching state view
 * and brings it to the front. The empty and error texts and the error image are set just before
 * switching, and click listeners on those views let the caller retry.
 */
package com.vallarex.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.merchant.R;

/**
 * 多状态布局：加载中 / 内容 / 空数据 / 错误状态。
 * The layout's own children (and views added later, e.g. AgentWeb's web view) are the content;
 * the loading, empty and state views belong to this widget and are shown one at a time in place
 * of the content. Until a show* method is called the content is shown.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Exactly one state is active at a time; STATE_STATE is the error/retry view.
     */
    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_STATE = 3;

    private static final String DEFAULT_EMPTY_TEXT = "暂无数据";
    private static final String DEFAULT_STATE_TEXT = "加载失败，点击重试";

    private View loadingView;
    private View emptyView;
    private TextView emptyText;
    private View stateView;
    private ImageView stateImage;
    private TextView stateText;

    /**
     * Read by onViewAdded, so content added while another state is showing starts hidden.
     */
    private int state = STATE_CONTENT;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this as parent for layout params but not attached, so the addView calls
        // below set the order.
        loadingView = inflater.inflate(R.layout.widget_loading_layout_loading, this, false);
        emptyView = inflater.inflate(R.layout.widget_loading_layout_empty, this, false);
        emptyText = emptyView.findViewById(R.id.widget_loading_empty_text);
        stateView = inflater.inflate(R.layout.widget_loading_layout_state, this, false);
        stateImage = stateView.findViewById(R.id.widget_loading_state_image);
        stateText = stateView.findViewById(R.id.widget_loading_state_text);
        // Hidden from the start, so the layout shows its content until a show* call.
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        stateView.setVisibility(GONE);
        // The state views stay clickable so touches never fall through to the hidden content.
        loadingView.setClickable(true);
        emptyView.setClickable(true);
        stateView.setClickable(true);
        // Added in the constructor, before children from XML are inflated into the layout, so they
        // come first in child order; bringToFront later lifts whichever one is active.
        addView(loadingView);
        addView(emptyView);
        addView(stateView);
    }

    /**
     * Compared by identity, so any other child, however it was added, counts as content.
     */
    private boolean isStateView(View child) {
        return child == loadingView || child == emptyView || child == stateView;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Content added while another state is shown stays hidden until showContent.
        if (!isStateView(child) && state != STATE_CONTENT) {
            child.setVisibility(GONE);
        }
    }

    /**
     * Sets every content child at once, so any visibility set on content elsewhere is overwritten
     * on each state change.
     */
    private void show(int newState) {
        state = newState;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isStateView(child)) {
                child.setVisibility(newState == STATE_CONTENT ? VISIBLE : GONE);
            }
        }
        loadingView.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        emptyView.setVisibility(newState == STATE_EMPTY ? VISIBLE : GONE);
        stateView.setVisibility(newState == STATE_STATE ? VISIBLE : GONE);
        if (newState == STATE_LOADING) {
            // bringToFront moves the view to the end of the child list, so it draws above the
            // content and gets touches first.
            loadingView.bringToFront();
        } else if (newState == STATE_EMPTY) {
            emptyView.bringToFront();
        } else if (newState == STATE_STATE) {
            stateView.bringToFront();
        }
    }

    /** 显示加载中 */
    public void showLoading() {
        show(STATE_LOADING);
    }

    /** 显示内容 */
    public void showContent() {
        show(STATE_CONTENT);
    }

    /** 显示空数据 */
    public void showEmpty() {
        showEmpty(DEFAULT_EMPTY_TEXT);
    }

    public void showEmpty(String text) {
        // Set on every call, so showEmpty() puts the default text back after a custom one.
        emptyText.setText(text);
        show(STATE_EMPTY);
    }

    /** 显示错误状态，点击可重试 */
    public void showState() {
        showState(DEFAULT_STATE_TEXT);
    }

    public void showState(String text) {
        // The text-only form hides any image left by an earlier showState(imageRes, text).
        stateImage.setVisibility(GONE);
        stateText.setText(text);
        show(STATE_STATE);
    }

    public void showState(int imageRes, String text) {
        stateImage.setImageResource(imageRes);
        stateImage.setVisibility(VISIBLE);
        stateText.setText(text);
        show(STATE_STATE);
    }

    public void setEmptyClickListener(OnClickListener listener) {
        // The view is already clickable; the listener is what makes a tap act, for example to
        // reload.
        emptyView.setOnClickListener(listener);
    }

    public void setStateClickListener(OnClickListener listener) {
        stateView.setOnClickListener(listener);
    }
}
