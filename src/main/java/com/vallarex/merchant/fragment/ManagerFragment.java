/*
 * Shows a merchant's management page: its opening status, today's takings and order count, and
 * rows that open other merchant screens. The merchant record comes from the app cache, or from the
 * server when the cache is empty. Each later server copy replaces it and redraws the status label
 * and the account row. Pulling down reloads both today's figures and the merchant record. Choosing
 * a new status in the selection dialog posts it to the server; on success it is written into the
 * same record, saved through MerchantService and the label is redrawn. The logged-in user supplies
 * the merchantId sent with every request.
 */
package com.vallarex.merchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.wallet.WalletMerchantBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.DiscountSettingActivity;
import com.vallarex.merchant.activity.MarkingActivity;
import com.vallarex.merchant.activity.MerchantAccountActivity;
import com.vallarex.merchant.activity.MyMerchantGoodsActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.dialog.SelectOpenDialog;
import com.vallarex.merchant.listener.SelectOnClickListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.headview.QudianHeadView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ManagerFragment extends BaseFragment {

    /**
     * Root view, inflated once and kept when the view is re-created, so initView and its listeners
     * run only for the first inflate.
     */
    private View view;

    /**
     * Merchant being managed; null until read from the app cache or the server, and taps on the
     * status row do nothing while it is null.
     */
    private MerchantEnterBean merchantEnterBean;

    private TextView merchantStatus;

    //下拉刷新
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Logged-in user; its merchantId is sent with each request, and the update and merchant
     * queries are skipped while it is null.
     */
    private UserInfoBean userInfoBean;

    /**
     * Progress dialog of the latest status update; closed in onDestroy so it is not left showing
     * after the fragment is destroyed.
     */
    private LoadingDialog loadDialog;

    /**
     * Built on the first tap of the status row and reused for later taps.
     */
    private SelectOpenDialog selectOpenDialog;
    /**
     * Saves the merchant record after a successful status change, so the stored copy matches what
     * the server accepted.
     */
    private MerchantService mMerchantService;
    private RelativeLayout merchantStatusSetting;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // On re-creation the cached view may still be attached to the previous container. It is
        // detached first because Android throws when a view that already has a parent is added to
        // another.
        if(view==null){
            view = inflater.inflate(R.layout.manager_fragment, null);
            setBaseBarColor(view.findViewById(R.id.base_bar), view.getContext().getColor(R.color.colorPrimary));
            initView();
        }else{
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    public void initView(){
        // With no cached merchant, the status label stays blank until queryUserMerchant answers;
        // otherwise the cached status is shown at once.
        merchantEnterBean = VallarexApp.getMerchantInfo();
        mMerchantService = new MerchantService();
        refreshLayout = view.findViewById(R.id.refresh);
        merchantStatus = view.findViewById(R.id.merchant_status);
        merchantStatusSetting = view.findViewById(R.id.merchant_status_setting);

        userInfoBean = VallarexApp.getUser_2();
        if(merchantEnterBean==null){
            queryUserMerchant();
        }else{
            initMerchantOpenData();
        }
        // Also runs before any server answer, so with no cached merchant the account row starts
        // hidden and is shown later by queryUserMerchant if the user owns the merchant.
        initPageView();

        QudianHeadView qudianHeadView = new QudianHeadView(view.getContext());
        refreshLayout.setHeaderView(qudianHeadView);

        //控制刷新
        refreshLayout.setOverScrollRefreshShow(false);
        // Only pull-down refresh is enabled; load-more and the over-scroll effects are turned off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOverScrollBottomShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Both requests run side by side, but only queryTodayData calls finishRefreshing,
                // so the header closes when today's figures return, whatever happens to the
                // merchant query.
                queryTodayData();
                queryUserMerchant();
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });

        view.findViewById(R.id.account_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row ignores a tap that NoDoubleClickUtil reports as a repeat, so a fast
                // double tap opens one screen, not two.
                if(!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent = new Intent(v.getContext(), MerchantAccountActivity.class);
                    startActivity(intent);
                }
            }
        });

        view.findViewById(R.id.manager_goods_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent = new Intent(v.getContext(), MyMerchantGoodsActivity.class);
                    startActivity(intent);
                }
            }
        });

        view.findViewById(R.id.market_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent = new Intent(v.getContext(), MarkingActivity.class);
                    startActivity(intent);
                }
            }
        });

        view.findViewById(R.id.merchant_activity_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent = new Intent(v.getContext(), DiscountSettingActivity.class);
                    startActivity(intent);
                }
            }
        });

        view.findViewById(R.id.management_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NoDoubleClickUtil.isDoubleClick()) {
                    // This row only shows a "not yet available" toast.
                    ToastUtil.getInstance(v.getContext()).showIcon("亲 ，功能暂未开放,敬请期待");
                }
            }
        });

        merchantStatusSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a merchant record is known, because the dialog is built from its
                // current status.
                if(!NoDoubleClickUtil.isDoubleClick() && merchantEnterBean!=null) {
                    if(selectOpenDialog==null){
                        // The dialog receives the status the record had when the dialog was first
                        // built.
                        selectOpenDialog = SelectOpenDialog.newInstance(merchantEnterBean.getIfOpened(), new SelectOnClickListener() {
                            @Override
                            public void onSelectClick(int which) {
                                // Sends a request only when the choice differs from the stored
                                // status or no status is stored. For example, with status 1
                                // stored, choosing 1 does nothing and choosing 0 posts openState
                                // "0".
                                if(merchantEnterBean.getIfOpened()==null||merchantEnterBean.getIfOpened()!=which){
                                    updateMerchantOpenState(which);
                                }
                            }
                        });
                    }
                    selectOpenDialog.show(getFragmentManager(),"selectOpenDialog");
                }
            }
        });
        userInfoBean = VallarexApp.getUser_2();
        // Today's figures are loaded on first inflate whether or not the merchant record was
        // cached.
        queryTodayData();
    }


    private void initMerchantOpenData(){
        // Maps 0 to "暂停营业" (paused), 1 to "营业中" (open) and 2 to "今日休息" (closed today); null or any
        // other value leaves the label's previous text.
        Integer ifOpened = merchantEnterBean.getIfOpened();
        if(ifOpened!=null){
            if(ifOpened==0){
                merchantStatus.setText("暂停营业");
            }else if(ifOpened==1){
                merchantStatus.setText("营业中");
            }else if(ifOpened==2){
                merchantStatus.setText("今日休息");
            }
        }
    }

    private void initPageView(){
        // The account row and its divider are shown only when the merchant's owner userId equals
        // the logged-in user's userId, compared as long values; a missing user or merchant hides
        // them.
        if(userInfoBean!=null&&merchantEnterBean!=null&&merchantEnterBean.getUserId().longValue()==userInfoBean.getUserId().longValue()) {
            view.findViewById(R.id.account_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.account_splite).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.account_layout).setVisibility(View.GONE);
            view.findViewById(R.id.account_splite).setVisibility(View.GONE);
        }
    }

    /**
     * Posts the chosen status for the user's merchant. Only on response code 200 is the status
     * copied into merchantEnterBean, saved and shown; any other code or a network failure leaves
     * the record unchanged and marks the dialog as failed.
     */
    private void updateMerchantOpenState(int state){
        if(userInfoBean!=null) {
            // A new dialog is created for each update, replacing the reference to the previous
            // one.
            loadDialog = new LoadingDialog(view.getContext());
            loadDialog.setLoadingText("更新中..")
                    .setSuccessText("更新成功")//显示加载成功时的文字
                    .setFailedText("更新失败")
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                    .closeSuccessAnim()
                    .closeFailedAnim()
                    .setRepeatCount(0)
                    .show();
            Map<String, String> parames = new HashMap<>();
            parames.put("merchantId", "" + userInfoBean.getMerchantId());
            parames.put("openState", "" + state);
            ApiService.doPost(view.getContext(), ApiService.USER_URI, parames, ApiManager.lifeMerchantOpenState, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if (resultModel != null && resultModel.getRespcode() == 200) {
                        if(loadDialog!=null){
                            loadDialog.loadSuccess();
                        }else {
                            ToastUtil.getInstance(view.getContext()).showIcon("设置成功");
                        }
                        // The local record changes only after the server accepts, so the label
                        // does not show a state the server rejected.
                        merchantEnterBean.setIfOpened(state);
                        mMerchantService.saveMerchant(merchantEnterBean);
                        initMerchantOpenData();
                    } else {
                        if(loadDialog!=null){
                            loadDialog.loadFailed();
                        }else {
                            ToastUtil.getInstance(view.getContext()).showIcon("更新失败,请稍后重试");
                        }
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    if(loadDialog!=null){
                        loadDialog.loadFailed();
                    }else {
                        ToastUtil.getInstance(view.getContext()).showIcon("更新失败,请稍后重试");
                    }
                }
            });
        }
    }


    /**
     * 查询当日营业数据
     */
    private void queryTodayData(){
        // Without a merchantId, no request is made and a "please log in again" toast is shown
        // instead.
        if(userInfoBean==null||userInfoBean.getMerchantId()==null) {
            ToastUtil.getInstance(view.getContext()).showIcon("商户信息异常,请重新登陆");
            return;
        }
        // These views are looked up once and captured by the callback below.
        TextView todayTotal = view.findViewById(R.id.today_total);
        TextView todayCount = view.findViewById(R.id.today_count);
        Map<String, String> parames = new HashMap<>();
        parames.put("merchantId", "" + userInfoBean.getMerchantId());

        ApiService.doPost(view.getContext(), ApiService.ORDER_URI, parames, ApiManager.walletMerchantToday, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    WalletMerchantBean walletTodayBean = JSON.parseObject(resultModel.getJson(), WalletMerchantBean.class);
                    // Zero is shown when the reply has no total or no display total; otherwise the
                    // display total and order count are shown as text. A reply code other than 200
                    // leaves the previous figures in place.
                    if(walletTodayBean!=null&&walletTodayBean.getTotal()!=null){
                        if(walletTodayBean.getShowTotal()!=null) {
                            todayTotal.setText("" + walletTodayBean.getShowTotal());
                            todayCount.setText("" + walletTodayBean.getOrderCount());
                        }else{
                            todayTotal.setText("0.00");
                            todayCount.setText("0");
                        }
                    }else{
                        todayTotal.setText("0.00");
                        todayCount.setText("0");
                    }
                }
                // Called on success and on failure alike, so a pull-down refresh ends once this
                // request returns.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

                refreshLayout.finishRefreshing();
            }
        });
    }


    /**
     * 获取商户信息
     */
    private void queryUserMerchant(){
        // Returns without a message when there is no user, unlike queryTodayData.
        if(userInfoBean==null) {
            return;
        }
        Map<String, String> parames = new HashMap<>();
        parames.put("merchantId", "" + userInfoBean.getMerchantId());
        ApiService.doPost(view.getContext(), ApiService.LIFE_URI, parames, ApiManager.lifeMerchantMeInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    // The server copy replaces the current record, including one read from the app
                    // cache, but it is not saved locally here. The status dialog's callback reads
                    // this new object from then on.
                    merchantEnterBean = JSON.parseObject(resultModel.getJson(), MerchantEnterBean.class);
                    if(merchantEnterBean!=null){
                        initMerchantOpenData();
                        initPageView();
                    }
                }
            }

            // Failures are ignored, so the previous record and label stay as they were.
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
            }
        });
    }

    @Override
    public void onDestroy() {
        if(loadDialog!=null) {
            loadDialog.close();
        }
        super.onDestroy();
    }
}
