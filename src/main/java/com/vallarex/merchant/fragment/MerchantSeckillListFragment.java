/*
 * Shows one merchant's flash-sale ("seckill") items in a pull-to-refresh list, fetched one page at
 * a time and filtered by a type read from the fragment's parameters. Each successful fetch appends
 * its page to lstSeckillBean, which the adapter displays, and then advances page. A pull-down
 * refresh or refurbishData clears the list and starts again from page 1. An item click reported by
 * the adapter opens a delete confirmation; on confirmation the item's id is posted, and on success
 * the row at that position is removed.
 */
package com.vallarex.merchant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.GoodsSeckillBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.adapter.MerchantSeckillAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.listener.AdapterItemOnClickListenner;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.listview.CustomListView;
import com.vallarex.merchant.widget.listview.RefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 商户秒杀列表
 */
public class MerchantSeckillListFragment extends BaseFragment {

    /**
     * Inflated once and reused, so the list setup and the first fetch run only on the first
     * onCreateView.
     */
    private View view;
    //分页加载
    private Integer page = 1;

    /**
     * List type taken from the "type" parameter, sent with each page request and passed to the
     * adapter. It stays null when no such parameter is given, and is then sent as the text "null".
     */
    private Integer type;


    //加载状态提示
    private LoadingLayout mLoading;

    //列表展示控件
    private CustomListView mCustomListView;

    private MerchantSeckillAdapter mMerchantSeckillAdapter;

