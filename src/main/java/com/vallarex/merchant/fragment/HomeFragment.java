/*
 * Home screen holding a tab strip over a four-page ViewPager: one IndexFragment, then three
 * OrderFragments, each configured through its parameter map. On first view creation it also runs
 * two asynchronous push registration-id lookups. updateRegister counts their arrivals and, once
 * both have come in, initAppRegister uploads the ids with the user's area. A dialog may ask for
 * exemption from battery optimisation. A LINK_BLUETOOTH event subscription swaps the print-setting
 * icon, and two header icons open the print and order setting screens.
 */
package com.vallarex.merchant.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.util.Base64;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.OrderSettingActivity;
import com.vallarex.merchant.activity.PrintSettingActivity;
import com.vallarex.merchant.adapter.MyPagerAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.KeepLiveUtils;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.widget.extendview.QdPagerTitleView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.mixpush.core.GetRegisterIdCallback;
import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushPlatform;

import java.io.IOException;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public class HomeFragment extends BaseFragment {

    //上下文
    private Context context;
    //显示内容
    private View view;
    //消息通知选项卡
    private MagicIndicator magicIndicator;
    protected ViewPager mPager;

    //平台位置状态 0-没有获取
    private int platLocatStatus = 0;

    /**
     * Platform from the first getRegisterId call, uploaded as brand and regId.
     */
    private MixPushPlatform mixPushPlatform;
    /**
     * Platform from the second getRegisterId call (the one passing true), uploaded as pBrand and
     * pRegId.
     */
    private MixPushPlatform mixPushPassPlatform;

    private ImageView imgPrintSetting;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreations, so initView and the event
        // subscription run only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.home_fragment, container, false);
            setBaseBarColor(view.findViewById(R.id.base_bar),getResources().getColor(R.color.colorPrimary));
            // Kept because initPageView builds the navigator and the battery check from this
            // context.
            context = view.getContext();
            //初始化视图
            initView();
            getLiveDataBus();
        } else {
            // A cached view may still be attached to its previous container. Detaching it first
            // lets the framework add it to the new container without a child-already-has-parent
            // error.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView(){

        //消息选项卡视图初始化
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mPager = view.findViewById(R.id.pager);
        //打印设置
        imgPrintSetting = view.findViewById(R.id.img_print_setting);
        initPageView();
        initOnClick();
    }

    /**
     * 初始化pageView
     */
    private void initPageView(){
        // Two asynchronous lookups, the second with the extra true flag. Each non-null result is
        // stored in its own field and counted by updateRegister.
        MixPushClient.getInstance().getRegisterId(getContext(), new GetRegisterIdCallback() {
            @Override
            public void callback(MixPushPlatform mixPushPlatform) {
                if (mixPushPlatform != null){
                    HomeFragment.this.mixPushPlatform = mixPushPlatform;
                    updateRegister();
                }
            }
        });

        MixPushClient.getInstance().getRegisterId(getContext(), new GetRegisterIdCallback() {
            @Override
            public void callback(MixPushPlatform mixPushPlatform) {
                if (mixPushPlatform != null){
                    HomeFragment.this.mixPushPassPlatform = mixPushPlatform;
                    updateRegister();
                }
            }
        },true);

        // When the app is not exempt from battery optimisation, a dialog offers to request the
        // exemption. Its onNegative branch makes the request and onCancel does nothing.
        if (!KeepLiveUtils.isIgnoringBatteryOptimizations(context)){
            AlterDialog alertDialog = AlterDialog.newInstance("后台运行应用","为了保证订单信息的实时推送，是否允许应用始终在后台运行？", "确认", "取消", new AlterDialog.CallBack() {
                @Override
                public void onNegative() {
                    KeepLiveUtils.requestIgnoreBatteryOptimizations(context);
                }

                @Override
                public void onCancel() {

                }
            });
            alertDialog.show(getParentFragmentManager(), "alertDialog");
        }

        // titles and fragments are parallel lists: entry i of one matches entry i of the other.
        // That same index is the pager position a clicked title jumps to.
        List<String> titles = new ArrayList<>();
        List<BaseFragment> fragments = new ArrayList<>();
        //首页
        titles.add("推荐");
        fragments.add(new IndexFragment());

        //新订单
        titles.add("新订单");
        // Each order tab gets its own map. The three tabs use type 1, 2 and 4 with tabIndex 1, 2
        // and 3, so type and tabIndex differ on the last tab.
        Map<String,Object> params1 = new HashMap<>();
        params1.put("type",1);
        params1.put("tabIndex",1);
        OrderFragment orderFragment1 = new OrderFragment();
        orderFragment1.setParames(params1);
        fragments.add(orderFragment1);

        //进行中
        titles.add("进行中");
        Map<String,Object> params2 = new HashMap<>();
        params2.put("type",2);
        params2.put("tabIndex",2);
        OrderFragment orderFragment2 = new OrderFragment();
        orderFragment2.setParames(params2);
        fragments.add(orderFragment2);

        //退款
        titles.add("退款");
        Map<String,Object> params3 = new HashMap<>();
        params3.put("type",4);
        params3.put("tabIndex",3);
        OrderFragment orderFragment3 = new OrderFragment();
        orderFragment3.setParames(params3);
        fragments.add(orderFragment3);

        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode makes the four titles share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is wrapped in a badge view anchored to the content's right and top
                // with zero offset. No badge is set here, and auto-cancel is off, so a badge added
                // later stays when its tab is selected.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                BadgeRule badgeRule = new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0);
                badgePagerTitleView.setXBadgeRule(badgeRule);
                BadgeRule badgeRule2 = new BadgeRule(BadgeAnchor.CONTENT_TOP, 0);
                badgePagerTitleView.setYBadgeRule(badgeRule2);
                QdPagerTitleView simplePagerTitleView = new QdPagerTitleView(context);
                // Normal and selected colours are both white, so the selected tab is not marked by
                // text colour.
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                // Converts 16dp to pixels and then to sp before passing it to setTextSize.
                simplePagerTitleView.setTextSize(ScreenUtil.px2sp(context, ScreenUtil.dip2px(16)));
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the final parameter of getTitleView, so each title moves the
                        // pager to its own position.
                        mPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.white));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The child fragment manager makes the tab fragments belong to this fragment.
        MyPagerAdapter messageAdapter = new MyPagerAdapter(getChildFragmentManager(), titles,fragments);

        mPager.setAdapter(messageAdapter);
        // Binding lets page scrolls and selections drive the indicator; title clicks go the other
        // way, through setCurrentItem above.
        ViewPagerHelper.bind(magicIndicator, mPager);
        mPager.setCurrentItem(0);
    }

    /**
     * 初始点击事件
     */
    private void initOnClick(){
        //打印设置
        view.findViewById(R.id.img_print_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that NoDoubleClickUtil reports as repeats are ignored, so one tap opens one
                // screen.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent = new Intent(v.getContext(), PrintSettingActivity.class);
                    startActivity(intent);
                }
            }
        });
        //接单设置
        view.findViewById(R.id.img_order_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent = new Intent(v.getContext(), OrderSettingActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 更新注册码，两个推送回调都到达后才上报
     */
    private void updateRegister(){
        // platLocatStatus counts callback arrivals. The first moves it from 0 to 1; the second
        // moves it from 1 to 2 and triggers the upload; any later one finds 2 and does nothing. A
        // null platform is never counted, so if one lookup yields null the upload does not happen.
        if (platLocatStatus == 0){
            platLocatStatus = 1;
        }else if (platLocatStatus==1){
            platLocatStatus = 2;
            initAppRegister();
        }
    }

    /**
     * 更新推送码
     */
    private void initAppRegister() {
        // Uploads whichever platforms are known; with both null nothing is sent.
        if (mixPushPlatform != null || mixPushPassPlatform != null) {
            try {
                Map<String, String> params = new HashMap<>();
                //推送平台注册码
                if (mixPushPlatform != null) {
                    params.put("brand", mixPushPlatform.getPlatformName());
                    // The registration id is turned into UTF-8 bytes and then Base64 before going
                    // into the request.
                    params.put("regId", Base64.encode(mixPushPlatform.getRegId().getBytes("UTF-8")));
                }

                //第二个推送平台注册码
                if (mixPushPassPlatform != null) {
                    params.put("pBrand", mixPushPassPlatform.getPlatformName());
                    params.put("pRegId", Base64.encode(mixPushPassPlatform.getRegId().getBytes("UTF-8")));
                }
                UserInfoBean userInfoBean = VallarexApp.getUser_2();

                // areaId is added only when both a user and its area are present; concatenation
                // with an empty string turns the id into text.
                if (userInfoBean != null) {
                    if (userInfoBean.getUserArea() != null) {
                        params.put("areaId", "" + userInfoBean.getUserArea().getAreaId());
                    }
                }
                //上报推送注册码
                ApiService.doPost(getContext(), ApiService.USER_URI, params, ApiManager.appRegister, new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {

                    }

                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {

                    }
                });
            }catch (Exception ex){
                // An exception from encoding or from starting the request is logged, and the
                // upload is dropped.
                Log.e("initAppRegister:", ex.getLocalizedMessage());
            }
        }

    }

    /**
     * 接收蓝牙事件
     */
    private void getLiveDataBus(){
        //接收蓝牙
        LiveEventBus
                .get("LINK_BLUETOOTH", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // A payload of 1 selects the print icon and any other number selects the
                        // un-print icon; a null payload leaves the icon unchanged.
                        if (event.getBusObject()!=null){
                            Integer localType = (Integer)event.getBusObject();
                            if (localType != null){
                                if (localType==1) {
                                    imgPrintSetting.setImageResource(R.mipmap.icon_print);
                                }else{
                                    imgPrintSetting.setImageResource(R.mipmap.icon_un_print);
                                }
                            }
                        }
                    }
                });
    }

}
