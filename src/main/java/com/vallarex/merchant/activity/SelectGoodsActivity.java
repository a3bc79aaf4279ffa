/*
 * Lets the merchant pick goods from their own catalogue and returns the picks to the caller as
 * JSON. Goods passed in the "selectGoods" extra seed mapSelectGoods, which is keyed by goods id as
 * a string. The category list is fetched from the server, and either the first category or the one
 * matching typeId is shown in a SelectGoodsFragment. Taps in the fragment toggle entries in the
 * map and redraw the grid of picks, and taps in that grid remove entries and push the remaining
 * ids back to the fragment. The category list adapter drives category switches through mHandler,
 * confirm sends the map's values back with RESULT_CODE, and cancel just finishes.
 */
package com.vallarex.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.CateTypeListAdapter;
import com.vallarex.merchant.adapter.SelectGoodsGridAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.fragment.SelectGoodsFragment;
import com.vallarex.merchant.listener.GoodsOnClickListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.gridview.LineGridView;
import com.vallarex.merchant.widget.listview.CustomListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * 选择商品
 */
public class SelectGoodsActivity extends BaseActivity {
    /**
     * Id of the current category. A 2000 message can set it before the categories load, so that
     * loadParentData opens on that category.
     */
    private Integer typeId;

    private CustomListView parentCateList;

    private CateTypeListAdapter mCateTypeListAdapter;

    private List<CategoryTypeBean> lstCateTypeBean;

    private SelectGoodsFragment mSelectGoodsFragment;

    private LoadingLayout mLoading;

    /**
     * Picked goods keyed by goods id as a string. LinkedHashMap keeps the order in which they were
     * picked, and that order is used both in the grid and in the confirm result. A goods id maps
     * to at most one entry, so picking the same id again removes it.
     */
    private Map<String, GoodsInfoBean> mapSelectGoods = new LinkedHashMap<>();

    /**
     * Holds only the ids from the incoming extra and is handed to the fragment once, when the
     * fragment is created. Later id lists are rebuilt from the keys of mapSelectGoods.
     */
    private List<String> lstSelectGoodsId = new ArrayList<>();

    /**
     * Snapshot of the mapSelectGoods values, used by the grid adapter and by the confirm result.
     * It is rebuilt from the map after each change rather than edited in place.
     */
    private List<GoodsInfoBean> lstSelectGoods;

    private LinearLayout goodsLayout;

    private LineGridView goodsGridView;

    /**
     * Limit handed to the fragment. It defaults to 3 when the caller sends no maxSelectCount
     * extra.
     */
    private int maxSelectCount;


    private SelectGoodsGridAdapter mSelectGoodsGridAdapter;
    public static final int RESULT_CODE = 1005;
    /**
     * Receives messages from CateTypeListAdapter. What 1000 carries a list position and switches
     * the fragment to that category. What 2000 carries a typeId and only moves the list highlight,
     * or just stores the id if the categories have not loaded yet. Any cast or index failure is
     * caught and logged.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1000 && mSelectGoodsFragment != null) {
                    Integer pos = (Integer) msg.obj;
                    if(pos != null && lstCateTypeBean != null && lstCateTypeBean.size() > 0) {
                        typeId = lstCateTypeBean.get(pos).getTypeId();
                        if(mapSelectGoods != null) {
                            // The fragment gets the current picks before reloading, so goods
                            // already chosen show as selected in the new category.
                            List<String> lstId = new ArrayList<>(mapSelectGoods.keySet());
                            mSelectGoodsFragment.setLstGoodsIds(lstId);
                        }
                        mSelectGoodsFragment.reloadChildCate(lstCateTypeBean.get(pos));
                    }
                }else if(msg.what == 2000 && mCateTypeListAdapter != null && lstCateTypeBean != null){
                    // select is the index of the matching category. It stays 0 when no
                    // category has this typeId.
                    int select = 0 ;
                    for(int i=0;i<lstCateTypeBean.size();i++){
                        if(lstCateTypeBean.get(i).getTypeId().intValue() == ((Integer) msg.obj).intValue()){
                            select = i;
                            break;
                        }
                    }
                    // typeId is stored even when no category matched, although the highlight then
                    // falls back to the first row.
                    typeId = (Integer) msg.obj;
                    mCateTypeListAdapter.setSelectItemId(select);
                    return;
                }else if(msg.what == 2000 && lstCateTypeBean == null){
                    // The categories have not loaded yet, so the id is kept and loadParentData
                    // opens on it once the list arrives.
                    typeId = (Integer) msg.obj;
                }
            } catch (Exception e) {
                Log.e("MyMerchantGoodsActivity", e.getLocalizedMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_merchant_goods_activity);
        // 设置状态栏颜色
        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.page_bg), 0);
        // 状态栏浅色模式
        StatusBarUtil.setLightMode(this);
        View mNavigation =  findViewById(R.id.navigation);
        ViewGroup.LayoutParams mParams = (ViewGroup.LayoutParams) mNavigation.getLayoutParams();

        // Sizes the navigation bar to the height reported by ScreenUtil.
        mParams.height = ScreenUtil.getNavigationHeight();

        // Order matters here: the extras fill mapSelectGoods before the views exist, and initView
        // must run before loadGridViewData touches goodsLayout and goodsGridView.
        getIntentParam();
        initView();
        initData();
        // Without preselected goods, the grid adapter is created later, on the first pick.
        if(mapSelectGoods != null && mapSelectGoods.size() > 0 ) {
            loadGridViewData();
        }
    }

    /*
     * 获取参数
     */
    private void getIntentParam(){
        Intent mIntent = this.getIntent();
        String selectGoods = mIntent.getStringExtra("selectGoods");
        maxSelectCount = mIntent.getIntExtra("maxSelectCount",3);
        if(selectGoods != null && !StringUtils.isEmpty(selectGoods)) {
            // Both collections are reset before filling, so the map and the id list reflect only
            // this extra.
            lstSelectGoods = JSON.parseObject(selectGoods, new TypeReference<List<GoodsInfoBean>>(){} );
            if(lstSelectGoods != null){
                if (mapSelectGoods == null ){
                    mapSelectGoods = new LinkedHashMap<>();
                }else{
                    mapSelectGoods.clear();
                }
                if(lstSelectGoodsId == null){
                    lstSelectGoodsId = new ArrayList<>();
                }else{
                    lstSelectGoodsId.clear();
                }
                // Example: goods with ids 7 and 9 become keys "7" and "9" in that order. A
                // repeated id keeps one map entry, where the later bean replaces the earlier one
                // at the earlier position, but the id appears twice in lstSelectGoodsId.
                for(int i=0;i<lstSelectGoods.size();i++){
                    mapSelectGoods.put(lstSelectGoods.get(i).getGoodsId() + "", lstSelectGoods.get(i));
                    lstSelectGoodsId.add(lstSelectGoods.get(i).getGoodsId() + "");
                }
            }
        }
    }


