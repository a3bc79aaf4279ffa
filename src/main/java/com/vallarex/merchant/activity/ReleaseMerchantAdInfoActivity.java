/*
 * Builds a paid goods-promotion ad. It fetches the release options from the server and lets the
 * merchant pick target areas, a number of days, goods and a title. It asks the server for a price
 * after every change, and the next button validates the choices and opens the payment screen. The
 * selection lives in shared fields (selectCitys, selectDays, lstSelectGoods, mAdPriceBean) that
 * grid callbacks, picker results and the price request all read or write. UI events pass as
 * numbered messages through mHandler, which is also given to the days and areas adapters, and a
 * success status from the payment screen closes this screen.
 */
package com.vallarex.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AdInitAreaBean;
import com.vallarex.app.framework.model.AdInitDaysBean;
import com.vallarex.app.framework.model.AdInitReleaseBean;
import com.vallarex.app.framework.model.AdPriceBean;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.InfoAgioRuleBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.AdReleaseAreasGridViewAdapter;
import com.vallarex.merchant.adapter.AdReleaseDaysGridViewAdapter;
import com.vallarex.merchant.adapter.SelectGoodsGridAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.dialog.PicSelectDialog;
import com.vallarex.merchant.listener.GoodsOnClickListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.gridview.LineGridView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布商品信息
 */
public class ReleaseMerchantAdInfoActivity extends BaseActivity {

    /**
     * Request code for the payment screen; onActivityResult matches it together with
     * PayAdInfoActivity.RESULT_CODE before reading the publish status.
     */
    public static final int REQUEST_CODE = 201;

    private Context mContext;
    private TextView areaError;
    private LineGridView daysGridView;
    private LineGridView areasGridView;
    private LineGridView goodsGridView;
    private TextView totalPrice;
    private RelativeLayout nextPay;
    private Animation shake;
    private SelectGoodsGridAdapter mSelectGoodsGridAdapter;

    /**
     * Read from VallarexApp in loadInitData, which sends no request while it is absent; its
     * merchant id is copied into the ad built by packageData.
     */
    private MerchantInfoBean mMerchantInfoBean;

    //增值信息价格
    private AdPriceBean mAdPriceBean;
    private PicSelectDialog mPicSelectDialog;
    private LoadingDialog loadDialog;

    /**
     * Progress counters for message 1000: each such message adds one to hadlePicCount, and the
     * loading dialog reports success only when the count equals uploadPicTotal exactly.
     */
    private int uploadPicTotal;
    private int hadlePicCount;

    /**
     * Value of the "fromAction" extra this screen was started with; it is forwarded to the payment
     * screen only when present.
     */
    private String actionCode;

    /**
     * Shows a loading state from initView until the init request answers, then switches to the
     * content or to the state view.
     */
    private LoadingLayout mLoading;
    /**
     * Cached signed-in user; the area-picker result reloads it if it is still null and puts the
     * user's area first in the grid.
     */
    private UserInfoBean userInfo;

    private TextView textNum;

