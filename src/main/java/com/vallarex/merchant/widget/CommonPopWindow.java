/*
 * Builds a focusable PopupWindow sized to its content from the view given to the Builder, and
 * shows it below an anchor. A transparent background with outside touches enabled lets a tap
 * outside or the back key close it.
 */
package com.vallarex.merchant.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 通用弹出窗口，包装 PopupWindow，用 Builder 构建:
 * {@code CommonPopWindow.newBuilder().setView(view).build(context).showAsDown(anchor)}.
 * A touch outside the window closes it.
 */
public class CommonPopWindow {

    private final PopupWindow mPopupWindow;

    private CommonPopWindow(Context context, Builder builder) {
        // setView must be called before build; without a view, the getParent call below throws.
        View contentView = builder.mView;
        // One content view may be reused by several popups: detach it from the earlier one first.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // true makes the window focusable, so it takes key events such as back, which closes it.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background is what lets PopupWindow close on outside touches and back on
        // older versions; transparent keeps the content's own look.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** 显示在 anchor 的下方 */
    public void showAsDown(View anchor) {
        // Placed at the anchor's bottom-left corner with no offset.
        mPopupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        // Checking isShowing first makes repeated calls harmless.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public static class Builder {
        private View mView;

        public Builder setView(View view) {
            this.mView = view;
            return this;
        }

        /**
         * A Builder can be built again; each build makes a new window and moves the view out of
         * any earlier one.
         */
        public CommonPopWindow build(Context context) {
            return new CommonPopWindow(context, this);
        }
    }

    /**
     * 弹出窗口内子控件的回调
     */
    public interface ViewClickListener {
        void getChildView(PopupWindow popupWindow, View view);
    }
}