    private void initView(){
        mLoading = findViewById(R.id.loading_layout);
        // The loading state stays until the category request answers, at which point initData
        // switches it to content, empty or error.
        mLoading.showLoading();
        goodsLayout = (LinearLayout) findViewById(R.id.goods_layout);
        goodsGridView = findViewById(R.id.goodsGridView);
        goodsGridView.setNumColumns(3);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs at least one pick. Otherwise a toast asks the user to choose goods
                // and the screen stays open.
                if(mapSelectGoods != null && mapSelectGoods.size() >= 1){
                    lstSelectGoods =  new ArrayList<>(mapSelectGoods.values());
                    Intent mintent = new Intent();
                    // The picks are serialized in map order with fastjson under the same
                    // "selectGoods" key this screen reads on entry, so the caller can pass the
                    // result straight back next time.
                    mintent.putExtra("selectGoods",JSON.toJSONString(lstSelectGoods));
                    setResult(RESULT_CODE,mintent);
                    finish();
                }else{
                    ToastUtil.getInstance(SelectGoodsActivity.this).showIcon("请选择商品");
                }
            }
        });
    }

    /**
     * Redraws the strip of picked goods from mapSelectGoods: it is shown when the map has entries
     * and hidden when the map is empty. The adapter is built, with a remove listener, on the first
     * call and only refreshed afterwards.
     */
    private void loadGridViewData(){
        if(mapSelectGoods != null && mapSelectGoods.size() > 0 ){
            goodsLayout.setVisibility(View.VISIBLE);
            lstSelectGoods = new ArrayList<>(mapSelectGoods.values());
        }else{
            goodsLayout.setVisibility(View.GONE);
            if(lstSelectGoods == null){
                lstSelectGoods = new ArrayList<>();
            }
        }
        if(mSelectGoodsGridAdapter == null){
            mSelectGoodsGridAdapter = new SelectGoodsGridAdapter(this,lstSelectGoods,new GoodsOnClickListener(){

                @Override
                public void onClick(GoodsInfoBean t) {
                    if(t != null){
                        // Removal from the grid drops the entry by id, rebuilds the list, hides
                        // the strip when nothing remains, and tells the fragment which ids are
                        // still picked so its checks stay in step.
                        mapSelectGoods.remove(t.getGoodsId() + "");
                        lstSelectGoods = new ArrayList<>(mapSelectGoods.values());
                        mSelectGoodsGridAdapter.setLstGoodsInfo(lstSelectGoods);
                        mSelectGoodsGridAdapter.notifyDataSetChanged();
                        if(lstSelectGoods == null || lstSelectGoods.size() == 0){
                            goodsLayout.setVisibility(View.GONE);
                        }
                        List<String> lstId = new ArrayList<>(mapSelectGoods.keySet());
                        // 分类未加载完成时子页面尚未创建
                        if (mSelectGoodsFragment != null) {
                            mSelectGoodsFragment.updateChlidList(lstId);
                        }
                    }
                }

            },true);
            goodsGridView.setAdapter(mSelectGoodsGridAdapter);
        }else{
            mSelectGoodsGridAdapter.setLstGoodsInfo(lstSelectGoods);
            mSelectGoodsGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the merchant's category types. Without merchant info the screen shows the empty
     * state and no request is made.
     */
    private void initData(){

        MerchantInfoBean merchantInfoBean = VallarexApp.getMerchantInfo();
        if(merchantInfoBean != null){
            parentCateList = findViewById(R.id.parent_groups_list);
            parentCateList.setFocusable(false);
            parentCateList.setPullLoadEnable(false);
            parentCateList.setPullRefreshEnable(false);
            parentCateList.setDividerHeight(0);
            parentCateList.setDivider(null);
            // The list is used as a plain list here, with pull actions, divider and footer all
            // turned off.
            parentCateList.getFooterView().setVisibility(View.GONE);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("merchantId",merchantInfoBean.getMerchantId() + "");

            ApiService.doPost(this, ApiService.USER_URI,  map, ApiManager.userMerchantGoodsTypeList, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel smsResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    // Only respcode 200 is handled, and any other code leaves the loading view in
                    // place. An empty or null category list shows the empty state.
                    if(smsResultModel != null && smsResultModel.getRespcode() == 200){
                        lstCateTypeBean = JSON.parseObject(smsResultModel.getJson(),new TypeReference<List<CategoryTypeBean>>(){} );
                        if(lstCateTypeBean != null && lstCateTypeBean.size() > 0){
                            mLoading.showContent();
                            loadParentData(lstCateTypeBean);
                        }else{
                            mLoading.showEmpty();
                        }
                    }

                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    // A failed request shows the error state of LoadingLayout.
                    mLoading.showState();
                }

            });
        }else{
            mLoading.showEmpty();
        }
    }

    /**
     * Opens the category whose id equals typeId, falling back to index 0 when typeId is null or
     * not found. Example: typeId 12 with categories whose ids are 5, 12 and 20 gives position 1.
     * The same position goes to the fragment and to the list highlight, and any error is caught
     * and logged.
     */
    private void loadParentData(List<CategoryTypeBean> merchantCateList){
        try {
            if(merchantCateList != null && merchantCateList.size() > 0) {
                int currentTypePosition = 0;
                if(typeId != null) {
                    for (int i = 0; i < merchantCateList.size(); i++) {
                        if (merchantCateList.get(i).getTypeId().intValue() == typeId.intValue()) {
                            currentTypePosition = i;
                            break;
                        }
                    }
                }
                initPageView(merchantCateList.get(currentTypePosition));
                if (mCateTypeListAdapter == null) {
                    mCateTypeListAdapter = new CateTypeListAdapter(this, merchantCateList, mHandler, currentTypePosition);
                    parentCateList.setAdapter(mCateTypeListAdapter);
                } else {
                    mCateTypeListAdapter.setItems(merchantCateList);
                    mCateTypeListAdapter.setSelectItemId(currentTypePosition);
                    mCateTypeListAdapter.refresh();
                }
            }
        } catch (Exception e){
            Log.e(" loadCateData errors :",e.getLocalizedMessage());
        }
    }


    /**
     * Creates the goods fragment on the first call and only reloads its category on later calls,
     * so the picks and the listener survive category changes. Without merchant info it shows a
     * re-login toast and no goods.
     */
    private void initPageView(CategoryTypeBean categoryTypeBean){
        MerchantInfoBean merchantInfoBean = VallarexApp.getMerchantInfo();
        if(merchantInfoBean != null) {
            if (mSelectGoodsFragment == null) {
                mSelectGoodsFragment = new SelectGoodsFragment();
                mSelectGoodsFragment.setCategoryTypeBean(categoryTypeBean);
                mSelectGoodsFragment.setMerchantId(merchantInfoBean.getMerchantId());
                mSelectGoodsFragment.setMaxGoodsCount(maxSelectCount);
                mSelectGoodsFragment.setGoodsOnClickListener(new GoodsOnClickListener() {
                    @Override
                    public void onClick(GoodsInfoBean goodsInfoBean) {
                        if(goodsInfoBean != null){
                            // Tapping a goods tile toggles it: an id already present is removed,
                            // and an absent id is added at the end of the order. No count limit is
                            // checked in this listener; the fragment is given maxSelectCount
                            // instead.
                            if(mapSelectGoods.containsKey(goodsInfoBean.getGoodsId() + "")){
                                mapSelectGoods.remove(goodsInfoBean.getGoodsId() + "");
                            }else{
                                mapSelectGoods.put(goodsInfoBean.getGoodsId() + "", goodsInfoBean);
                            }
                            loadGridViewData();
                        }
                    }
                });

                if (lstSelectGoodsId != null) {
                    mSelectGoodsFragment.setLstGoodsIds(lstSelectGoodsId);
                }
                // replace puts the fragment into child_frame. This branch runs at most once per
                // activity, because the field is non-null afterwards.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.child_frame, mSelectGoodsFragment)
                        .commit();
            } else {
                mSelectGoodsFragment.reloadChildCate(categoryTypeBean);
            }
        }else{
            ToastUtil.getInstance(this).showIcon("用户异常，请重新登陆");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including cancel and confirm, uses the push-bottom-out exit animation with
        // no enter animation.
        overridePendingTransition(0,R.anim.cp_push_bottom_out);
    }


}
