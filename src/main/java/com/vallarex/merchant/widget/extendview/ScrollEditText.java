/*
 * EditText that, while its text can scroll vertically, asks its parent chain not to intercept
 * touches. A drag inside it then scrolls the text instead of an enclosing ScrollView.
 */
package com.vallarex.merchant.widget.extendview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 放在 ScrollView 中的多行输入框：内容超出高度时，手指在输入框内滑动先滚动输入框的文字，
 * 而不是外层的 ScrollView。
 */
public class ScrollEditText extends AppCompatEditText {

    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When all the text fits, nothing is requested, and the outer view scrolls as usual.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // The request is released at the end of the gesture, so the next gesture starts with
            // normal interception.
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }
}
