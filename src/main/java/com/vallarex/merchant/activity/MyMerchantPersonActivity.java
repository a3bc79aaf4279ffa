/*
 * Lists the current merchant's employees and keeps that list in step with events. getData posts
 * the merchant id from VallarexApp.getUser_2() and parses the reply into lstEmployee. It then
 * either creates MerchantPersonAdapter or gives the existing adapter the new list. Pull-to-refresh
 * and a "refresh_item" event both call getData again. Bus events are handled only when their
 * fromAction equals actionCode, the tag also given to the adapter and the add screen:
 * "user_call_phone" calls the carried number, and "delete_item" removes one row from the in-memory
 * list. onCreate registers the observers before the first fetch.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.user.EmployeeBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.MerchantPersonAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.listview.CustomListView;
import com.vallarex.merchant.widget.listview.RefreshListener;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 员工管理
 */
public class MyMerchantPersonActivity extends BaseActivity {
    /**
     * Request code used when starting the add-employee screen.
     */
    public static final int REQUEST_RELEASE_CODE = 2000;
    /**
     * Shared by reference with the adapter; "delete_item" removes rows from it directly before
     * notifying.
     */
    public ArrayList<EmployeeBean> lstEmployee;
    /**
     * Filter tag compared with each bus event's fromAction, and handed to the adapter and the add
     * screen.
     */
    private final String actionCode = "MyMerchantPersonActivity";
    private LoadingLayout mLoading;
    private MerchantPersonAdapter merchantPersonAdapter;
    /**
     * Set in onCreate to this activity; the request and the adapter both use it.
     */
    private Context context;
    private CustomListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_list_activity);
        context = this;
        //设置状态栏颜色
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        //设置header首航高度
        View mNavigation = findViewById(R.id.navigation);
        ViewGroup.LayoutParams layoutParams = mNavigation.getLayoutParams();
        layoutParams.height = ScreenUtil.getNavigationHeight();
        //获取消息通道
        getLiveDataBus();
        initView();
        getData();
    }

    /**
     * 初始化view组建
     */
    private void initView() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //setTitle标题
        TextView tvTitle = (TextView) findViewById(R.id.head_title);
        TextView tvInfo = (TextView) findViewById(R.id.head_function);
        tvInfo.setVisibility(View.GONE);
        VallarexApp.getUser_2();
        tvTitle.setText("员工管理");
        //添加员工
        findViewById(R.id.add_person_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent mIntent = new Intent(MyMerchantPersonActivity.this, MerchantAddPersonActivity.class);
                    // The add screen receives the same tag that the observers below filter on.
                    mIntent.putExtra("actionCode",actionCode);
                    startActivityForResult(mIntent, REQUEST_RELEASE_CODE);
                }
            }
        });

        //初始化loading控件
        mLoading = (LoadingLayout) findViewById(R.id.loading_layout);
        // The loading view stays up until getData switches it to content, empty or state.
        mLoading.showLoading();
        listView = findViewById(R.id.item_groups_list);
        //建立适配器
        listView.setAdapter(null);
        //设置对此项目在onTouchMode期间可以有选择地设置的可聚焦状态和默认焦点模式
        listView.setFocusable(false);
        //是否启用加载更多
        listView.setPullLoadEnable(false);
        //是否启用刷新
        listView.setPullRefreshEnable(true);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        // Each callback stops its own indicator and then refetches the whole list; nothing is
        // paged.
        listView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
                listView.stopLoadMore();
                getData();
            }

            @Override
            public void onRefresh() {
                listView.stopPullRefresh();
                getData();
            }
        });
    }


    /**
     * 获取员工列表
     */
    private void getData(){
        try{
            //获取提交用户信息
            UserInfoBean userInfoBean = VallarexApp.getUser_2();
            // With no user, no request is sent and the empty view is shown.
            if(userInfoBean != null){
                HashMap<String,String> params = new HashMap<String,String>();
                params.put("merchantId",""+userInfoBean.getMerchantId());
                ApiService.doPost(context, ApiService.USER_URI ,params, ApiManager.userMerchantPersonList,  new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException
                    {
                        HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                        // A null result or a non-200 code shows the state view. A 200 reply with
                        // null or empty json switches nothing, so the loading view stays.
                        if (httpResultModel != null && httpResultModel.getRespcode() == 200){
                            if(httpResultModel.getJson() != null && !"".equals(httpResultModel.getJson())){
                                lstEmployee = JSON.parseObject(httpResultModel.getJson(),new TypeReference<ArrayList<EmployeeBean>>(){});
                                if(lstEmployee != null && lstEmployee.size() > 0){
                                    // The adapter is built on the first non-empty result; later
                                    // results replace its list and notify it.
                                    if(merchantPersonAdapter == null){
                                        merchantPersonAdapter = new MerchantPersonAdapter(lstEmployee,context,actionCode);
                                        listView.setAdapter(merchantPersonAdapter);
                                        mLoading.showContent();
                                    }else{
                                        merchantPersonAdapter.setLstEmployeeBean(lstEmployee);
                                        merchantPersonAdapter.notifyDataSetChanged();
                                        mLoading.showContent();
                                    }
                                }else{
                                    // An empty reply shows the empty view but leaves the adapter
                                    // with its previous list.
                                    mLoading.showEmpty();
                                }
                            }
                        }else{
                            mLoading.showState();
                        }
                    }
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        mLoading.showState();
                    }
                });
            }else{
                mLoading.showEmpty();
            }
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only logged.
            LogUtils.e(e);
        }
    }
    /**
     * 注册广播
     */
    private void getLiveDataBus() {
        //监听通知刷新
        LiveEventBus.get("refresh_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent msg) {
                // Refetches only when the event carries this screen's actionCode.
                if(msg.getFromAction() != null && actionCode.equals(msg.getFromAction())){
                    getData();
                }
            }
        });

        LiveEventBus.get("user_call_phone", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent msg) {
                if (msg.getFromAction() != null && actionCode.equals(msg.getFromAction())) {
                    if (msg.getFromAction() != null && actionCode.equals(msg.getFromAction())) {
                        // The bus object is cast to String; a null or empty number is ignored and
                        // call is not invoked.
                        String phone = (String) msg.getBusObject();
                        if (phone != null && !"".equals(phone)) {
                            call(phone);
                        }
                    }
                }
            }
        });

        LiveEventBus.get("delete_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent msg) {
                if(msg.getFromAction() != null && actionCode.equals(msg.getFromAction())){
                    Integer position = msg.getPosition();
                    // Out-of-range positions are ignored. Example: with 3 employees, position 2
                    // removes the last one, while position 3 does nothing.
                    if(position != null && position >= 0 && lstEmployee != null && lstEmployee.size() > position){
                        // The cast to int picks List.remove(int index) rather than remove(Object),
                        // so the row is removed by position.
                        lstEmployee.remove((int)position);
                        merchantPersonAdapter.setLstEmployeeBean(lstEmployee);
                        merchantPersonAdapter.notifyDataSetChanged();
                        // Removing the last employee switches to the empty view.
                        if(lstEmployee.size() == 0){
                            mLoading.showEmpty();
                        }
                    }
                }
            }
        });
    }
    @Override
    public void finish() {
        // Adds nothing to BaseActivity's finish.
        super.finish();
    }
}
