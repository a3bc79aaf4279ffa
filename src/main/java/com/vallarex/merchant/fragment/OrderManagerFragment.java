/*
 * Builds the order management screen: a tab bar of three order lists, a seven-day date picker and
 * a search entry. initPageView fills lstDate through dateToWeek and takes its last entry, today,
 * as the starting queryDay for the "全部" and "已完成" tabs. The "预订单" tab gets no queryDay. Each tab
 * is an OrderFragment holding its own parameter map, shown in a ViewPager bound to the
 * MagicIndicator tab bar. Opening the date picker rebuilds the seven days. Choosing one updates
 * the label and broadcasts the new day through OrderBusAction rather than calling the tab
 * fragments directly.
 */
package com.vallarex.merchant.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.SearchActivity;
import com.vallarex.merchant.adapter.DateItemAdapter;
import com.vallarex.merchant.adapter.MyPagerAdapter;
import com.vallarex.merchant.bean.DateInfoBean;
import com.vallarex.merchant.listener.SelectOnClickListener;
import com.vallarex.merchant.util.OrderBusAction;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.widget.CommonPopWindow;
import com.vallarex.merchant.widget.extendview.QdPagerTitleView;
import com.vallarex.merchant.widget.scrollListView.CustomNoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

public class OrderManagerFragment extends BaseFragment implements CommonPopWindow.ViewClickListener{


