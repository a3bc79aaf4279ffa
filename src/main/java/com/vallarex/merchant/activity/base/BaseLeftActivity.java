/*
 * Base for screens that close by swiping right from the left edge: onCreate configures the
 * SwipeBackLayout provided by SwipeBackActivity, and each touch-down hides the soft keyboard for
 * the focused view before normal dispatch.
 */
package com.vallarex.merchant.activity.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vallarex.merchant.util.ActivityUtil;
import com.vallarex.merchant.widget.swipeback.SwipeBackActivity;
import com.vallarex.merchant.widget.swipeback.SwipeBackLayout;

/**
 * 从左向右滑动返回
 * 
 */
public class BaseLeftActivity extends SwipeBackActivity{
    private SwipeBackLayout mSwipeBackLayout;
    public  void onResume() {
        super.onResume();
    }

    
    public  void onPause() {
        super.onPause();
    }


    private void initBackLouyout() {
        mSwipeBackLayout =  getSwipeBackLayout();
        // 左侧边缘滑动
        mSwipeBackLayout.setEdgeTrackingEnabled(1);
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The edge area is half the screen width, e.g. 540 px on a 1080 px wide display, so a
        // swipe starting anywhere in the left half can close the screen.
        mSwipeBackLayout.setEdgeSize(dm.widthPixels/2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBackLouyout();
    }
 
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is acted on, and every event is still passed to super, so hiding the
        // keyboard never consumes a touch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View v = getCurrentFocus();
                if (v != null) {
                    ActivityUtil.hideKeyboard(event, v, this);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

}
