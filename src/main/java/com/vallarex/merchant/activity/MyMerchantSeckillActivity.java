/*
 * Shows a merchant's seckill list as three swipeable tabs and lets the merchant open
 * ReleaseSeckillActivity to publish a new one. onCreate sets up the status bar and header height,
 * then initView wires the header buttons and calls initPageView. initPageView builds one
 * MerchantSeckillListFragment per tab, each given a "type" parameter equal to its tab index (0, 1,
 * 2). A MagicIndicator title strip and the ViewPager are bound together so that taps and swipes
 * stay in sync. When the release screen returns a success status, the activity jumps back to the
 * first tab and asks that tab's fragment to reload.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.MyPagerAdapter;
import com.vallarex.merchant.fragment.BaseFragment;
import com.vallarex.merchant.fragment.MerchantSeckillListFragment;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MyMerchantSeckillActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult for the release screen; onActivityResult
     * reacts only when the returned requestCode equals it.
     */
    public static final int REQUEST_RELEASE_CODE = 2000;

    private MagicIndicator magicIndicator;
    protected ViewPager mPager;

    private Context context;

    /**
     * Kept as a field because it is the only tab refreshed after a release; the other two
     * fragments live only in the local list handed to the pager adapter.
     */
    private MerchantSeckillListFragment merchantSeckillListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_seckill_activity);
        context = this;
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.colorPrimary),0);
        int navigationHeight = ScreenUtil.getNavigationHeight();
        // Resizes the navigation bar view to the height ScreenUtil reports, before initView fills
        // the header inside it.
        findViewById(R.id.navigation).getLayoutParams().height = navigationHeight;
        initView();
    }

    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView head_title = (TextView)findViewById(R.id.head_title);
        head_title.setText("我的秒杀");

        TextView head_function = (TextView)findViewById(R.id.head_function);
        head_function.setText("发布秒杀");
        magicIndicator = (MagicIndicator)findViewById(R.id.magic_indicator);
        mPager = (ViewPager) findViewById(R.id.pager);

        head_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the release screen only when NoDoubleClickUtil does not flag the tap as a
                // repeat, so taps it reports as repeats are ignored.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent = new Intent(MyMerchantSeckillActivity.this, ReleaseSeckillActivity.class);
                    // The outcome comes back through onActivityResult under REQUEST_RELEASE_CODE.
                    startActivityForResult(intent,REQUEST_RELEASE_CODE);
                }
            }
        });

        initPageView();
    }

    private void initPageView(){
        ArrayList<String>  titles = new ArrayList<String>();
        titles.add("未开始");
        titles.add("已开始");
        titles.add("已结束");

        // Tab order here must match titles: fragment i gets titles.get(i) as its name and "type" =
        // i, and MyPagerAdapter receives both lists side by side.
        List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
        merchantSeckillListFragment = new MerchantSeckillListFragment();
        merchantSeckillListFragment.setFragmentName(titles.get(0));
        Map<String,Object> parames = new HashMap<String,Object>();
        parames.put("type",0);
        merchantSeckillListFragment.setParames(parames);
        fragmentList.add(merchantSeckillListFragment);

        MerchantSeckillListFragment merchantSeckillListFragment1 = new MerchantSeckillListFragment();
        merchantSeckillListFragment1.setFragmentName(titles.get(1));
        Map<String,Object> parames1 = new HashMap<String,Object>();
        parames1.put("type",1);
        merchantSeckillListFragment1.setParames(parames1);
        fragmentList.add(merchantSeckillListFragment1);

        MerchantSeckillListFragment merchantSeckillListFragment2 = new MerchantSeckillListFragment();
        merchantSeckillListFragment2.setFragmentName(titles.get(2));
        Map<String,Object> parames2 = new HashMap<String,Object>();
        parames2.put("type",2);
        merchantSeckillListFragment2.setParames(parames2);
        fragmentList.add(merchantSeckillListFragment2);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the indicator width instead of
        // letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(MyMerchantSeckillActivity.this.getColor(R.color.text_color));
                simplePagerTitleView.setSelectedColor(MyMerchantSeckillActivity.this.getColor(R.color.colorPrimary));
                // Converts 15dp to pixels and then to sp, so the value passed in is the sp size
                // that renders at 15dp.
                simplePagerTitleView.setTextSize(ScreenUtil.px2sp(MyMerchantSeckillActivity.this,ScreenUtil.dip2px(15.0F)));
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager page; the other direction, swipe to
                        // title highlight, comes from ViewPagerHelper.bind below.
                        mPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode makes the underline as wide as the title text rather than the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(MyMerchantSeckillActivity.this.getColor(R.color.colorPrimary));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), titles, fragmentList);
        mPager.setAdapter(pagerAdapter);

        ViewPagerHelper.bind(magicIndicator, mPager);
        // Starts on the first tab, the fragment with type 0.
        mPager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both the matching request code and the release screen's own result code; any other
        // result, such as a cancel, leaves the lists untouched.
        if(requestCode==REQUEST_RELEASE_CODE&&resultCode==ReleaseSeckillActivity.RESULT_RELEASE_SECKILL){
            Bundle bundle = data.getExtras();
            int status = bundle.getInt("status",0);
            // A status of 200 in the extras marks a successful release; a missing key reads as 0
            // and is ignored.
            if(status==200){
                mPager.setCurrentItem(0);
                // The pager is moved to tab 0 first, so the list being refreshed is the one on
                // screen.
                merchantSeckillListFragment.refurbishData();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the back button above, plays the bottom push-out exit animation
        // and no enter animation.
        this.overridePendingTransition(0,R.anim.cp_push_bottom_out);
    }
}
