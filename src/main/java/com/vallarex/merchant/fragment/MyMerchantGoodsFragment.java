/*
 * Shows one merchant's goods for one category as a list that loads page by page from the server
 * and grows as pages are appended. getData sends a POST with merchantId, the category's typeId and
 * the current page. On success it parses the JSON list, merges it into lstGoodsInfo, creates the
 * adapter once or refreshes it later, and sets the loading layout's state. It then turns load-more
 * on or off and advances page. Pull-to-refresh and reloadChildCate reset page to 1 and clear the
 * list before calling getData. The category must be set first, since getData sends nothing while
 * it or its typeId is null.
 */
package com.vallarex.merchant.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.ReleaseGoodsEditActivity;
import com.vallarex.merchant.adapter.MyGoodsListAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.listener.GoodsOnClickListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.listview.CustomListView;
import com.vallarex.merchant.widget.listview.RefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MyMerchantGoodsFragment extends BaseFragment {
    private View view;
    private LoadingLayout mLoading;
    private CustomListView mCustomListView;
    private List<GoodsInfoBean> lstGoodsInfo;
    private MyGoodsListAdapter mMyGoodsListAdapter;
    private Integer merchantId;
    private CategoryTypeBean mCategoryTypeBean;
    private Integer page=1;
    private Integer iTypeId;
    /**
     * Request code sent with the edit screen's intent; the result goes to the host activity.
     */
    private static int REQUEST_GOOD_CODE = 1001;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept across view recreation, so the first load runs only once per
        // fragment instance.
        if(view == null){
            view = inflater.inflate(R.layout.list_custom_fragment, null);
            initView();
            getData();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent!=null){
            parent.removeView(view);
        }
        return view;
    }

    private void initView(){
        mLoading = (LoadingLayout) view.findViewById(R.id.fragment_loading_layout);
        mLoading.showLoading();
        // 列表模式
        mCustomListView = (CustomListView)view.findViewById(R.id.groups_list);
        mCustomListView.setFocusable(false);
        // 启用加载更多功能
        mCustomListView.setPullLoadEnable(true);
        // 启用下拉刷新功能
        mCustomListView.setPullRefreshEnable(true);
        mCustomListView.setDividerHeight(0);
        mCustomListView.setDivider(null);
        mCustomListView.setAdapter(null);
        mCustomListView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
                // The footer is stopped at once; getData stops it again after a successful
                // response.
                mCustomListView.stopLoadMore();
                getData();
            }

            @Override
            public void onRefresh() {
                mCustomListView.stopPullRefresh();
                page = 1;
                // Rows are cleared and the adapter notified right away, so stale rows vanish
                // before page 1 arrives.
                if (lstGoodsInfo != null) {
                    lstGoodsInfo.clear();
                    if (mMyGoodsListAdapter != null) {
                        mMyGoodsListAdapter.notifyDataSetChanged();
                    }
                }
                getData();
            }
        });
    }

    private void getData(){
        if(mCategoryTypeBean==null || mCategoryTypeBean.getTypeId()==null){
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("merchantId",""+merchantId);
        params.put("typeId",""+mCategoryTypeBean.getTypeId());
        params.put("page", String.valueOf(page));
        ApiService.doPost(view.getContext(), ApiService.USER_URI, params, ApiManager.userMerchantGoodsList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity retDetail) throws IOException {
                HttpResultModel retModel= retDetail.getDecodeRetDetail(retDetail.getRetDetail());
                // On an error code, rows already shown stay visible and the state view appears
                // only when nothing is listed; page is not advanced, so the next attempt asks for
                // the same page.
                if(retModel==null||retModel.getRespcode()!=200){
                    if (lstGoodsInfo == null || lstGoodsInfo.size() < 1) {
                        mLoading.showState();
                    }
                    return;
                }
                List<GoodsInfoBean> lstGoodsInfoTmp = JSON.parseObject(retModel.getJson(),new TypeReference<List<GoodsInfoBean>>(){});
                // An empty list is replaced by the parsed list rather than filled, so after a
                // clear lstGoodsInfo can point to a new object; the setLstGoods call below hands
                // that object to the existing adapter.
                if(lstGoodsInfo == null || lstGoodsInfo.size() ==0){
                    lstGoodsInfo = lstGoodsInfoTmp;
                }else if (lstGoodsInfoTmp != null) {
                    lstGoodsInfo.addAll(lstGoodsInfoTmp);
                }
                if(lstGoodsInfo!=null && lstGoodsInfo.size()>0) {
                    if (mMyGoodsListAdapter == null && lstGoodsInfo.size() > 0) {
                        mMyGoodsListAdapter = new MyGoodsListAdapter(view.getContext(), lstGoodsInfo, new GoodsOnClickListener() {
                            @Override
                            public void onClick(GoodsInfoBean goodsInfoBean) {

                                if (goodsInfoBean != null) {
                                    Intent mIntent = new Intent(view.getContext(), ReleaseGoodsEditActivity.class);
                                    mIntent.putExtra("goodsId", goodsInfoBean.getGoodsId());
                                    // Started from the host activity, so the result is delivered
                                    // to that activity's onActivityResult.
                                    getActivity().startActivityForResult(mIntent, REQUEST_GOOD_CODE);
                                }
                            }
                        });
                        mCustomListView.setAdapter(mMyGoodsListAdapter);
                        mLoading.showContent();
                    } else {
                        mMyGoodsListAdapter.setLstGoods(lstGoodsInfo);
                        mMyGoodsListAdapter.notifyDataSetChanged();
                    }
                }
                /**
                 * 当没有数据时,让其显示空数据提示页面
                 */
                if ((lstGoodsInfo == null || lstGoodsInfo.size() < 1)  && page == 1) {
                    // page is still the number just fetched, so the empty view appears only when
                    // the first page comes back empty.
                    mLoading.showEmpty();
                } else {
                    mLoading.showContent();
                }
                // A full page suggests more may follow: with a pageSize of 20, 20 rows keep
                // load-more on, while 12 rows turn it off.
                if (lstGoodsInfoTmp != null && lstGoodsInfoTmp.size() >= retModel.getPageSize()) {
                    mCustomListView.setPullLoadEnable(true);
                    mCustomListView.setFooterDividersEnabled(true);
                } else {
                    mCustomListView.setPullLoadEnable(false);
                    mCustomListView.setFooterDividersEnabled(false);
                }
                mCustomListView.stopPullRefresh();
                mCustomListView.stopLoadMore();
                page = page+1;
            }

            @Override
            public void onFailure(HttpEntity httpResult) throws IOException {
                if (lstGoodsInfo == null || lstGoodsInfo.size() < 1) {
                    mLoading.showState();
                }
            }
        });
    }

    /**
     * Switches to another category and loads its first page behind the loading indicator; mLoading
     * is set in initView, so this must run after onCreateView.
     */
    public void reloadChildCate(CategoryTypeBean mCategoryTypeBean) {
        this.page=1;
        this.iTypeId=0;
        if(this.lstGoodsInfo!=null){
            this.lstGoodsInfo.clear();
        }
        this.mLoading.showLoading();
        this.mCategoryTypeBean = mCategoryTypeBean;
        getData();
    }

    public CategoryTypeBean getCategoryTypeBean() {
        return mCategoryTypeBean;
    }

    /**
     * Only stores the category; nothing is fetched until getData runs, for example on first view
     * creation.
     */
    public void setCategoryTypeBean(CategoryTypeBean mCategoryTypeBean) {
        this.mCategoryTypeBean = mCategoryTypeBean;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    /**
     * Read by getData when it builds the request, so it should be set before the first load.
     */
    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }
}
