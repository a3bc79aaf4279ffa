/*
 * Shows the signed-in merchant's own pushed ad items in a paged pull-to-refresh list, with a
 * header action that opens the publishing screen. Data flows from getData, which posts the page
 * number and merchant id and then merges each parsed page into lstMyAdInfo before handing it to
 * the adapter. The page counter, loadingMore flag and list are shared between getData, the refresh
 * and load-more callbacks, and the event-bus observers. Bus events carry a fromAction tag, and
 * only events tagged with this screen's actionCode act on the list: picture preview, full reload
 * and row removal.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.MyAdInfoListAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.previewlibrary.GPreviewBuilder;
import com.qudian.xrecyclerview.QudianLinearlayoutManager;
import com.qudian.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家：我的推送信息
 */
public class MerchantAdInfoListActivity extends BaseActivity {

    /**
     * Tag sent as fromAction to the publishing screen and the adapter, and compared against
     * incoming bus events so this screen reacts only to events meant for it.
     */
    private final String actionCode = "merchantAdInfoListActivity"; //推送信息列表页

    private LoadingLayout mLoading;
    private XRecyclerView mXRecyclerView;
    private Context context;
    /**
     * Accumulated rows across all loaded pages; created lazily in getData and shared with the
     * adapter through setLstAdInfo.
     */
    private List<AdInfoBean> lstMyAdInfo;
    /**
     * Next page to request; starts at 1, reset to 1 on refresh, and advanced only after a
     * successful response leaves the list non-empty.
     */
    private Integer page = 1;
    private MyAdInfoListAdapter myAdInfoListAdapter;
    /**
     * Set while a load-more request is in flight so a second onLoadMore does not send a duplicate
     * request; cleared in both callbacks.
     */
    private boolean loadingMore = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list_merchant_activity);
        context = this;
        // Observers are bound to this activity's lifecycle, so they are registered before the
        // first request and stop with the activity.
        getLiveDataBus(); //注册事件监听

        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.colorPrimary), 0);
        findViewById(R.id.navigation).setBackgroundColor(getColor(R.color.colorPrimary));
        // Sizes the custom title bar to the value supplied by ScreenUtil.getNavigationHeight.
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        initView();
        getData(true);
    }

    //初始化界面
    private void initView(){
        //返回上一页
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.head_title)).setText("我的推送");
        TextView tv_function = (TextView)findViewById(R.id.head_function);
        tv_function.setText("发布推送");
        tv_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    Intent intent = new Intent(MerchantAdInfoListActivity.this,ReleaseMerchantAdInfoActivity.class);
                    // Tags the publishing screen with this screen's actionCode so a refresh_item
                    // event sent back can be matched in getLiveDataBus.
                    intent.putExtra("fromAction",actionCode);
                    startActivity(intent);
                }
            }
        });
        mLoading = (LoadingLayout) findViewById(R.id.loading_layout);
        // The loading state stays until the first response switches it to content, empty or error.
        mLoading.showLoading();
        mXRecyclerView = (XRecyclerView) findViewById(R.id.item_groups_list);
        QudianLinearlayoutManager layoutManager = new QudianLinearlayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page; getData(true) then clears the old rows on
                // success.
                page = 1;
                getData(true);
            }

            @Override
            public void onLoadMore() {
                // The footer spinner is stopped at once, and the real end state is set later by
                // setNoMore or reset in the response.
                mXRecyclerView.loadMoreComplete();
                if(!loadingMore) {
                    getData(false);
                }
            }
        });
    }

    /**
     * 获取我的推送列表
     */
    private void getData(boolean refurbish){
        try{
            if(lstMyAdInfo == null){
                lstMyAdInfo = new ArrayList<>();
            }
            // Without stored merchant info no request is sent and the empty state is shown.
            MerchantInfoBean merchantInfoBean = VallarexApp.getMerchantInfo();
            if(merchantInfoBean!=null){
                HashMap<String, String> params = new HashMap<>();
                params.put("page", String.valueOf(page));
                params.put("merchantId",""+merchantInfoBean.getMerchantId());
                if(!refurbish){
                    // Only load-more requests set the guard; a refresh may run while it is false.
                    loadingMore = true;
                }
                ApiService.doPost(context, ApiService.USER_URI, params, ApiManager.userInfoList, new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        // The guard is cleared before the result is checked, so a failed body does
                        // not block later load-more attempts.
                        if(!refurbish){
                            loadingMore = false;
                        }
                        HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                        if(httpResultModel != null && httpResultModel.getRespcode() == 200) {
                            // A null parse result becomes an empty list so the merge and size
                            // checks below work unchanged.
                            List<AdInfoBean> lst = JSON.parseObject(httpResultModel.getJson(),new TypeReference<ArrayList<AdInfoBean>>(){});
                            if(lst == null){
                                lst = new ArrayList<>();
                            }
                            if(lstMyAdInfo == null){
                                lstMyAdInfo = new ArrayList<>();
                            }
                            // On refresh the old rows are dropped first; with the list now empty,
                            // the parsed page replaces the list reference instead of being
                            // appended.
                            if(refurbish){
                                lstMyAdInfo.clear();
                            }
                            if(lstMyAdInfo==null || lstMyAdInfo.size() == 0){
                                lstMyAdInfo = lst;
                            } else {
                                lstMyAdInfo.addAll(lst);
                            }

                            // The first successful response creates and attaches the adapter;
                            // later responses pass it the current list reference and redraw all
                            // rows.
                            if(myAdInfoListAdapter == null){
                                myAdInfoListAdapter = new MyAdInfoListAdapter(lstMyAdInfo,context,actionCode,2);
                                mXRecyclerView.setAdapter(myAdInfoListAdapter);
                                mLoading.showContent();
                            } else {
                                myAdInfoListAdapter.setLstAdInfo(lstMyAdInfo);
                                myAdInfoListAdapter.notifyDataSetChanged();
                            }
                            // The page advances only when rows exist, so an empty first page keeps
                            // page at 1 and shows the empty state.
                            if(lstMyAdInfo.size() > 0) {
                                if(page == 1) {
                                    mLoading.showContent();
                                }
                                page ++;
                            } else {
                                if(page == 1) {
                                    mLoading.showEmpty();
                                }
                            }
                            // A page shorter than the server's page size ends paging; for example,
                            // with a page size of 10 and 7 rows returned, setNoMore is called,
                            // while 10 rows calls reset and allows another load.
                            Integer pageCount = httpResultModel.getPageSize();
                            if (pageCount != null && lst.size() < pageCount) {
                                mXRecyclerView.setNoMore(true, true);
                            } else {
                                mXRecyclerView.reset();
                            }
                            // Only a pull-to-refresh needs its header animation stopped.
                            if(refurbish){
                                mXRecyclerView.refreshComplete();
                            }

                        } else {
                            // The error state replaces the screen only for the first page; a
                            // failed later page keeps the rows already shown.
                            if(page == 1) {
                                mLoading.showState();
                            }
                            if(refurbish){
                                mXRecyclerView.refreshComplete();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        if(!refurbish){
                            loadingMore = false;
                        }
                        if(page == 1) {
                            mLoading.showState();
                        }
                        if(refurbish){
                            mXRecyclerView.refreshComplete();
                        }
                    }
                });

            } else {
                mLoading.showEmpty();
            }
        }catch (Exception e){
            LogUtils.e(e);
        }
    }




    /**
     * 获取LiveDataBus.
     */
    private void getLiveDataBus(){
        //查看大图
        LiveEventBus
                .get("pic_big_view", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                        // The event's busObject is cast to a raw list of images, and the preview
                        // opens at the event's position with a numeric indicator.
                        if(appLiveEvent.getFromAction() != null && actionCode.equals(appLiveEvent.getFromAction())){
                            ArrayList lstImages = (ArrayList)appLiveEvent.getBusObject();
                            Integer index =  appLiveEvent.getPosition();
                            if(lstImages!=null && lstImages.size() > 0) {
                                GPreviewBuilder.from(MerchantAdInfoListActivity.this)
                                        .setData(lstImages)
                                        .setCurrentIndex(index)
                                        .setSingleFling(true)
                                        .setType(GPreviewBuilder.IndicatorType.Number)
                                        .start();
                            }
                        }
                    }
                });

        //子页面refresh_item回调刷新
        LiveEventBus
                .get("refresh_item",AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                        if(appLiveEvent.getFromAction() != null && actionCode.equals(appLiveEvent.getFromAction())){
                            // A reload requested by a child screen discards current rows and
                            // restarts from page 1.
                            lstMyAdInfo.clear();
                            page = 1;
                            getData(true);
                        }
                    }
                });

        //删除item
        LiveEventBus
                .get("delete_item",AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                        if(appLiveEvent.getFromAction() != null && actionCode.equals(appLiveEvent.getFromAction())){
                            Integer index = appLiveEvent.getPosition();
                            if(index!=null){
                                // An out-of-range or negative position removes nothing, but the
                                // adapter is still refreshed.
                                if(index >= 0 && index < lstMyAdInfo.size()){
                                    lstMyAdInfo.remove((int)index);
                                }
                                myAdInfoListAdapter.setLstAdInfo(lstMyAdInfo);
                                myAdInfoListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the push-bottom-out animation as this screen closes, with no enter animation.
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }
}
