/*
 * Shows the store promotion menu. onCreate styles the status bar, lets the layout move with the
 * soft keyboard and sizes a bottom spacer, then initView sets the header and wires three taps. The
 * goods entry opens MerchantAdInfoListActivity behind a double-tap guard, while the banner entry
 * only shows a not-yet-available toast.
 */
package com.vallarex.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarex.app.framework.util.SoftHideKeyBoardUtil;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;

public class MarkingActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marketing_activity);

        // 设置状态栏颜色，模式
        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.colorPrimary), 0);
        //设置状态栏字体颜色为深色
        StatusBarUtil.setDarkMode(this);

        //showInputMethod，解决键盘不会顶起布局问题
        SoftHideKeyBoardUtil.assistActivity(this);

        // 底部虚拟按键
        View navigation = findViewById(R.id.navigation);
        // Changes the spacer's existing layout params in place so its height equals ScreenUtil's
        // navigation bar height.
        ViewGroup.LayoutParams lp = navigation.getLayoutParams();
        lp.height= ScreenUtil.getNavigationHeight();

        // initView runs after setContentView, because every view lookup in it needs the inflated
        // layout.
        initView();
    }

    private void initView() {
        // 设置标题
        TextView head_title = findViewById(R.id.head_title);
        head_title.setText("门店推广");
        // 隐藏右上角按钮
        TextView head_function = findViewById(R.id.head_function);
        // The shared header's right-hand button is not used on this screen, so GONE removes it
        // from the layout.
        head_function.setVisibility(View.GONE);

        // 返回上一页
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 跳转推广商品管理
        findViewById(R.id.market_goods_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDoubleClick filters out a rapid second tap, so only one list screen is pushed.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent = new Intent(v.getContext(), MerchantAdInfoListActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 推广横幅，功能未开放
        findViewById(R.id.market_banner_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.getInstance(MarkingActivity.this).showIcon("亲 ，功能暂未开放,敬请期待");
            }
        });
    }
}
