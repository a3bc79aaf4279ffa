/*
 * Provides static helpers that show or hide the soft keyboard through the system
 * InputMethodManager, using a view's window token to hide it. Most of the helpers catch and print
 * any exception so that keyboard handling cannot crash the caller.
 */
package com.vallarex.merchant.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ActivityUtil {

    /**
     * 是否点击空白处，及点击空白处后的处理策略
     */
    public static void hideKeyboard(MotionEvent ev, View v, Activity activity) { // 收起键盘
        try {
            // The tap test is applied only when the focused view is an EditText; for any other
            // view the method does nothing.
            if (v != null && (v instanceof EditText)) {
                int[] l = {0, 0};
                // Fills l with the view's top-left corner in window coordinates, from which the
                // right and bottom edges are derived using the view's width and height.
                v.getLocationInWindow(l);
                int left = l[0], top = l[1], right = left + v.getWidth(), bootom = top + v.getHeight();
                // A touch that lands outside the rectangle hides the keyboard, while a touch
                // inside the input field leaves it open.
                if (ev.getRawX() < left || ev.getRawX() > right || ev.getY() < top || ev.getRawY() > bootom) {// 点击的是输入框以外的区域
                    IBinder token = v.getWindowToken();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // HIDE_NOT_ALWAYS asks the system to hide a keyboard that was not explicitly
                    // forced open by the user.
                    inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);  // 隐藏输入法
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击空白处后键盘隐藏
     */
    public static void hideKeyboard(View v, Activity activity){
        try {
            IBinder token = v.getWindowToken();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);  // 隐藏输入法
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 自动弹出输入键盘
     */
    public static void openKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard for the field, then toggles with SHOW_FORCED so that it appears
        // even when the first request is ignored.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 点击空白处键盘收起
     */
    public static void closeKeybord(View mEditText){
        try {
            final Context mContent = mEditText.getContext();
            InputMethodManager imm = (InputMethodManager) mContent.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The service lookup is checked for null before use, and flag 0 hides the keyboard
            // unconditionally.
            if(imm != null) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); //有效隐藏
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