    private EditText titleEdit;
    private ImageView titleClearAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_ad_release_info_activity);
        mContext = this;

        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.colorPrimary), 0);
        StatusBarUtil.setDarkMode(this);

        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();

        // Extras are read before initView, and initView must run before initOnClick because the
        // listeners are attached to views that initView looks up, such as titleEdit and nextPay.
        initExtra();
        initView();
        initOnClick();
    }

    /**
     * Only the action code is taken from the launching intent; a missing extra leaves actionCode
     * null.
     */
    private void initExtra(){
        Intent intent = this.getIntent();
        actionCode = intent.getStringExtra("fromAction");
    }

    /**
     * 初始化view
     */
    private void initView(){

        TextView headTitle = findViewById(R.id.head_title);
        headTitle.setText("商品推送");

        mLoading = findViewById(R.id.loading_layout);
        // The loading view stays up until loadInitData's callback swaps it; if the merchant info
        // is missing, the request is never sent and this state remains.
        mLoading.showLoading();

        daysGridView = this.findViewById(R.id.daysGridView);
        areasGridView = this.findViewById(R.id.areasGridView);
        goodsGridView = findViewById(R.id.goodsGridView);
        areaError = this.findViewById(R.id.area_error);
        totalPrice = this.findViewById(R.id.total_price);
        nextPay = this.findViewById(R.id.next_pay);
        shake = AnimationUtils.loadAnimation(this,R.anim.shake);
        userInfo = VallarexApp.getUser_2();

        // Both option grids lay out four cells per row.
        areasGridView.setNumColumns(4);
        daysGridView.setNumColumns(4);

        titleEdit = this.findViewById(R.id.title_edit);
        titleClearAll = this.findViewById(R.id.title_clear_all);

        // Starts the asynchronous fetch of area and day options; the goods grid adapter is also
        // created only once that answer arrives.
        loadInitData(1);
    }

    private void initOnClick(){

        //返回上一页
        this.findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReleaseMerchantAdInfoActivity.this.finish();
            }
        });

        // Shows the clear button only while the title has text; clicking it empties the field,
        // which fires this watcher again and hides the button.
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    titleClearAll.setVisibility(View.GONE);
                }else{
                    titleClearAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        titleClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleEdit.setText("");
            }
        });

        nextPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps caught by NoDoubleClickUtil as repeats are dropped, so one tap does not
                // open the payment screen twice.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    saveData();
                }
            }
        });
    }

    /**
     * Opens the payment screen only when checkData passes and the server has returned a positive
     * price; with no price yet, or a price of zero or below, the tap does nothing and shows no
     * message. The ad is serialised to a JSON string and posted as message 3000, so the navigation
     * happens on a later pass of mHandler's message loop, where the string is parsed back.
     */
    private void saveData(){
        /**
         * 检查数据
         */
        if(!checkData()){
            return;
        }
        if(mAdPriceBean == null){
            return;
        }
        if(mAdPriceBean.getPrice() == null || mAdPriceBean.getPrice() <= 0){
            return;
        }
        Message message = new Message();
        message.obj = JSON.toJSONString(packageData(null));
        message.what = 3000;
        mHandler.sendMessage(message);
    }

    /**
     * Builds the ad from the current selection: type 2, the chosen days, the title as intro, the
     * selected goods and the selected area ids. Payment is marked as needed (ifPay 0, total taken
     * from getPrice) only when the price bean carries a non-empty total price text; otherwise the
     * total is 0 and ifPay is 2.
     */
    private AdInfoBean packageData(List<String> lstFiles) {
        // Re-reads the user instead of using the cached field; its phone number, user id and, when
        // set, its area go into the ad.
        UserInfoBean userInfo = VallarexApp.getUser_2();
        AdInfoBean newAdInfoBean = new AdInfoBean();
        newAdInfoBean.setType(2);
        newAdInfoBean.setPublishDays(selectDays);
        newAdInfoBean.setPhoneNum(userInfo.getPhoneNum());
        newAdInfoBean.setInfoTypeId(0);
        newAdInfoBean.setMerchantId(mMerchantInfoBean.getMerchantId());
        newAdInfoBean.setIntro(titleEdit.getText().toString());

        //添加商品
        newAdInfoBean.setLstGoodsInfo(lstSelectGoods);

        // 是否需要支付 0需要 2不需要
        if (mAdPriceBean == null) {
            newAdInfoBean.setTotalPrice(0f);
            newAdInfoBean.setIfPay(2);
        } else {
            if (!StringUtils.isEmpty(mAdPriceBean.getTotalPrice())) {
                newAdInfoBean.setTotalPrice(mAdPriceBean.getPrice());
                newAdInfoBean.setIfPay(0);
            } else {
                newAdInfoBean.setTotalPrice(0f);
                newAdInfoBean.setIfPay(2);
            }
        }
        newAdInfoBean.setUserId(userInfo.getUserId());
        // This area id is the user's own area, separate from the target areas in lstAreaId; it
        // stays unset when the user has none.
        if(userInfo.getUserArea()!=null) {
            newAdInfoBean.setAreaId(userInfo.getUserArea().getAreaId());
        }

        //选择的地区
        List<Integer> lstAreaId = new ArrayList<>();
        // The map keys are decimal area ids written with ""+getAreaId(), so parseInt turns them
        // back into integers; the list order follows the HashMap, not the order of selection.
        for(String key:selectCitys.keySet()){
            lstAreaId.add(Integer.parseInt(key));
        }


        newAdInfoBean.setLstAreaId(lstAreaId);

        return newAdInfoBean;
    }

    /**
     * 检测数据是否完整
     */
    private boolean checkData() {
        // Checks run as title, areas, days, then goods, and stop at the first failure, so only one
        // toast shows per tap.
        if (titleEdit.getText().toString().length() < 1) {
            ToastUtil.getInstance(this).showIcon("标题不能为空");
            return false;
        }
        // The area check reads lstAreaCode, which loadAreasData fills with server area codes and
        // the area-picker result refills with the picked ids.
        if (lstAreaCode.size() < 1) {
            ToastUtil.getInstance(this).showIcon("请选择地区");
            return false;
        }
        // selectDays comes from the server's default day and from message 4000; null or a value
        // below one is refused.
        if (selectDays == null || selectDays<1) {
            ToastUtil.getInstance(this).showIcon("请选择天数");
            return false;
        }
        if(lstSelectGoods == null || lstSelectGoods.size()<1){
            ToastUtil.getInstance(this).showIcon("请选择商品");
            return false;
        }
        return true;
    }

    /**
     * Dispatches UI events by message code. Codes 1000 and 2000 drive the loading dialog, 3000
     * opens the payment screen, 4000 and 7000 change the day or area selection, and 5000 and 9000
     * open the area and goods pickers.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                hadlePicCount = hadlePicCount + 1;
                if (hadlePicCount == uploadPicTotal) {
                    if (loadDialog != null) {
                        loadDialog.loadSuccess();
                    }
                }
            } else if (msg.what == 2000) {
                if (loadDialog != null) {
                    loadDialog.loadFailed();
                }
            } else if (msg.what == 4000) {
                // Bundle.getInt returns 0 when the key is absent and the autoboxed value is never
                // null, so the >0 test is what filters out a missing choice.
                Integer days = msg.getData().getInt("selectDays");
                if(days!=null && days>0){
                    setSelectDays(days);
                }
            }else if (msg.what == 3000) {
                //支付信息页面
                String adInfoBeanStr = String.valueOf(msg.obj);
                // The JSON round trip hands the payment screen a freshly parsed AdInfoBean, not
                // the object packageData built.
                AdInfoBean adInfoBean = JSON.parseObject(adInfoBeanStr,AdInfoBean.class);
                //采用startactivityforresult启动跳转
                Intent intent = new Intent(ReleaseMerchantAdInfoActivity.this, PayAdInfoActivity.class);
                intent.putExtra("adInfoBean", adInfoBean);
                intent.putExtra("adPriceBean", mAdPriceBean);
                if(actionCode!=null) {
                    intent.putExtra("fromAction", actionCode);
                }
                // Launched for a result with REQUEST_CODE; onActivityResult finishes this screen
                // when the status "200" comes back.
                startActivityForResult(intent, REQUEST_CODE);
                //关闭loading
                if (loadDialog != null) {
                    loadDialog.loadSuccess();
                }
                // This screen stays open so the pay page's result comes back here.

            } else if(msg.what == 5000){
                showMoreAreaPage();
            } else if (msg.what == 7000) {
                // Hides the area error before applying the tap; the tapped area arrives as a JSON
                // string under "selectArea".
                selectAreaError(false);
                String selectArea = msg.getData().getString("selectArea");
                if(selectArea!=null && !"".equals(selectArea)) {
                    AreaBean  selectAreaBean = JSON.parseObject(selectArea,AreaBean.class);
                    // setSelectCitys returns false only when adding would pass maxSelectCount, so
                    // the area id is taken out of the adapter's selection and selectCitys stays
                    // unchanged.
                    if(!setSelectCitys(selectAreaBean)) {
                        areasGridViewAdapter.removeSelectArea(selectAreaBean.getAreaId());
                        ToastUtil.getInstance(ReleaseMerchantAdInfoActivity.this).showIcon("计算金额异常，请稍后重试");
                    }
                }
            }else if(msg.what == 9000){
                //选择商品
                showSelectGoodsPage();
            }
        }
    };

    /**
     * 加载天数
     * @param adInitDaysBean
     */
    private void loadDaysData(AdInitDaysBean adInitDaysBean){
        // A null day list from the server becomes an empty grid rather than a failure.
        List<InfoAgioRuleBean> lstDays = adInitDaysBean.getLstDay();
        if(lstDays == null){
            lstDays = new ArrayList<>();
        }
        // The grid highlights the server's default day, the one the first price is computed for.
        int defaultIndex = 0;
        // The loop does not stop at a match, so if several rules share the default count, the last
        // one is highlighted; with no match, index 0 is. Example: counts [3, 7, 15] with default
        // day 7 give index 1.
        for (int i = 0; i < lstDays.size(); i++) {
            if (lstDays.get(i).getCount() != null && lstDays.get(i).getCount().equals(adInitDaysBean.getDefaultDay())) {
                defaultIndex = i;
            }
        }
        AdReleaseDaysGridViewAdapter daysGridViewAdapter = new AdReleaseDaysGridViewAdapter(lstDays,"天", mContext,defaultIndex,mHandler);
        daysGridView.setAdapter(daysGridViewAdapter);
        // selectDays takes the default day even when no rule matched it, and the first price
        // request is sent only now, after loadAreasData has filled selectCitys.
        selectDays = adInitDaysBean.getDefaultDay();

        /**
         * 初始化计算
         */
        adComputePrice(1);
    }

    /**
     * 选择的日期
     */
    private Integer selectDays;


    /**
     * 已经选择的地区（AreaId，AreaBean）
     */
    private Map<String,AreaBean> selectCitys = new HashMap<String,AreaBean>();

    /**
     * 初始化地区
     * @param adInitAreaBean
     */
    private void loadAreasData(AdInitAreaBean adInitAreaBean){
        // Fills the area grid from the init data: the server's default area first, then server
        // areas whose code has not been seen yet, then a "更多" cell with id 0 and code "0". Only
        // the default area is preselected.
        List<AreaBean> lstArea = adInitAreaBean.getLstArea();
        String startTip = adInitAreaBean.getsTip();
        if(!StringUtils.isEmpty(startTip)){
            TextView areaTip = findViewById(R.id.area_tip);
            areaTip.setVisibility(View.VISIBLE);
            areaTip.setText(startTip);
        }
        // With no server areas nothing is added, the grid stays empty and no area is preselected,
        // so checkData later refuses the ad.
        if(lstArea!=null && lstArea.size()>0){
            lstAdPageArea.add(adInitAreaBean.getDefaultArea());
            // With more than maxSelectCount areas, adding stops once lstAreaCode holds
            // maxSelectCount+1 codes. Example: ten areas with distinct codes and an empty
            // lstAreaCode give seven added areas, so the grid shows the default, seven areas and
            // "更多", nine cells in all.
            if(lstArea.size()>maxSelectCount){
                for(int i=0;i<lstArea.size();i++){
                    if(!lstAreaCode.contains(""+lstArea.get(i).getAreaCode())) {
                        lstAdPageArea.add(lstArea.get(i));
                        lstAreaCode.add(lstArea.get(i).getAreaCode());
                    }
                    if(lstAreaCode.size() == maxSelectCount+1){
                        break;
                    }
                }
                AreaBean areaBean = new AreaBean();
                areaBean.setAreaName("更多");
                areaBean.setAreaCode("0");
                areaBean.setAreaId(0);
                lstAdPageArea.add(areaBean);
            }else{
                for(int i=0;i<lstArea.size();i++){
                    if(!lstAreaCode.contains(""+lstArea.get(i).getAreaCode())) {
                        lstAdPageArea.add(lstArea.get(i));
                        lstAreaCode.add(lstArea.get(i).getAreaCode());
                    }
                }
                AreaBean areaBean = new AreaBean();
                areaBean.setAreaName("更多");
                areaBean.setAreaCode("0");
                areaBean.setAreaId(0);
                lstAdPageArea.add(areaBean);
            }
            // lstAdInfoArea keeps the full server list, including areas past the grid's cut-off.
            lstAdInfoArea.addAll(lstArea);
        }
        // The adapter is built only once; later changes reach it through its setters in
        // onActivityResult.
        if(areasGridViewAdapter == null) {
            areasGridViewAdapter = new AdReleaseAreasGridViewAdapter(lstAdPageArea, mContext, 0,maxSelectCount,mHandler);
        }
        if(!lstAdPageArea.isEmpty()) {
            // Index 0 is the default area here, so it starts as the single entry in selectCitys,
            // keyed by its id as a string.
            selectCitys.put(""+lstAdPageArea.get(0).getAreaId(),lstAdPageArea.get(0));
        }
        areasGridView.setAdapter(areasGridViewAdapter);
    }

    /**
     * Asks the server to price the current area ids, days and type 2, and shows the returned total
     * text. A failed call, a non-200 code or an unparsable body retries with loadCount+1, and the
     * guard ends the chain after the fifth attempt, leaving the last shown price in place. Each
     * selection change starts a new chain at 1.
     */
    private void adComputePrice(int loadCount){
        if(loadCount>5){
            return;
        }
        final List<Integer> lstAreaId = new ArrayList<Integer>();
        for(String key:selectCitys.keySet()){
            lstAreaId.add(Integer.parseInt(key));
        }

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("areaIds", JSON.toJSONString(lstAreaId));
        params.put("days",""+selectDays);
        params.put("type","2");

        ApiService.doPost(this, ApiService.AD_URI, params, ApiManager.adComputePrice,
                new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity entity) throws IOException {
                        HttpResultModel resultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                        if(resultModel!=null && resultModel.getRespcode() == 200){
                            // The parse result replaces mAdPriceBean even when it is null, so
                            // saveData does nothing until a later attempt yields a bean.
                            mAdPriceBean = JSON.parseObject(resultModel.getJson(), AdPriceBean.class);
                            if(mAdPriceBean!=null){
                                // The label shows the server's total text as is, while saveData
                                // and packageData use getPrice for the numeric check and the
                                // amount.
                                totalPrice.setText(mAdPriceBean.getTotalPrice());
                            }else{
                                adComputePrice(loadCount+1);
                            }
                        }else{
                            adComputePrice(loadCount+1);
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity entity) throws IOException {
                        adComputePrice(loadCount+1);
                    }
                }
        );

    }

    /**
     * Reached from message 4000; every change of days starts a new price chain.
     */
    public void setSelectDays(Integer days){
        this.selectDays = days;
        adComputePrice(1);
    }

    /**
     * 点击更多
     */
    public void showMoreAreaPage(){
        // The picker opens only when at least one area is selected; it receives those areas as
        // JSON and the same maxSelectCount, under request code 9.
        if(selectCitys==null || selectCitys.size()<=0){
            return;
        }

        List<AreaBean> lstSelectArea = new ArrayList<>();
        for(String key:selectCitys.keySet()){
            AreaBean areaBean = selectCitys.get(key);
            lstSelectArea.add(areaBean);
        }

        //采用startactivityforresult启动跳转
        Intent intent = new Intent(ReleaseMerchantAdInfoActivity.this, MoreAreaPickerActivity.class);
        intent.putExtra("selectCities", JSON.toJSONString(lstSelectArea));
        intent.putExtra("maxSelectCount", maxSelectCount);
        startActivityForResult(intent, 9);
        overridePendingTransition(R.anim.cp_push_bottom_in, 0);
    }

    /**
     * Toggles one area in selectCitys, keyed by its id as a string. Removing is ignored (returns
     * true, no recompute) when it is the last selected area, so at least one always stays
     * selected. Adding is refused (returns false, with a toast) when maxSelectCount areas are
     * already held. Example with the limit 6: six selected plus a new tap gives false; one
     * selected and a tap on it gives true with nothing changed.
     */
    public boolean setSelectCitys(AreaBean areaBean) {
        if (selectCitys.containsKey(""+areaBean.getAreaId())) {
            if (selectCitys.size() < 2) {
                return true;
            }
            selectCitys.remove(""+areaBean.getAreaId());
        } else {
            if (selectCitys.size() == maxSelectCount) {
                ToastUtil.getInstance(this).showIcon("最多只能选择"+maxSelectCount+"地区");
                return false;
            }
            selectCitys.put(""+areaBean.getAreaId(),areaBean);
        }
        // Only an actual add or remove gets here and starts a new price chain.
        adComputePrice(1);
        return true;
    }

    /**
     * 最大选择地区个数
     */
    private Integer maxSelectCount = 6;

    /**
     * 最大选择的商品个数
     */
    private Integer maxSelectGoodsCount = 3;

    /**
     * 初始化的广告地区
     */
    private List<AreaBean> lstAdPageArea = new ArrayList<>();

    /**
     * 所有的广告地区
     */
    private List<AreaBean> lstAdInfoArea = new ArrayList<>();

    /**
     * 已经选择的所有的地区编码
     */
    private List<String> lstAreaCode = new ArrayList<>();

    private AdReleaseAreasGridViewAdapter areasGridViewAdapter;

    /**
     * Shows the area error with the shake animation, or hides it.
     */
    public void selectAreaError(boolean show) {
        if (show) {
            areaError.setVisibility(View.VISIBLE);
            areaError.startAnimation(shake);
        } else {
            areaError.setVisibility(View.GONE);
        }
    }


    /**
     * Request code for the goods picker, paired with SelectGoodsActivity.RESULT_CODE in
     * onActivityResult.
     */
    private int REQ_GOODS_CODE = 109;
    /**
     * 初始化选择的商品
     */
    private void initGoodsSelect(){
        // A GoodsInfoBean with goods id 0 acts as the add cell: tapping it opens the goods picker,
        // while tapping any other cell deletes that goods. The grid starts with only this cell.
        List<GoodsInfoBean> lstGoods = new ArrayList<>();
        GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
        goodsInfoBean.setGoodsId(0);
        lstGoods.add(goodsInfoBean);
        mSelectGoodsGridAdapter = new SelectGoodsGridAdapter(this,lstGoods, new GoodsOnClickListener() {
            @Override
            public void onClick(GoodsInfoBean goodsInfoBean) {

                if(goodsInfoBean.getGoodsId() == 0){
                    //选择商品
                    showSelectGoodsPage();
                }else{
                    //删除商品
                    Integer delGoodsId = goodsInfoBean.getGoodsId();
                    // Removes only the first goods with the same id, then rebuilds the grid from
                    // lstSelectGoods; the add cell is always appended after a deletion.
                    for(int i=0;i<lstSelectGoods.size();i++){
                        if(lstSelectGoods.get(i).getGoodsId().intValue() == delGoodsId.intValue()){
                            lstSelectGoods.remove(i);
                            break;
                        }
                    }
                    // The display list is a copy, so the add cell never enters lstSelectGoods,
                    // which packageData sends as the ad's goods.
                    List<GoodsInfoBean> tempList = new ArrayList<>();
                    tempList.addAll(lstSelectGoods);
                    GoodsInfoBean tmpNewGoodsInfoBean = new GoodsInfoBean();
                    tmpNewGoodsInfoBean.setGoodsId(0);
                    tempList.add(tmpNewGoodsInfoBean);
                    mSelectGoodsGridAdapter.setLstGoodsInfo(tempList);
                    mSelectGoodsGridAdapter.notifyDataSetChanged();
                }
            }
        },true);
        goodsGridView.setAdapter(mSelectGoodsGridAdapter);
    }

    /**
     * 选择商品
     */
    private void showSelectGoodsPage(){
        // Passes the current selection as JSON and the goods limit, 3, to the picker.
        Intent intent = new Intent(this, SelectGoodsActivity.class);
        intent.putExtra("selectGoods", JSON.toJSONString(lstSelectGoods));
        intent.putExtra("maxSelectCount",maxSelectGoodsCount);
        startActivityForResult(intent,REQ_GOODS_CODE);
        overridePendingTransition(R.anim.cp_push_bottom_in, 0);
    }

    /**
     * 选择商品信息
     */
    private List<GoodsInfoBean> lstSelectGoods = new ArrayList<>();

    /**
     * Handles the three screens this activity starts: the goods picker (REQ_GOODS_CODE), the area
     * picker (9) and the payment screen (REQUEST_CODE); a matching request code with another
     * result code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_GOODS_CODE && resultCode == SelectGoodsActivity.RESULT_CODE) {
            //选择商品信息
            String selectGoods = data.getStringExtra("selectGoods");
            if(selectGoods!=null && !"".equals(selectGoods)) {
                // The picked list replaces lstSelectGoods outright; at or above
                // maxSelectGoodsCount the grid shows it without an add cell, and below that it
                // shows a copy with the add cell appended.
                lstSelectGoods = JSON.parseObject(selectGoods, new TypeReference<List<GoodsInfoBean>>() {});
                if(lstSelectGoods!=null) {
                    if(lstSelectGoods.size()>=maxSelectGoodsCount){
                        mSelectGoodsGridAdapter.setLstGoodsInfo(lstSelectGoods);
                    }else {
                        List<GoodsInfoBean> tempList = new ArrayList<>();
                        GoodsInfoBean tmpNewGoodsInfoBean = new GoodsInfoBean();
                        tmpNewGoodsInfoBean.setGoodsId(0);
                        tempList.addAll(lstSelectGoods);
                        tempList.add(tmpNewGoodsInfoBean);
                        mSelectGoodsGridAdapter.setLstGoodsInfo(tempList);
                    }

                    mSelectGoodsGridAdapter.notifyDataSetChanged();
                }
            }
        }else if (requestCode == 9 && resultCode == MoreAreaPickerActivity.RESULT_CODE) {
            String selectCity = data.getStringExtra("selectCity");
            if(selectCity!=null && !"".equals(selectCity)) {
                List<AreaBean> lstSelectArea = JSON.parseObject(selectCity,new TypeReference<List<AreaBean>>(){});
                // An empty pick leaves the previous areas in place; otherwise the grid, the code
                // list and selectCitys are all rebuilt from the pick.
                if(lstSelectArea!=null && lstSelectArea.size()>0) {
                    lstAdPageArea.clear();
                    lstAreaCode.clear();
                    selectCitys.clear();
                    if(userInfo == null){
                        userInfo = VallarexApp.getUser_2();
                    }
                    if(userInfo!=null && userInfo.getUserArea()!=null) {
                        // The user's area is put first in the grid, but it is selected only if the
                        // picker also returned it.
                        lstAdPageArea.add(userInfo.getUserArea());
                    }
                    for (int i = 0; i < lstSelectArea.size(); i++) {
                        AreaBean areaBean = lstSelectArea.get(i);
                        // selectCitys and lstAreaCode skip repeated ids, and after this result
                        // lstAreaCode holds area ids as strings rather than the codes
                        // loadAreasData stored. Example: user area id 5 and a pick of [5, 8] give
                        // grid [5, 8, 更多], selectCitys {5, 8} and lstAreaCode ["5", "8"].
                        if(!selectCitys.containsKey(""+areaBean.getAreaId())) {
                            selectCitys.put("" + areaBean.getAreaId(), areaBean);
                            lstAreaCode.add("" + areaBean.getAreaId());
                        }
                        // An area whose id equals the user's area id is left out of the grid
                        // here, because the user's area was already put first.
                        if(userInfo!=null && userInfo.getUserArea()!=null && ("" + areaBean.getAreaId()).equals("" + userInfo.getUserArea().getAreaId())) {

                        }else {
                            lstAdPageArea.add(areaBean);
                        }

                    }
                    AreaBean moreAreaBean = new AreaBean();
                    moreAreaBean.setAreaName("更多");
                    moreAreaBean.setAreaCode("0");
                    moreAreaBean.setAreaId(0);
                    lstAdPageArea.add(moreAreaBean);
                    // The adapter gets the new code list and grid items before the price is
                    // recomputed for the new selection.
                    areasGridViewAdapter.setLstCityCode(this.lstAreaCode);
                    areasGridViewAdapter.setLstAdAreas(lstAdPageArea);
                    areasGridViewAdapter.notifyDataSetChanged();
                    /**
                     * 初始化计算
                     */
                    adComputePrice(1);

                }
            }
        }else if (requestCode == REQUEST_CODE && resultCode == PayAdInfoActivity.RESULT_CODE) {
            // Only the status "200" counts as success; any other status leaves this screen open.
            String status = data.getExtras().getString("status");
            if(status!=null && "200".equals(status)){
                ToastUtil.getInstance(this).showIcon("发布信息成功，等待审核");
                ReleaseMerchantAdInfoActivity.this.finish();
            }
        }
    }

    /**
     * Fetches the release options; the merchant info must be available from VallarexApp first, and
     * a loadCount above 5 also returns without a request.
     */
    private void loadInitData(int loadCount) {
        if (mMerchantInfoBean == null) {
            mMerchantInfoBean = VallarexApp.getMerchantInfo();
        }
        if (mMerchantInfoBean == null) {
            return;
        }

        if(loadCount>5){
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("type", "2");

        ApiService.doPost(this, ApiService.AD_URI, params, ApiManager.adInitRelease,
                new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity entity) throws IOException {
                        HttpResultModel resultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                        if (resultModel != null && resultModel.getRespcode() == 200) {
                            // Areas are loaded before days because loadDaysData sends the first
                            // price request, which reads the area that loadAreasData preselected.
                            AdInitReleaseBean adInitReleaseBean = JSON.parseObject(resultModel.getJson(), AdInitReleaseBean.class);
                            if (adInitReleaseBean != null) {
                                //初始化地区
                                AdInitAreaBean adInitAreaBean = adInitReleaseBean.getAreaBean();
                                //加载天数
                                AdInitDaysBean adInitDaysBean = adInitReleaseBean.getDaysBean();
                                //加载地区
                                loadAreasData(adInitAreaBean);
                                //加载天数
                                loadDaysData(adInitDaysBean);
                                //加载商品
                                initGoodsSelect();
                                mLoading.showContent();
                            } else {
                                // An empty body, like a non-200 code or a network failure, shows
                                // the state view instead of the content.
                                mLoading.showState();
                            }
                        } else {
                            mLoading.showState();
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity entity) throws IOException {
                        mLoading.showState();
                    }
                }
        );
    }
}
