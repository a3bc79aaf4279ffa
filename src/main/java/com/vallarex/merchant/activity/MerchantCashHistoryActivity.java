/*
 * Shows the merchant's withdrawal records as a list that grows by one server page each time the
 * user scrolls to the end. Every request goes through queryData, which sends the merchant id and,
 * after the first page, a time cursor taken from the last record received. The success callback
 * appends the records to one shared list, builds the adapter on the first non-empty page and
 * afterwards only refreshes it. The page counter and the cursor are the state shared between
 * calls; the counter only tells the first load apart from later ones when choosing between
 * full-screen states and list-footer states.
 */
package com.vallarex.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.wallet.UserWithdrawBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.MerchantCashHistoryAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.print.velocity.DateUtils;
import com.qudian.xrecyclerview.QudianLinearlayoutManager;
import com.qudian.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantCashHistoryActivity extends BaseActivity {

    private LoadingLayout mLoading;
    private XRecyclerView mXRecyclerView;

    private MerchantCashHistoryAdapter merchantCashHistoryAdapter;

    /**
     * Backing list handed to the adapter; records are only appended, so each new page becomes
     * visible after notifyDataSetChanged.
     */
    private List<UserWithdrawBean> lstAccountItem = new ArrayList<UserWithdrawBean>();

    /**
     * Cursor sent as createDtString; null until a non-empty page whose last record has a creation
     * time arrives, then that time formatted in the full date pattern.
     */
    private String createDtString;

    /**
     * Starts at 1 and rises by one per non-empty page, so page == 1 means nothing has been shown
     * yet.
     */
    private int page = 1;

    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        initView();
    }

    private void initView(){
        // Read once here; queryData refuses to send a request without it and its merchant id.
        userInfoBean = VallarexApp.getUser_2();
        TextView headTitle = (TextView)findViewById(R.id.head_title);
        headTitle.setText("提现记录");
        mLoading = (LoadingLayout)findViewById(R.id.loading_layout);
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The loading state stays until the first response picks content, empty or error.
        mLoading.showLoading();
        mXRecyclerView = (XRecyclerView) findViewById(R.id.item_groups_list);
        QudianLinearlayoutManager qudianGridLayoutManager = new QudianLinearlayoutManager(this);
        qudianGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mXRecyclerView.setLayoutManager(qudianGridLayoutManager);
        mXRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        // Only load-more is wired, so onRefresh below is left empty.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Each scroll to the end issues one more request with the current cursor.
                queryData();
            }
        });
        queryData();
    }

    private void queryData(){
        // Without a merchant id there is nothing to query: only a toast is shown and the screen
        // keeps whatever state it had.
        if(userInfoBean == null || userInfoBean.getMerchantId() == null){
            ToastUtil.getInstance(this).showIcon("商户信息异常,请重新登陆");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("merchantId", userInfoBean.getMerchantId()+"");
        // The first request has no cursor, so the server chooses the starting point.
        if(createDtString != null && !"".equals(createDtString)){
            params.put("createDtString", createDtString);
        }
        ApiService.doPost(this, ApiService.ORDER_MERCHANT_URI, params, ApiManager.merchantWithdrawHistory, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity e) throws IOException {
                HttpResultModel resultModel = e.getDecodeRetDetail(e.getRetDetail());
                if(resultModel != null && resultModel.getRespcode() == 200){
                    List<UserWithdrawBean> result = JSON.parseObject(resultModel.getJson(),new TypeReference<List<UserWithdrawBean>>(){});
                    if(result != null && result.size() > 0){
                        // Example: if page one ends at time T1 the cursor becomes T1; if the next
                        // page again ends at T1, the list is marked as having no more items
                        // because the cursor would not move. A null creation time leaves the
                        // cursor unchanged.
                        if(result.get(result.size()-1).getCreateDt() != null){
                            //最后一条的完整创建时间作为下一页的查询起点
                            String createDt = DateUtils.getFormatDate(result.get(result.size()-1).getCreateDt(), DateUtils.fullPattern);
                            if(createDtString == null){
                                createDtString = createDt;
                            }else {
                                if(createDtString.equals(createDt)){
                                    mXRecyclerView.setNoMore(true, true);
                                }else {
                                    createDtString = createDt;
                                }
                            }
                        }

                        if(lstAccountItem == null){
                            lstAccountItem = new ArrayList<UserWithdrawBean>();
                        }
                        lstAccountItem.addAll(result);
                        // First non-empty page: the adapter is created over the shared list and
                        // the loading view gives way to the list.
                        if(merchantCashHistoryAdapter == null){
                            merchantCashHistoryAdapter = new MerchantCashHistoryAdapter(MerchantCashHistoryActivity.this, lstAccountItem);
                            mXRecyclerView.setAdapter(merchantCashHistoryAdapter);
                            mLoading.showContent();
                        }else{
                            // Later pages end the footer's loading state before the list is
                            // refreshed.
                            mXRecyclerView.loadMoreComplete();
                            merchantCashHistoryAdapter.notifyDataSetChanged();
                        }
                        page += 1;
                    }else {
                        // An empty first page shows the empty state; an empty later page stops
                        // further loading.
                        if(page == 1){
                            mLoading.showEmpty();
                        }else{
                            mXRecyclerView.setNoMore(true, true);
                        }
                    }
                    if(result == null || result.size() < 1){
                        mXRecyclerView.setNoMore(true, true);
                    }
                }
                else {
                    // A non-200 or undecodable reply is handled the same way as a transport
                    // failure below.
                    if(page == 1){
                        mLoading.showState();
                    }else{
                        mXRecyclerView.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity e) throws IOException {
                // On the first load an error state replaces the spinner; on later loads only the
                // footer is reset, so scrolling again retries with the same cursor.
                if(page == 1){
                    mLoading.showState();
                }else{
                    mXRecyclerView.loadMoreComplete();
                }
            }
        });
    }
}
