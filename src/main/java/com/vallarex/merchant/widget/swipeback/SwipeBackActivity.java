/*
 * Gives an activity swipe-to-go-back. onCreate builds the SwipeBackLayout, and onPostCreate moves
 * the window content into it; onPostCreate runs after the subclass has set its content view.
 */
package com.vallarex.merchant.widget.swipeback;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vallarex.merchant.activity.base.BaseActivity;

/**
 * 可以侧滑返回的 Activity。SwipeBackLayout 在 onCreate 中创建（子类在 super.onCreate 之后即可取到），
 * 在 onPostCreate（setContentView 之后）包住窗口内容。窗口需用透明主题，滑开时才能看到下面的页面。
 */
public class SwipeBackActivity extends BaseActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Doing this here rather than in onCreate means the subclass's layout is already inside
        // the decor child that gets moved.
        mSwipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
