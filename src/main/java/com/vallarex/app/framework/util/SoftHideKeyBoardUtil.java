/*
 * Resizes an activity's content view when the soft keyboard covers it. The static entry attaches a
 * global-layout listener to the first child of the content frame. On each layout pass, the helper
 * measures the visible window frame, shrinks the child to the area above the keyboard when the
 * keyboard takes more than a quarter of the root height, and otherwise restores the saved height.
 */
package com.vallarex.app.framework.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 解决键盘不会顶起布局问题: 软键盘弹出时把页面内容的高度缩到可见区域, 收起时恢复.
 * 在 setContentView 之后调用.
 */
public class SoftHideKeyBoardUtil {

    private final View mChildOfContent;
    private final ViewGroup.LayoutParams mLayoutParams;
    private final int mOriginalHeight;
    private int mUsableHeightPrevious;

    /**
     * The new instance is referenced only by the listener it registers, and that keeps it alive
     * for as long as the view tree exists.
     */
    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        // This needs the content frame to already hold a child, which is why it must run after
        // setContentView. Otherwise getChildAt(0) is null and the next line throws.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mLayoutParams = mChildOfContent.getLayoutParams();
        // The height is captured once, and it may be a constant such as MATCH_PARENT, so it is
        // restored exactly as it was set.
        mOriginalHeight = mLayoutParams.height;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(visible);
        // The bottom edge of the visible frame stands for the usable height in screen coordinates.
        int usableHeightNow = visible.bottom;
        // No visible frame known yet (or nothing changed): leave the layout alone.
        if (usableHeightNow <= 0 || usableHeightNow == mUsableHeightPrevious) {
            return;
        }
        int rootHeight = mChildOfContent.getRootView().getHeight();
        // Example: root 2000 and usable 1200 gives a keyboard of 800, which is more than 500, so
        // with the child's top at 75 its height becomes 1125.
        int keyboardHeight = rootHeight - usableHeightNow;
        int[] location = new int[2];
        mChildOfContent.getLocationOnScreen(location);
        if (keyboardHeight > rootHeight / 4) {
            // The keyboard covers the lower part: fit the content above it.
            mLayoutParams.height = usableHeightNow - location[1];
        } else {
            mLayoutParams.height = mOriginalHeight;
        }
        // requestLayout causes another global layout. That pass returns early because the visible
        // bottom is unchanged and was stored just below.
        mChildOfContent.requestLayout();
        mUsableHeightPrevious = usableHeightNow;
    }
}
