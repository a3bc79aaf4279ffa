/*
 * Shows the merchant's wallet: balance, income totals, account status and a date-grouped income
 * list. initView wires the header and withdrawal taps, reads the logged-in user, shows the loading
 * layout and fires two independent POSTs. queryAccountTotal fills the summary and stores
 * merchantAccountBean, which the withdrawal tap checks later. queryMonthGroup appends grouped rows
 * to lstMonthWallet, the list behind the adapter. getLiveDataBus listens for page_refresh events
 * sent from the cash screen and then reloads only the summary.
 */
package com.vallarex.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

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
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.DateUtils;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.StringUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.scrollListView.CustomNoScrollListView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantAccountActivity extends BaseActivity {

    // 用户信息
    private UserInfoBean userInfoBean;

    // 钱包汇总
    private MerchantAccountBean merchantAccountBean;

    // 日按日期分组数据
    private CustomNoScrollListView dayGroupList;
    /**
     * Backing list shared with the adapter; index 0 holds a null entry ahead of the fetched rows.
     */
    private List<WalletMerchantBean> lstMonthWallet = new ArrayList<>();
    private WalltGroupItemAdapter dayWalltGroupItemAdapter;

    // 加载中布局
    private LoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_account_activity);
        // 设置状态栏颜色
        StatusBarUtil.setColorForSwipeBack(this,getResources().getColor(R.color.white), 0);
        //设置状态栏字体颜色为深色
        StatusBarUtil.setLightMode(this);

        initView();

        // The observer is tied to this activity's lifecycle through observe(this, ...).
        getLiveDataBus();
    }

    private void initView() {
        // 返回上一页
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView head_title = findViewById(R.id.head_title);
        head_title.setText("财务对账");

        // 右上角提现记录
        TextView head_function = findViewById(R.id.head_function);
        head_function.setText("提现记录");
        head_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent = new Intent(v.getContext(), MerchantCashHistoryActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 跳转提现页面
        findViewById(R.id.cash_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    // 判断用户是否可以提现
                    if(merchantAccountBean != null && merchantAccountBean.getStatus()!=null) {
                        if(merchantAccountBean.getStatus()==2) {
                            ToastUtil.getInstance(MerchantAccountActivity.this).showIcon("账户冻结,禁止提现");
                            return;
                        }
                        else if(merchantAccountBean.getStatus()==3) {
                            ToastUtil.getInstance(MerchantAccountActivity.this).showIcon("账户异常,禁止提现");
                            return;
                        }
                        else if(merchantAccountBean.getStatus()==4) {
                            ToastUtil.getInstance(MerchantAccountActivity.this).showIcon("账户删除,禁止提现");
                            return;
                        }
                    }
                    // 系统当前时间
                    Date currentDate = new Date();
                    // 当存在重复提现时间期限，并且当前时间少于提现时间时,不允许提现
                    if(merchantAccountBean != null && merchantAccountBean.getWithdrawDate() != null && currentDate.getTime() < merchantAccountBean.getWithdrawDate().getTime()) {
                        // This is reached only while withdrawDate lies in the future. The message
                        // is the optional withdrawSpace text with its repeat notice, followed by
                        // the next allowed time formatted with DateUtils.fullPattern.
                        String text = "";
                        // 提现间隔
                        if(merchantAccountBean.getWithdrawSpace()!=null) {
                            text = text + merchantAccountBean.getWithdrawSpace() + "内不可重复提现,";
                        }
                        // 下次提现时间
                        text = text + "请 " + DateUtils.getFormatDate(merchantAccountBean.getWithdrawDate(), DateUtils.fullPattern) + " 再次提现";
                        ToastUtil.getInstance(MerchantAccountActivity.this).showIcon(text);
                        return;
                    }
                    // Only the integer value of the balance is compared with zero, so a null bean,
                    // a null balance or a balance of 0 shows the no-amount toast. A tap before the
                    // summary reply arrives also lands here, because merchantAccountBean is still
                    // null.
                    if(merchantAccountBean != null && merchantAccountBean.getBalance() != null && merchantAccountBean.getBalance().intValue() > 0){
                        Intent intent = new Intent(v.getContext(), MerchantCashActivity.class);
                        startActivity(intent);
                    }
                    else {
                        ToastUtil.getInstance(MerchantAccountActivity.this).showIcon("没有可提现的金额");
                    }
                }
            }
        });
        // The user must be read before the two queries below, since both need its merchantId.
        userInfoBean = VallarexApp.getUser_2();

        // 初始化日分组(月接口)的列表数据
        dayGroupList = findViewById(R.id.day_group_list);
        loadingLayout = findViewById(R.id.loading_layout);
        // The loading view stays up until the summary reply: showContent on respcode 200,
        // showState on any other reply or on failure.
        loadingLayout.showLoading();
        // 查询钱包汇总
        queryAccountTotal();
        // Index 0 is seeded with null before the adapter is built, so fetched rows start at index
        // 1.
        lstMonthWallet.add(0,null);
        dayWalltGroupItemAdapter = new WalltGroupItemAdapter(this,lstMonthWallet);
        dayGroupList.setAdapter(dayWalltGroupItemAdapter);
        // The adapter already exists at this point, so the reply takes the refresh branch in
        // queryMonthGroup.
        queryMonthGroup();
    }

    /**
     * 查询钱包汇总
     */
    private void queryAccountTotal() {
        // Without a merchant id no request is sent, and the loading layout is left as it is.
        if(userInfoBean==null||userInfoBean.getMerchantId()==null) {
            ToastUtil.getInstance(this).showIcon("商户信息异常,请重新登陆");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // merchantId, sent as a string, is the only parameter of this request.
        params.put("merchantId",""+userInfoBean.getMerchantId());
        //发送请求
        ApiService.doPost(this, ApiService.ORDER_MERCHANT_URI, params, ApiManager.merchantAccountInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                String responseStr = response.getRetDetail();
                HttpResultModel httpResultModel = response.getDecodeRetDetail(responseStr);
                if(httpResultModel!=null && httpResultModel.getRespcode()==200) {
                    // Content is shown before parsing, so a null parse result leaves the summary
                    // labels with their current text.
                    loadingLayout.showContent();
                    // 显示汇总数据
                    merchantAccountBean = JSON.parseObject(httpResultModel.getJson(),MerchantAccountBean.class);
                    // Each amount is set only when it is present, and its integer value goes to
                    // moneyMarketToString; absent fields keep their current text.
                    if(merchantAccountBean!=null) {
                        // 账户余额
                        if (merchantAccountBean.getBalance() != null) {
                            ((TextView) findViewById(R.id.txt_balance)).setText(StringUtil.moneyMarketToString(merchantAccountBean.getBalance().intValue()));
                        }
                        // 累计收入
                        if (merchantAccountBean.getTotalIncome() != null) {
                            ((TextView) findViewById(R.id.txt_total)).setText(StringUtil.moneyMarketToString(merchantAccountBean.getTotalIncome().intValue()));
                        }
                        // 本月收入
                        if (merchantAccountBean.getMonthIncome() != null) {
                            ((TextView) findViewById(R.id.txt_month)).setText(StringUtil.moneyMarketToString(merchantAccountBean.getMonthIncome().intValue()));
                        }
                        // 未结算收入
                        if (merchantAccountBean.getUnfinishIncome() != null) {
                            ((TextView) findViewById(R.id.txt_unfinish)).setText(StringUtil.moneyMarketToString(merchantAccountBean.getUnfinishIncome().intValue()));
                        }
                        // 账户状态 1 正常，2 冻结，3 异常，4 删除
                        if (merchantAccountBean.getStatus() != null) {
                            TextView txt_account_status = findViewById(R.id.txt_account_status);
                            // Status values outside 1 to 4 leave the label unchanged.
                            if (merchantAccountBean.getStatus() == 1) {
                                txt_account_status.setText("账户正常");
                            } else if (merchantAccountBean.getStatus() == 2) {
                                txt_account_status.setText("账户冻结");
                            } else if (merchantAccountBean.getStatus() == 3) {
                                txt_account_status.setText("账户异常");
                            } else if (merchantAccountBean.getStatus() == 4) {
                                txt_account_status.setText("账户删除");
                            }
                        }
                    }
                }
                else {
                    loadingLayout.showState();
                }
            }
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                loadingLayout.showState();
            }
        });
    }

    /**
     * 查询月分组
     */
    private void queryMonthGroup() {
        if(userInfoBean==null||userInfoBean.getMerchantId()==null) {
            ToastUtil.getInstance(this).showIcon("商户信息异常,请重新登陆");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("merchantId",""+userInfoBean.getMerchantId());
        // Only the first page is requested.
        params.put("page","1");
        //发送请求
        ApiService.doPost(this, ApiService.ORDER_URI, params, ApiManager.walletMerchantDayGroup, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                String responseStr = response.getRetDetail();
                HttpResultModel httpResultModel = response.getDecodeRetDetail(responseStr);
                if(httpResultModel!=null) {
                    if(httpResultModel.getRespcode()==200) {
                        // The JSON is parsed as a list of WalletMerchantBean; a null result adds
                        // nothing.
                        List<WalletMerchantBean> tmpLstWalletMerchantBean = JSON.parseObject(httpResultModel.getJson(),new TypeReference<List<WalletMerchantBean>>(){});
                        if(tmpLstWalletMerchantBean!=null) {
                            // Rows are appended after whatever the list already holds, including
                            // the null at index 0.
                            lstMonthWallet.addAll(tmpLstWalletMerchantBean);
                        }
                        // The null-adapter branch builds a new adapter with a fresh null at index
                        // 0. Normally the adapter from initView exists, so the list is handed to
                        // it and refreshed.
                        if(dayWalltGroupItemAdapter==null) {
                            lstMonthWallet.add(0,null);
                            dayWalltGroupItemAdapter = new WalltGroupItemAdapter(MerchantAccountActivity.this,lstMonthWallet);
                            dayGroupList.setAdapter(dayWalltGroupItemAdapter);
                        }
                        else {
                            dayWalltGroupItemAdapter.setLstWalletMerchant(lstMonthWallet);
                            dayWalltGroupItemAdapter.refresh();
                        }
                    }
                }
            }
            // On request failure the list keeps only its null placeholder.
            @Override
            public void onFailure(HttpEntity response) throws IOException {}
        });
    }

    /**
     * 获取页面消息，刷新页面
     */
    private void getLiveDataBus() {
        LiveEventBus
                .get("page_refresh", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Only events whose fromAction is MerchantCashActivity trigger a reload,
                        // and only the summary is reloaded, not the grouped list.
                        if(event.getFromAction()!=null&&event.getFromAction().equals("MerchantCashActivity")) {
                            queryAccountTotal();
                        }
                    }
                });
    }

}
