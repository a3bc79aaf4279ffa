/*
 * Shows one category's goods for a merchant as a paged, selectable list and passes taps on a goods
 * item to an outside listener. The host supplies the merchant id, category, selected ids,
 * selection limit and click listener, and reloadChildCate starts a fresh load. Each getData call
 * posts the current page. Its callback appends the results, builds or refreshes the adapter,
 * switches the loading layout between loading, content, empty and error states, and moves the page
 * on. The list footer's load-more calls getData again.
 */
package com.vallarex.merchant.fragment;

import android.annotation.SuppressLint;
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
import com.vallarex.merchant.adapter.SelectGoodsListAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.listener.GoodsOnClickListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.listview.CustomListView;
import com.vallarex.merchant.widget.listview.RefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectGoodsFragment extends BaseFragment {
    /**
     * Inflated once and then reused, so the list and the pages already loaded survive when the
     * fragment's view is recreated.
     */
    private View view; //当前view
    private static int REQUEST_GOOD_CODE = 1001;
    private LoadingLayout mLoading; // 加载的弹窗
    /**
     * Next page to request. It starts at 1, goes up by one only after a successful response, and
     * is reset by reloadChildCate.
     */
    private Integer page = 1; // 分页
    private CustomListView mCustomListView; // 底部分页view
    /**
     * Holds every page loaded so far for the current category. After the first non-empty page it
     * is the list object handed to the adapter.
     */
    private List<GoodsInfoBean> lstGoodsInfo; // 当前列表
    /**
     * Ids of goods shown as selected. They are pushed to the adapter on each successful load and
     * by updateChlidList.
     */
    private List<String> lstGoodsIds = new ArrayList<>(); // 当前选中的商品列表
    private SelectGoodsListAdapter mSelectGoodsListAdapter; // 适配器
    private CategoryTypeBean mCategoryTypeBean; // 分类对象
    private Integer merchantId; // 商户id
    private GoodsOnClickListener mGoodsOnClickListener; // 点击monitor
    private Integer iTypeId;
    /**
     * Read only when the adapter is first built, so it must be set before the first successful
     * load to take effect.
     */
    private Integer maxGoodsCount; // 最多可以选择的数量

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first call inflates and starts loading; later calls return the cached view.
        if (view == null) {
            // 初始化本地view
            view = inflater.inflate(R.layout.list_custom_fragment, null);
            initView();
            getData();
        }
        // The cached view may still be attached to the previous container, and a view cannot have
        // two parents, so it is detached first.
        ViewGroup mParentViewGroup = (ViewGroup) view.getParent();
        if (mParentViewGroup != null) {
            mParentViewGroup.removeView(view);
        }
        return view;
    }

    /**
     * 初始化view
     */
    private void initView() {
        mLoading = view.findViewById(R.id.fragment_loading_layout);
        mLoading.showLoading();
        mCustomListView = view.findViewById(R.id.groups_list);
        mCustomListView.setFocusable(false);
        mCustomListView.setPullLoadEnable(true);
        // Only load-more at the bottom is used, so onRefresh below stays empty.
        mCustomListView.setPullRefreshEnable(false);
        mCustomListView.setDividerHeight(0);
        mCustomListView.setDivider(null);
        // The list has no adapter until the first non-empty page arrives in getData.
        mCustomListView.setAdapter(null);
        mCustomListView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
    }

    /**
     * 根据当前页面获取数据
     */
    private void getData() {
        // Nothing is requested until a category with a type id is set. A fragment created before
        // setCategoryTypeBean or reloadChildCate keeps showing the loading state.
        if(mCategoryTypeBean!=null && mCategoryTypeBean.getTypeId()!=null) {
            HashMap<String, String> cmap = new HashMap<String, String>();
            cmap.put("merchantId", "" + merchantId);
            cmap.put("typeId", "" + mCategoryTypeBean.getTypeId());
            cmap.put("type", "1");
            cmap.put("page", String.valueOf(page));
            ApiService.doPost(view.getContext(), ApiService.USER_URI, cmap, ApiManager.userMerchantGoodsList,
                    new HttpCallback() {

                        @Override
                        public void onSuccess(HttpEntity entity) throws IOException {
                            HttpResultModel mHttpResultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                            // A result that fails to decode or has a code other than 200 goes to
                            // the else branch below.
                            if (mHttpResultModel != null && mHttpResultModel.getRespcode() == 200) {
                                List<GoodsInfoBean> lstNewGoods = JSON.parseObject(
                                        mHttpResultModel.getJson(), new TypeReference<List<GoodsInfoBean>>() {
                                        });
                                // A null parse result is treated as an empty page, so the size
                                // checks below need no null test.
                                if (lstNewGoods == null) {
                                    lstNewGoods = new ArrayList<>();
                                }
                                // Appends to the earlier pages. When nothing is loaded yet,
                                // including right after reloadChildCate cleared the list, the new
                                // page replaces it.
                                if(lstGoodsInfo!=null && lstGoodsInfo.size()!=0) {
                                    lstGoodsInfo.addAll(lstNewGoods);
                                }else{
                                    lstGoodsInfo = lstNewGoods;
                                }
                                if(lstGoodsInfo!=null && lstGoodsInfo.size()>0) {
                                    //判断商品列表不能为空
                                    if (mSelectGoodsListAdapter == null && lstGoodsInfo!=null && lstGoodsInfo
                                            .size() > 0) {
                                        // Created once, with the first non-empty page; later pages
                                        // reach it through setLstGoods in the else branch.
                                        mSelectGoodsListAdapter = new SelectGoodsListAdapter(view.getContext(),lstGoodsInfo, new GoodsOnClickListener() {
                                            @Override
                                            public void onClick(final GoodsInfoBean mGoodsInfoBean) {
                                                if(mGoodsInfoBean!=null){
                                                    if(mGoodsOnClickListener!=null){
                                                        // The outer listener is read at tap time, so it can
                                                        // be set or replaced after the adapter exists.
                                                        mGoodsOnClickListener.onClick(mGoodsInfoBean);
                                                    }
                                                }
                                            }
                                        },maxGoodsCount);
                                        if(lstGoodsIds!=null){
                                            mSelectGoodsListAdapter.setLstSelectGoodsId(lstGoodsIds);
                                        }
                                        mCustomListView.setAdapter(mSelectGoodsListAdapter);
                                        mLoading.showContent();
                                    }else{
                                        if(lstGoodsIds!=null){
                                            mSelectGoodsListAdapter.setLstSelectGoodsId(lstGoodsIds);
                                        }
                                        mSelectGoodsListAdapter.setLstGoods(lstGoodsInfo);
                                        mSelectGoodsListAdapter.notifyDataSetChanged();
                                    }
                                }
                                // The empty state shows only when the first page comes back empty;
                                // an empty later page keeps the items already shown.
                                if (lstGoodsInfo.size() < 1 && page == 1) {
                                    mLoading.showEmpty();
                                } else {
                                    mLoading.showContent();
                                }
                                // 返回不足6条时关闭加载更多
                                if(lstNewGoods!=null&&lstNewGoods.size()>=6){
                                    mCustomListView.setPullLoadEnable(true);
                                    mCustomListView.setFooterDividersEnabled(true);
                                }else{
                                    mCustomListView.setPullLoadEnable(false);
                                    mCustomListView.setFooterDividersEnabled(false);
                                }
                                // Not reached on a failure or a non-200 code, so the next
                                // load-more asks for the same page again.
                                page++; // 分页叠加
                            } else if (lstGoodsInfo == null || lstGoodsInfo.size() < 1) {
                                mLoading.showState();
                            }
                        }

                        @Override
                        public void onFailure(HttpEntity entity) throws IOException {
                            if (lstGoodsInfo == null || lstGoodsInfo.size() < 1) {
                                mLoading.showState();
                            }
                        }
                    });
        }
    }


    /**
     * 刷新加载数据
     */
    public void reloadChildCate(CategoryTypeBean mCategoryTypeBean) {
        // Starts again from the first page for the new category, and the loaded list is cleared in
        // place rather than replaced.
        page = 1;
        iTypeId = 0;
        if (lstGoodsInfo != null) {
            lstGoodsInfo.clear();
        }
        mLoading.showLoading();
        this.mCategoryTypeBean = mCategoryTypeBean;
        getData();
    }

    public CategoryTypeBean getCategoryTypeBean() {
        return mCategoryTypeBean;
    }

    public void setCategoryTypeBean(CategoryTypeBean mCategoryTypeBean) {
        this.mCategoryTypeBean = mCategoryTypeBean;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public GoodsOnClickListener getGoodsOnClickListener() {
        return mGoodsOnClickListener;
    }

    public void setGoodsOnClickListener(GoodsOnClickListener mGoodsOnClickListener) {
        this.mGoodsOnClickListener = mGoodsOnClickListener;
    }

    public List<String> getLstGoodsIds() {
        return lstGoodsIds;
    }

    public void setLstGoodsIds(List<String> lstGoodsIds) {
        // Stores the list without touching the adapter, so it takes effect on the next successful
        // load; updateChlidList refreshes at once.
        this.lstGoodsIds = lstGoodsIds;
    }

    public void updateChlidList(List<String> lstGoodsIds){
        // A null argument becomes an empty list, so nothing is shown as selected.
        if(lstGoodsIds==null){
            lstGoodsIds = new ArrayList<>();
        }
        this.lstGoodsIds = lstGoodsIds;
        // Before the adapter exists, the ids are only stored and are applied when the first page
        // arrives.
        if(mSelectGoodsListAdapter!=null) {
            mSelectGoodsListAdapter.setLstSelectGoodsId(lstGoodsIds);
            mSelectGoodsListAdapter.notifyDataSetChanged();
        }
    }

    public Integer getMaxGoodsCount() {
        return maxGoodsCount;
    }

    public void setMaxGoodsCount(Integer maxGoodsCount) {
        this.maxGoodsCount = maxGoodsCount;
    }
}