    /**
     * Rows shared with the adapter. When this list is empty, getData replaces it with the new
     * page's list object instead of copying into it, so the adapter is handed the list again
     * through setLstSeckillBean.
     */
    private List<GoodsSeckillBean> lstSeckillBean = new ArrayList<GoodsSeckillBean>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if(view==null) {
            view = inflater.inflate(R.layout.list_custom_fragment, null);
            initExtra();
            initView();
            getData();
        }
        else {
            // Detached from any previous container, because a view that still has a parent cannot
            // be added to a new one.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }


    private void initExtra(){
        Map<String, Object> parames = getParames();
        if(parames!=null&&parames.containsKey("type")){
            // The cast expects the "type" value to be an Integer; any other type throws
            // ClassCastException.
            type = (Integer) parames.get("type");
        }
    }

    private void initView(){
        /**初始化商品信息组件*/
        mLoading = view.findViewById(R.id.fragment_loading_layout);
        // The loading state stays until the first reply is handled.
        mLoading.showLoading();
        mCustomListView = view.findViewById(R.id.groups_list);
        //去焦点，否则默认定位到listview
        mCustomListView.setFocusable(false);
        mCustomListView.setPullLoadEnable(true);
        mCustomListView.setPullRefreshEnable(true);
        mCustomListView.setDividerHeight(0);
        mCustomListView.setDivider(null);
        mCustomListView.setAdapter(null);
        mCustomListView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
                // Stops the footer animation before fetching; page already holds the next page
                // number because it is advanced after each successful load.
                mCustomListView.stopLoadMore();
                getData();
            }

            @Override
            public void onRefresh() {
                mCustomListView.stopPullRefresh();
                // Clears the rows and notifies the adapter before refetching, so old rows are not
                // shown beside the new first page.
                page = 1;
                lstSeckillBean.clear();
                if(mMerchantSeckillAdapter!=null){
                    mMerchantSeckillAdapter.notifyDataSetChanged();
                }
                getData();
            }
        });

    }

    private void getData(){
        MerchantInfoBean merchantInfo = VallarexApp.getMerchantInfo();
        // Without cached merchant info, no request is made and a "please log in again" toast is
        // shown.
        if(merchantInfo==null){
            ToastUtil.getInstance(view.getContext()).showIcon("用户异常，请重新登录");
            return;
        }
        Map<String, String> parames = new HashMap<>();
        parames.put("merchantId", "" + merchantInfo.getMerchantId());
        parames.put("type", "" + type);
        parames.put("page", "" + page);
        ApiService.doPost(view.getContext(), ApiService.USER_URI, parames, ApiManager.userSeckillList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (resultModel != null&&resultModel.getRespcode()==200){
                    List<GoodsSeckillBean> newSeckillList = JSON.parseObject(resultModel.getJson(), new TypeReference<List<GoodsSeckillBean>>() {});
                    // A null parse result becomes an empty list, so the steps below always work on
                    // a list.
                    if(newSeckillList==null){
                        newSeckillList = new ArrayList<GoodsSeckillBean>();
                    }
                    if(lstSeckillBean==null||lstSeckillBean.size()==0){
                        lstSeckillBean = newSeckillList;
                    }else{
                        lstSeckillBean.addAll(newSeckillList);
                    }
                    if(mMerchantSeckillAdapter==null){
                        // The first successful load creates the adapter, bound to the list and the
                        // type. Deletion runs from the confirmation dialog's onNegative callback;
                        // onCancel does nothing.
                        mMerchantSeckillAdapter = new MerchantSeckillAdapter(view.getContext(),lstSeckillBean,type,new AdapterItemOnClickListenner() {
                            @Override
                            public void onClick(int position) {
                                AlterDialog.newInstance("提醒", "确认删除该秒杀?",
                                        "确认","取消",new AlterDialog.CallBack() {
                                            @Override
                                            public void onNegative() {
                                                //刪除秒杀
                                                deleteData(position);
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        }).show(getFragmentManager(), "alertDialog");
                            }
                        });
                        mCustomListView.setAdapter(mMerchantSeckillAdapter);
                        mLoading.showContent();
                    }else{
                        mMerchantSeckillAdapter.setLstSeckillBean(lstSeckillBean);
                        mMerchantSeckillAdapter.notifyDataSetChanged();
                    }
                    // An empty result after loading shows the empty state instead of the list.
                    if(lstSeckillBean.size()>0){
                        mLoading.showContent();
                    }else {
                        mLoading.showEmpty();
                    }
                    // A page with fewer than 6 items is treated as the last and turns load-more
                    // off. For example, 6 items keep it on and 5 turn it off, so a list of exactly
                    // 12 items makes one more request, which returns none.
                    if(newSeckillList==null||newSeckillList.size()<6){
                        mCustomListView.setPullLoadEnable(false);
                        mCustomListView.setFooterDividersEnabled(false);
                    }else{
                        mCustomListView.setPullLoadEnable(true);
                        mCustomListView.setFooterDividersEnabled(true);
                    }
                    // Advanced only on code 200, so after a failed request the next load-more asks
                    // for the same page again.
                    page++;
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // The error state is shown only when the first page fails; later failures keep the
                // rows already shown.
                if(page==1){
                    mLoading.showState();
                }
            }
        });
    }


    /**
     * 刷新数据
     */
    public void refurbishData(){
        // Shows the loading state and stops any running refresh or load-more indicator before
        // restarting from page 1.
        if(lstSeckillBean!=null){
            mLoading.showLoading();
            mCustomListView.stopPullRefresh();
            mCustomListView.stopLoadMore();
            page = 1;
            lstSeckillBean.clear();
            getData();
        }
    }


    private void deleteData(int position){
        // position must still be a valid index here; otherwise get throws
        // IndexOutOfBoundsException.
        GoodsSeckillBean goodsSeckillBean = lstSeckillBean.get(position);

        Map<String, String> parames = new HashMap<>();
        parames.put("seckillId", ""+goodsSeckillBean.getId());
        ApiService.doPost(view.getContext(), ApiService.USER_URI, parames, ApiManager.userSeckillDel, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (resultModel != null&&resultModel.getRespcode()==200){
                    // The row is removed only if the position is still in range, since the list
                    // may have shrunk while the request was pending.
                    if(lstSeckillBean.size()>position) {
                        lstSeckillBean.remove(position);
                    }
                    mMerchantSeckillAdapter.setLstSeckillBean(lstSeckillBean);
                    mMerchantSeckillAdapter.notifyDataSetChanged();
                    // Removing the last row switches to the empty state.
                    if(lstSeckillBean.size()==0){
                        mLoading.showEmpty();
                    }
                    ToastUtil.getInstance(view.getContext()).showIcon("删除成功");
                }else{
                    ToastUtil.getInstance(view.getContext()).showIcon("操作异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                ToastUtil.getInstance(view.getContext()).showIcon("操作异常，请稍后重试");
            }
        });
    }
}
