/*
 * Shows the merchant's activity-settings menu with the header titled "活动配置". Its two rows open the
 * reduction screen and the seckill screen. Each tap first passes through NoDoubleClickUtil, so a
 * tap that the utility reports as a repeat starts nothing. The back arrow simply finishes the
 * screen.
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

/**
 * 商家活动配置
 */
public class DiscountSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discount_setting_activity);
        StatusBarUtil.setColorForSwipeBack(this,getColor(R.color.colorPrimary),0);
        StatusBarUtil.setDarkMode(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        // The navigation bar's height is set from ScreenUtil before the rows are wired, the same
        // way the business-hours screen does it.
        View layout = findViewById(R.id.navigation);
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        lp.height = ScreenUtil.getNavigationHeight();

        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.head_title)).setText("活动配置");
        ((TextView) findViewById(R.id.head_function)).setVisibility(View.GONE);
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.reduction_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isDoubleClick reports as a repeat is dropped, so no second
                // MerchantReductionActivity is started for it.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent = new Intent(v.getContext(), MerchantReductionActivity.class);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.seckill_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same guard as the reduction row, but opens MyMerchantSeckillActivity.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent = new Intent(v.getContext(), MyMerchantSeckillActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
