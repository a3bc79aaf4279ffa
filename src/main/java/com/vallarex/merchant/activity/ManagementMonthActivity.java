/*
 * Shows the merchant's business figures grouped by month, built the same way as the day view in
 * ManagementActivity. initView sets the title, shows loading and attaches an adapter to
 * lstMonthWallet; queryMonthGroup then posts walletMerchantMonthGroup for page 1 and appends the
 * result to that list. The list begins with a null entry at index 0, ahead of the fetched months.
 * Without a merchant id from VallarexApp.getUser_2, only a toast appears.
 */
package com.vallarex.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.wallet.MerchantAccountBean;
import com.vallarex.app.framework.model.wallet.WalletMerchantBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.WalltGroupItemAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.scrollListView.CustomNoScrollListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 月的经营数据
 */
public class ManagementMonthActivity extends BaseActivity {
    /**
     * Month rows given to the adapter, always led by the null entry that initView inserts at index
     * 0.
     */
    private List<WalletMerchantBean> lstMonthWallet = new ArrayList<WalletMerchantBean>();
    private WalltGroupItemAdapter dayWalltGroupItemAdapter;
    private CustomNoScrollListView dayGroupList;
    private MerchantAccountBean merchantAccountBean;
    private LoadingLayout loadingLayout;
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.managerment_month_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        //状态栏浅色模式
        StatusBarUtil.setLightMode(this);
        initView();
    }

    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagementMonthActivity.this.finish();
            }
        });

        TextView head_title = findViewById(R.id.head_title);
        head_title.setText("月经营数据");

        // Read once; queryMonthGroup checks this for a non-null merchant id before sending
        // anything.
        userInfoBean = VallarexApp.getUser_2();

        dayGroupList = findViewById(R.id.day_group_list);

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

        // Cleared only by a 200 reply or by onFailure; the missing-merchant path and non-200
        // replies leave it showing.
        loadingLayout.showLoading();

        // The placeholder is inserted before the adapter is created, so fetched months always sit
        // from index 1 onward.
        lstMonthWallet.add(0, null);

        dayWalltGroupItemAdapter = new WalltGroupItemAdapter(this, lstMonthWallet);

        dayGroupList.setAdapter(dayWalltGroupItemAdapter);


        //按月查询经营数据
        queryMonthGroup();

    }


    /**
     * 查询月的数据
     */
    private void queryMonthGroup(){
        if(userInfoBean != null && userInfoBean.getMerchantId() != null){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("merchantId", ""+userInfoBean.getMerchantId());
            // The request is fixed to page 1, and no further pages are fetched here.
            params.put("page", "1");
            ApiService.doPost(this, ApiService.ORDER_URI, params, ApiManager.walletMerchantMonthGroup, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    final String json = httpEntity.getRetDetail();
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(json);
                    if (httpResultModel != null) {
                        if (httpResultModel.getRespcode() == 200) {
                            // Content is shown on 200 even when the parsed list is null or empty.
                            // A non-200 reply keeps the loading view.
                            loadingLayout.showContent();
                            List<WalletMerchantBean> tempMonthWallet = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<WalletMerchantBean>>() {});
                            // A null parse result adds nothing, but the view still switches to
                            // content with just the placeholder.
                            if(tempMonthWallet != null){
                                //添加收入
                                lstMonthWallet.addAll(tempMonthWallet);
                            }
                            //将全部收入更新到指定模块
                            if(dayWalltGroupItemAdapter == null){
                                lstMonthWallet.add(0, null);
                                dayWalltGroupItemAdapter = new WalltGroupItemAdapter(ManagementMonthActivity.this, lstMonthWallet);

                                dayGroupList.setAdapter(dayWalltGroupItemAdapter);
                            }else {
                                // Because the adapter already exists from initView, the grown list
                                // goes back through setLstWalletMerchant, followed by refresh.
                                dayWalltGroupItemAdapter.setLstWalletMerchant(lstMonthWallet);
                                //调用界面更新
                                dayWalltGroupItemAdapter.refresh();
                            }
                        }
                    }
                }
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    // On failure the screen leaves the loading state as well and shows a toast
                    // asking the user to retry later.
                    loadingLayout.showContent();
                    ToastUtil.getInstance(ManagementMonthActivity.this).showIcon("加载失败,请稍后重试");
                }
            });

        }else{
            ToastUtil.getInstance(this).showIcon("商户信息异常,请重新登陆");
        }
    }
}