    private View view;
    private Context context;
    private MagicIndicator magicIndicator;
    private TextView date_text;
    protected ViewPager mPager;
    private List<DateInfoBean> lstDate;
    private DateItemAdapter dateItemAdapter;
    private View datePopuView;
    private CommonPopWindow commonPopWindow;
    private String queryDay;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached; when it is reused it is detached from its previous parent,
        // since a view cannot be added to two containers.
        if(view==null) {
            view = inflater.inflate(R.layout.order_manager_fragment, container, false);
            //设置状态栏背景
            setBaseBarColor(view.findViewById(R.id.base_bar),getResources().getColor(R.color.colorPrimary));
            context = view.getContext();
            initView();
        }else{
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent!=null){
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView() {
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mPager = view.findViewById(R.id.pager);
        initPageView();
    }
    private void initPageView(){
        LinearLayout dateLayout = view.findViewById(R.id.date_layout);
        date_text = view.findViewById(R.id.date_text);
        // lstDate is always rebuilt with seven entries here, so the last index is today.
        dateToWeek();
        if(lstDate!=null){
            DateInfoBean dateInfoBean = lstDate.get(lstDate.size()-1);
            date_text.setText(dateInfoBean.getShortMounthDay());
            queryDay = dateInfoBean.getQueryDay();
        }
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopWindow(date_text);
            }
        });
        final List<String> mDataList = new ArrayList<String>();
        final List<BaseFragment> fragmentsList = new ArrayList<BaseFragment>();
        mDataList.add("全部");
        Map<String,Object> params = new HashMap<>();
        params.put("type",0);
        params.put("tabIndex",0);
        params.put("queryDay",queryDay);
        // type and tabIndex are handed to the page as given; this first tab pairs type 0 with
        // tabIndex 0.
        OrderFragment fragmentPage = new OrderFragment();
        fragmentPage.setParames(params);
        fragmentsList.add(fragmentPage);
        mDataList.add("已完成");
        Map<String,Object> params1 = new HashMap<>();
        params1.put("type",3);
        params1.put("tabIndex",1);
        params1.put("queryDay",queryDay);
        OrderFragment fragmentPage1 = new OrderFragment();
        fragmentPage1.setParames(params1);
        fragmentsList.add(fragmentPage1);
        mDataList.add("预订单");
        Map<String,Object> params2 = new HashMap<>();
        // This tab gets no queryDay, so its page is not tied to the selected day.
        params2.put("type",5);
        params2.put("tabIndex",0);
        OrderFragment fragmentPage2 = new OrderFragment();
        fragmentPage2.setParames(params2);
        fragmentsList.add(fragmentPage2);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                // Badges sit at the title text's top-right corner with no offset, and
                // setAutoCancelBadge(false) keeps them when the tab is selected.
                badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                QdPagerTitleView simplePagerTitleView = new QdPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                // 15dp is converted to pixels and then to sp, because setTextSize here takes an sp
                // value.
                simplePagerTitleView.setTextSize(ScreenUtil.px2sp(context,ScreenUtil.dip2px(15.0F)));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title click moves the pager; the bind call below handles the reverse
                        // direction, moving the indicator on swipes.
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
        // Pages are nested fragments, so the child fragment manager owns them.
        mPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(),mDataList,fragmentsList));
        ViewPagerHelper.bind(magicIndicator, mPager);
        mPager.setCurrentItem(0);
        view.findViewById(R.id.et_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(v.getContext(), SearchActivity.class);
                startActivity(mIntent);
            }
        });
    }
    private void initPopWindow(View dateView){
        // Rebuilding before each opening keeps the seven days current if the date has changed
        // since the screen was built.
        dateToWeek();
        if(lstDate!=null){

            // The popup content and adapter are created on the first opening only; later openings
            // reuse them.
            if(datePopuView==null){
                datePopuView = LayoutInflater.from(getActivity()).inflate(R.layout.date_pop_item, null);
                CustomNoScrollListView itemListView = (CustomNoScrollListView) datePopuView.findViewById(R.id.item_list);
                dateItemAdapter =new DateItemAdapter(view.getContext(),lstDate,6,6,new SelectOnClickListener(){
                    @Override
                    public void onSelectClick(int index) {
                        dateItemAdapter.setSelectIndex(index);
                        dateItemAdapter.notifyDataSetChanged();
                        // index is a position in lstDate, which dateToWeek refills in place, so it
                        // is the same list object handed to the adapter.
                        DateInfoBean dateInfoBean = lstDate.get(index);
                        date_text.setText(dateInfoBean.getShortMounthDay());
                        //发送改变日期通知
                        OrderBusAction.sendOrderDateRefurbish(dateInfoBean.getQueryDay());
                        commonPopWindow.dismiss();
                    }
                });
                itemListView.setAdapter(dateItemAdapter);
            }else{
                dateItemAdapter.notifyDataSetChanged();
            }
            // A new popup window is built on every opening around the same content view; the field
            // is updated so onSelectClick dismisses the one on screen.
            commonPopWindow = CommonPopWindow.newBuilder()
                    .setView(datePopuView)
                    .build(getActivity());
            commonPopWindow.showAsDown(dateView);
        }
    }
    @Override
    public void getChildView(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
    }

    /**
     * Fills lstDate with seven days ending today, oldest first. Each entry carries a month/day
     * label, an MM.dd short label and a yyyy-MM-dd query value.
     */
    public void dateToWeek() {
        //一周的日期
        if(lstDate==null) {
            lstDate = new ArrayList<>();
        }else{
            lstDate.clear();
        }
        SimpleDateFormat sdf=new SimpleDateFormat("MM月dd日");
        SimpleDateFormat sdf1=new SimpleDateFormat("MM.dd");
        SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd");
        long time=new Date().getTime();
        for(int i=0;i<7;i++) {
            DateInfoBean mode = new DateInfoBean();
            // The offset is (6 - i) days in milliseconds: i = 0 gives 6 × 86,400,000 =
            // 518,400,000, which fits in an int, and i = 6 gives 0, which is now.
            long mon = time-((6-i)*1000*60*60*24);
            Date mTime = new  Date(mon);
            mode.setQueryDay(sdf2.format(mTime));
            mode.setMonthDay(sdf.format(mTime));
            mode.setShortMounthDay(sdf1.format(mTime));
            lstDate.add(mode);
        }

    }
}
