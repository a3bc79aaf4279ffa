/*
 * Android screen where a merchant searches orders by keyword, pages through the results, and acts
 * on buttons pressed in the result rows. initView wires the search box, its clear icon, the search
 * button and a paged XRecyclerView. search() checks the keyword and calls queryData(true), which
 * posts the page number and key to the order search endpoint, then replaces or extends
 * lstOrderBean and advances page after each non-empty page. getLiveDataBus subscribes to event-bus
 * channels and handles only events whose fromAction equals actionCode, using the event's position
 * to index lstOrderBean for printing, or the event's order for calls and map screens.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseLeftActivity;
import com.vallarex.merchant.adapter.OrderListAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.dialog.SelectReceiptDialog;
import com.vallarex.merchant.listener.SelectReceoptListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.qudian.xrecyclerview.QudianLinearlayoutManager;
import com.qudian.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the last keyword, the next page number and the results gathered so far, so load-more
 * requests continue the last search rather than starting a new one.
 */
public class SearchActivity extends BaseLeftActivity {

    private XRecyclerView mXRecyclerView;
    /**
     * Passed to the adapter and compared with each bus event's fromAction, so only events tagged
     * with this value are handled here; being static, it is shared by every instance.
     */
    private static String actionCode = "HistoryOrderListActivity";
    /**
     * Starts empty; a refresh swaps in the parsed response list and a load-more appends to it, and
     * the bus handlers index into it by row position.
     */
    private List<OrderBean> lstOrderBean = new ArrayList<OrderBean>();
    private OrderListAdapter orderListAdapter;
    //搜索
    private EditText searchword;//搜索关键字
    private ImageView nameClearAll;
    /**
     * Last submitted trimmed keyword, null until the first search; it is sent as "key" only when
     * non-empty, and search() compares new input against it to refuse repeats.
     */
    private String keyWord;
    private Context mContext;     //上下文
    private LoadingLayout loadingLayout;
    private UserInfoBean userInfoBean;
    /**
     * Next page to request: 1 after any refresh, incremented only when a page returns rows.
     * Example: a search requests page 1, gets rows and sets 2, so the next load-more requests page
     * 2.
     */
    private int page;
    private AreaBean areaBean;
    private LinearLayout searchTipLayout;
    private SelectReceiptDialog selectReceiptDialog;
    //待打印订单的下标, 选择小票类型后使用
    private int printPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        this.mContext = this;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(SearchActivity.this);//状态栏图标颜色亮色
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        initView();
        getLiveDataBus();
    }

    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userInfoBean= VallarexApp.getUser_2();
        loadingLayout=(LoadingLayout)this.findViewById(R.id.loading_layout);
        searchTipLayout = this.findViewById(R.id.search_tip_layout);
        searchword = this.findViewById(R.id.et_search);
        // Search box takes 70% of the screen width, e.g. 1080 px gives Math.round(756.0) = 756 px.
        searchword.getLayoutParams().width = Math.round(ScreenUtil.WIDTH*0.7f);
        // Cursor stays hidden until the box first gains focus, where the focus listener turns it
        // on.
        searchword.setCursorVisible(false);
        nameClearAll = this.findViewById(R.id.name_clear_all);
        mXRecyclerView = this.findViewById(R.id.item_groups_list);
        //搜索关键字焦点改变监听
        searchword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is shown only while the box is focused and holds text; losing
                // focus always hides it.
                if(hasFocus){
                    searchword.setCursorVisible(true);
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                    //当内容不为空显示右侧图标
                    if(searchword.length()>0){
                        nameClearAll.setVisibility(View.VISIBLE);
                    }else{
                        nameClearAll.setVisibility(View.GONE);
                    }
                }else{
                    nameClearAll.setVisibility(View.GONE);
                }
            }
        });
        //输入框变化监听
        searchword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Toggles the clear icon on emptiness; in either branch, when no results are
                // loaded the hint layout replaces the list, while already loaded results stay
                // visible during editing.
                if(TextUtils.isEmpty(s)){
                    nameClearAll.setVisibility(View.GONE);
                    if(lstOrderBean==null||lstOrderBean.size()==0) {
                        searchTipLayout.setVisibility(View.VISIBLE);
                        mXRecyclerView.setVisibility(View.GONE);
                    }
                }else{
                    //显示图标
                    nameClearAll.setVisibility(View.VISIBLE);
                    if(lstOrderBean==null||lstOrderBean.size()==0) {
                        searchTipLayout.setVisibility(View.VISIBLE);
                        mXRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //右侧图标单击监听
        nameClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which hides the icon; keyWord is left
                // unchanged, so searching the same word again afterwards is refused as a repeat.
                searchword.setText("");
            }
        });
        //搜索按钮单击监听
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        //设置区域信息
        SharedPreferences sharedPreferences = getSharedPreferences("PartnersArea", Context.MODE_PRIVATE);
        String areaJson = sharedPreferences.getString("PartnersArea",null);
        if(areaJson!=null && !"".equals(areaJson)){
            areaBean = JSON.parseObject(areaJson,AreaBean.class);
        }
        mXRecyclerView = this.findViewById(R.id.item_groups_list);
        QudianLinearlayoutManager qudianLinearlayoutManager = new QudianLinearlayoutManager(this);
        qudianLinearlayoutManager.setOrientation(QudianLinearlayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(qudianLinearlayoutManager);
        // Pull-to-refresh is off, so only load-more drives the list; onLoadMore requests the
        // current page value without resetting it.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                queryData(true);
            }

            @Override
            public void onLoadMore() {
                queryData(false);
            }
        });
        // Tapping the empty-state view re-requests page 1 with the current keyword; the
        // double-click check stops rapid taps from sending several requests.
        loadingLayout.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NoDoubleClickUtil.isDoubleClick()) {
                    page = 1;
                    queryData(true);
                }
            }
        });
        page = 1;
    }

    private void search() {
        // getCurrentFocus() can be null, so the keyboard is hidden only when a view has focus.
        if(getCurrentFocus()!=null){
            /*隐藏软键盘*/
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Refuses an empty box, the same trimmed keyword as last time, and input that trims to
        // nothing. Example: after searching "abc", entering " abc " toasts a repeat and sends no
        // request.
        if(searchword!=null&&searchword.getText()!=null&&searchword.getText().length()>0){
            if(keyWord==null){
                keyWord = searchword.getText().toString().trim();
            }else{
                if(keyWord.equals(searchword.getText().toString().trim())){
                    ToastUtil.getInstance(this).showIcon("搜索关键词重复");
                    return;
                }
                // keyWord is set before the length check below, so whitespace-only input stores ""
                // and the next whitespace-only attempt is reported as a repeat.
                keyWord = searchword.getText().toString().trim();
            }
            if(keyWord.length()<1){
                ToastUtil.getInstance(this).showIcon("请输入关键词");
                return;
            }
            // Dropping the adapter makes the next successful response build a new adapter on the
            // new list; the old rows stay in lstOrderBean until that response replaces them.
            orderListAdapter = null;
            queryData(true);
        }else{
            ToastUtil.getInstance(this).showIcon("请输入关键词");
        }
    }

    private void queryData(boolean isRefurbish){
        // A refresh restarts at page 1 and shows the loading overlay; a load-more keeps the page
        // set by the last successful page.
        if(isRefurbish){
            page = 1;
            loadingLayout.showLoading();
        }
        searchTipLayout.setVisibility(View.GONE);
        mXRecyclerView.setVisibility(View.VISIBLE);
        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("page", String.valueOf(page));
        // With no keyword the request carries only the page number.
        if(keyWord!=null&&!"".equals(keyWord)) {
            parameterMap.put("key", keyWord);
        }
        ApiService.doPost(this,ApiService.ORDER_URI, parameterMap, ApiManager.merchantOrderSearch, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                // The response is decoded first, and only respcode 200 counts as success; anything
                // else goes to the error branch below.
                HttpResultModel retInfo = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if(retInfo!=null && retInfo.getRespcode()==200){
                    List<OrderBean> lstTempOrderBean = JSON.parseObject(retInfo.getJson(),new TypeReference<List<OrderBean>>(){});
                    if(lstTempOrderBean!=null&&lstTempOrderBean.size()>0){
                        loadingLayout.showContent();
                        if(lstOrderBean==null){
                            //初始化订单列表
                            lstOrderBean = new ArrayList<OrderBean>();
                        }
                        int numSize = lstTempOrderBean.size();
                        //刷新时替换列表，否则合并两个集合
                        if(isRefurbish){
                            lstOrderBean = lstTempOrderBean;
                        }else{
                            lstOrderBean.addAll(lstTempOrderBean);
                        }
                        // With no adapter (first result, or after search() cleared it) a new one
                        // is built on lstOrderBean; otherwise the adapter is handed the current
                        // list, since a refresh changed the reference.
                        if(orderListAdapter==null){
                            orderListAdapter = new OrderListAdapter(SearchActivity.this,lstOrderBean,actionCode,2,false,mXRecyclerView);
                            mXRecyclerView.setAdapter(orderListAdapter);
                            loadingLayout.showContent();
                        }else{
                            orderListAdapter.setLstDataItem(lstOrderBean);
                            if(isRefurbish){
                                orderListAdapter.notifyDataSetChanged();
                            }else{
                                mXRecyclerView.loadMoreComplete();
                                orderListAdapter.notifyDataSetChanged();
                            }
                        }
                        // Only pages that returned rows advance the counter, so an empty or failed
                        // load-more retries the same page.
                        page = page+1;
                    }else{
                        // An empty first page shows the tappable empty state; an empty later page
                        // marks the list as having no more data.
                        if(page==1){
                            loadingLayout.showEmpty("暂无数据,点击刷新...");
                        }else{
                            mXRecyclerView.setNoMore(true,true);
                        }
                    }
                    if(lstOrderBean==null||lstOrderBean.size()<1){
                        mXRecyclerView.setNoMore(true,true);
                    }
                }else{
                    // On a non-200 reply, page 1 shows the error state, and a load-more ends its
                    // footer spinner so another load can start.
                    if(page==1){
                        loadingLayout.showState();
                    }
                    if(!isRefurbish){
                        mXRecyclerView.loadMoreComplete();
                    }
                }
                if(isRefurbish){
                    mXRecyclerView.refreshComplete();
                }
            }
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // Same cleanup as the error branch: page 1 shows the error state, and the refresh
                // or load-more spinner is ended to match the request type.
                if(page==1){
                    loadingLayout.showState();
                }
                if(isRefurbish){
                    mXRecyclerView.refreshComplete();
                }else{
                    mXRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    //注册事件消息监听
    private void getLiveDataBus(){
        //订单打印
        LiveEventBus.get("ORDER_PRINT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {

            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Print requests carry a row position; only positions below the list size are
                // acted on.
                String fromAction = appLiveEvent.getFromAction();
                if(fromAction!=null&&fromAction.equals(actionCode)){
                    //获取指定下标
                    int position = appLiveEvent.getPosition();
                    if(lstOrderBean!=null&&lstOrderBean.size()>position){
                        List<Integer> lstReceipt = new ArrayList<>();
                        //获取小票商户配置的小票类型
                        MerchantEnterBean merchantEnterBean = VallarexApp.getMerchantInfo();
                        if(merchantEnterBean!=null&&merchantEnterBean.getLstReceipt()!=null){
                            lstReceipt = merchantEnterBean.getLstReceipt();
                        }else{
                            lstReceipt.add(1);
                        }
                        // More than one receipt type opens the selection dialog; a single type
                        // prints the row at once with that list.
                        if(lstReceipt.size()>1){
                            // The dialog and its listener are made once and reused on later
                            // events. The receipt list and the row to print are reset before
                            // each show.
                            printPosition = position;
                            if(selectReceiptDialog==null){
                                selectReceiptDialog = SelectReceiptDialog.newInstance(new SelectReceoptListener() {
                                    @Override
                                    public void onSelectClick(List<Integer> lstSelectReceptType) {
                                        if(lstSelectReceptType!=null&&lstSelectReceptType.size()>0){
                                            // printPosition and lstOrderBean are read when the
                                            // choice is made, so the row printed is the one from
                                            // the most recent print event.
                                            orderPrint(lstOrderBean.get(printPosition).getOrderCode(),lstSelectReceptType);
                                        }
                                    }
                                });
                            }
                            selectReceiptDialog.setLstReceipt(lstReceipt);
                            selectReceiptDialog.show(getSupportFragmentManager(),"selectReceiptDialog");
                        }else{
                            orderPrint(lstOrderBean.get(position).getOrderCode(),lstReceipt);
                        }
                    }
                }
            }
        });
        //联系用户
        LiveEventBus.get("ORDER_MERCHANT_USER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {

            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // The order must carry an address with a telephone before call is invoked;
                // position is checked for null but not otherwise used.
                if(appLiveEvent.getFromAction()!=null&&actionCode.equals(appLiveEvent.getFromAction())) {
                    OrderBean orderBean = (OrderBean) appLiveEvent.getBusObject();
                    Integer position = appLiveEvent.getPosition();
                    if (orderBean != null && position != null && orderBean.getUserAddressBean() != null && orderBean.getUserAddressBean().getTelephone() != null) {
                        call(orderBean.getUserAddressBean().getTelephone());
                    }
                }
            }
        });
        //联系配送员
        LiveEventBus.get("ORDER_MERCHANT_PICK", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {

            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Same as the user-contact handler, but the number comes from the order's delivery
                // info.
                if(appLiveEvent.getFromAction()!=null&&actionCode.equals(appLiveEvent.getFromAction())) {
                    OrderBean orderBean = (OrderBean) appLiveEvent.getBusObject();
                    Integer position = appLiveEvent.getPosition();
                    if (orderBean != null && position != null && orderBean.getDeliverInfoBean() != null && orderBean.getDeliverInfoBean().getPhone() != null) {
                        call(orderBean.getDeliverInfoBean().getPhone());
                    }
                }
            }
        });
        //用户位置
        LiveEventBus.get("ORDER_USER_MAP", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {

            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Opens MapCenterActivity with the order serialized to JSON and type 1; the
                // courier-location handler below passes type 2.
                if(appLiveEvent.getFromAction()!=null&&actionCode.equals(appLiveEvent.getFromAction())) {
                    OrderBean orderBean = (OrderBean) appLiveEvent.getBusObject();
                    Integer position = appLiveEvent.getPosition();
                    if (orderBean != null && position != null) {
                        Intent intent = new Intent(SearchActivity.this, MapCenterActivity.class);
                        intent.putExtra("orderBean", JSON.toJSONString(orderBean));
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                }
            }
        });
        //配送员位置
        LiveEventBus.get("ORDER_PICK_MAP", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {

            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Same as the user-location handler, differing only in sending type 2 to
                // MapCenterActivity.
                if(appLiveEvent.getFromAction()!=null&&actionCode.equals(appLiveEvent.getFromAction())) {
                    OrderBean orderBean = (OrderBean) appLiveEvent.getBusObject();
                    Integer position = appLiveEvent.getPosition();
                    if (orderBean != null && position != null) {
                        Intent intent = new Intent(SearchActivity.this, MapCenterActivity.class);
                        intent.putExtra("orderBean", JSON.toJSONString(orderBean));
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
