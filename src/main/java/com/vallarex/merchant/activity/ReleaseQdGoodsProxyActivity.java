/*
 * Runs the purchase screen for a count-based goods proxy package. onCreate calls initView, which
 * reads the current user and starts loadInitData. When that request succeeds, initPageView,
 * initOnClick and initPay run in that order: the page is filled, the buttons are wired, then the
 * pay dialog is built from the tier chosen by initPageView. The user picks a price tier in the
 * grid, or picks the last, custom cell and steps the count, which the server reprices. The user
 * then submits an order and hands the result to a pay channel. selectGoodsProxyBean, buyCount and
 * loadDialog are shared by all of these steps.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.AdPayResult;
import com.vallarex.app.framework.model.GoodsProxyBean;
import com.vallarex.app.framework.model.GoodsProxyInitBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.PaymentProxyBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.AdExplainItemAdapter;
import com.vallarex.merchant.adapter.ReleaseCountGridViewAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.dialog.SelectPayTypeDialog;
import com.vallarex.merchant.listener.CustomOnClickListener;
import com.vallarex.merchant.pay.IPayLogic;
import com.vallarex.merchant.pay.JPay;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.gridview.LineGridView;
import com.vallarex.merchant.widget.scrollListView.CustomNoScrollListView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ReleaseQdGoodsProxyActivity extends BaseActivity {
    /**
     * Shared by computePrice and the pay-dialog callback. Each call replaces the previous
     * reference, and finish closes whichever one is current.
     */
    private LoadingDialog loadDialog;
    private LineGridView countGridView;
    private Context mContext;
    /**
     * 多状态布局显示
     */
    private LoadingLayout mLoading;

    //支付类型选择
    private SelectPayTypeDialog mSelectPayTypeDialog;
    //个数
    private ReleaseCountGridViewAdapter mReleaseCountGridViewAdapter;
    /**
     * Tiers from the server, plus one blank entry (count and price null) added by initPageView.
     * The blank entry always sits at the last index and stands for the custom-count option.
     */
    private List<GoodsProxyBean> listCountPrice;
    /**
     * The tier chosen in the grid, or the server's result from computePrice. Its showPrice feeds
     * the pay dialog and its price becomes the order's totalPrice.
     */
    private GoodsProxyBean selectGoodsProxyBean;
    private UserInfoBean userInfo;
    private ImageView delImage;
    private ImageView addImage;
    private TextView editCount;
    private EditText phoneEdit;
    /**
     * The count sent to computePrice and to the order. Starting at 1, it is later overwritten by
     * minCount, by a tier's count or by the count the server returns.
     */
    private int buyCount = 1;
    private LinearLayout countLayout;
    private GoodsProxyInitBean goodsProxyInitBean;
    private TextView totalPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_release_goods_activity);
        this.mContext = this;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        //设置导航高度
        View navigationView = findViewById(R.id.navigation);
        // Sizes the navigation view to the height ScreenUtil reports, so the layout below it sits
        // under the status bar.
        navigationView.getLayoutParams().height = ScreenUtil.getNavigationHeight();
        initView();
        // Passing 1 keeps the call under loadInitData's guard, which only stops values above 5.
        this.loadInitData(1);
    }

    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.mLoading = (LoadingLayout)findViewById(R.id.loading_layout);
        // The loading state stays up until a loadInitData callback switches it to the content view
        // or the state view.
        this.mLoading.showLoading();
        countGridView = (LineGridView)this.findViewById(R.id.countGridView);
        countLayout = (LinearLayout)findViewById(R.id.count_layout);
        totalPrice = (TextView)this.findViewById(R.id.total_price);
        editCount =(TextView)this.findViewById(R.id.edit_count);
        delImage = (ImageView)this.findViewById(R.id.del_image);
        addImage = (ImageView)this.findViewById(R.id.add_image);

        // userInfo must be read here, before loadInitData, because that method stops early when it
        // is null.
        userInfo = VallarexApp.getUser_2();
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        ImageView clear = (ImageView)findViewById(R.id.title_clear_all);
        // Shows the clear icon only while the phone field holds text. The clear click empties the
        // field, which hides the icon again through this watcher.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    clear.setVisibility(View.GONE);
                }else{
                    clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });
        // With no user or no phone number the field is hidden. checkData still reads its text, so
        // an empty field blocks payment.
        if(userInfo==null || userInfo.getPhoneNum()==null){
            this.phoneEdit.setVisibility(View.GONE);
        }else{
            this.phoneEdit.setText(userInfo.getPhoneNum());
        }
        //设置列数
        countGridView.setNumColumns(4);
        loadInitData(1);
    }
    /**
     * Runs only from loadInitData's success path, because the handlers read goodsProxyInitBean and
     * mSelectPayTypeDialog, which exist only after that point.
     */
    public void initOnClick(){
        delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    // Steps down by 5 and clamps to minCount, or to 1 when minCount is null. For
                    // example, buyCount 8 with minCount 5 gives 3, which is clamped to 5, and the
                    // minus icon turns disabled.
                    if(buyCount>1){
                        buyCount = buyCount-5;
                        int minCount = goodsProxyInitBean.getMinCount()!=null ? goodsProxyInitBean.getMinCount() : 1;
                        if(buyCount<minCount){
                            buyCount = minCount;
                        }
                        editCount.setText(""+buyCount);
                        if(buyCount==minCount){
                            delImage.setImageResource(R.drawable.del_disabled);
                        }else{
                            delImage.setImageResource(R.drawable.del_normal);
                        }
                        // Reprices the new count. The server's reply can change buyCount again.
                        computePrice();
                    }
                }
            }
        });
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    // Steps up by 5 with no upper bound, for example 5 becomes 10. Any count above
                    // 1 re-enables the minus icon.
                    buyCount = buyCount+5;
                    editCount.setText(""+buyCount);
                    addImage.setImageResource(R.drawable.add_normal);
                    if(buyCount>1){
                        delImage.setImageResource(R.drawable.del_normal);
                    }

                    computePrice();
                }
            }
        });
        this.findViewById(R.id.next_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The price is set again on each click because the selection can change after
                // initPay first built the dialog with the price at that time.
                if(checkData()){
                    mSelectPayTypeDialog.setPayPrice(selectGoodsProxyBean.getShowPrice());
                    mSelectPayTypeDialog.show(getSupportFragmentManager(),"selectPayTypeDialog");
                }
            }
        });
    }
    private void initPay(){
        initPayListener();
        // initPayListener runs first so that jPayListener is set before submitData hands it to a
        // pay call. The dialog reports the chosen channel as a string, which Integer.valueOf
        // parses and which throws on non-numeric text.
        mSelectPayTypeDialog = SelectPayTypeDialog.newInstance(this, selectGoodsProxyBean.getShowPrice(), 3, new CustomOnClickListener() {
            @Override
            public void onClick(String payChannel) {
                Integer payChannelNum = Integer.valueOf(payChannel);
                // The new dialog goes into the shared field, and submitData's callbacks later
                // close it or mark it failed.
                loadDialog = new LoadingDialog(ReleaseQdGoodsProxyActivity.this);
                loadDialog.setLoadingText("保存中..")
                        .setSuccessText("提交成功")
                        .setFailedText("提交失败")
                        .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                        .closeSuccessAnim()
                        .closeFailedAnim()
                        .setRepeatCount(0)
                        .show();
                submitData(payChannelNum);
            }
        });
    }
    private JPay.JPayListener jPayListener;
    private void initPayListener() {
        // All three outcomes open QdGoodsProxyInfoActivity and finish this screen. They differ
        // only in the toast shown, and a cancel shows none.
        jPayListener = new JPay.JPayListener() {
            @Override
            public void onPaySuccess() {
                ToastUtil.getInstance(ReleaseQdGoodsProxyActivity.this).showIcon("支付成功");
                Intent intent = new Intent(ReleaseQdGoodsProxyActivity.this,QdGoodsProxyInfoActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onPayError(int error_code, String message) {
                ToastUtil.getInstance(ReleaseQdGoodsProxyActivity.this).showIcon("支付失败");
                Intent intent = new Intent(ReleaseQdGoodsProxyActivity.this,QdGoodsProxyInfoActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onPayCancel() {
                Intent intent = new Intent(ReleaseQdGoodsProxyActivity.this,QdGoodsProxyInfoActivity.class);
                startActivity(intent);
                finish();
            }
        };
    }
    /**
     * 填充初始化数据
     */
    private void loadInitData(int retryCount){
        if(retryCount>5)
            return;
        // With no user no request is sent and the state view replaces the spinner.
        if(userInfo==null){
            mLoading.showState();
            return;
        }
        HashMap<String,String> map = new HashMap<String,String>();
        // The request sends only the user's area id, and getUserArea is dereferenced without a
        // null check.
        map.put("areaId",""+userInfo.getUserArea().getAreaId());
        ApiService.doPost(this,ApiService.DATA_URI,map, ApiManager.goodsReleaseProxy,new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel result = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                // Only respcode 200 with a body that parses into a non-null bean shows the
                // content. Every other response, and onFailure, falls to the state view.
                if (result != null && result.getRespcode() == 200) {
                    String json = result.getJson();
                    goodsProxyInitBean = JSON.parseObject(json,GoodsProxyInitBean.class);
                    if(goodsProxyInitBean!=null){
                        mLoading.showContent();
                        //页面数据填充
                        initPageView();
                        // The order matters: initPageView sets selectGoodsProxyBean through
                        // initSelectCount(0), and initPay reads its showPrice when it builds the
                        // dialog.
                        initOnClick();
                        initPay();
                    }else{
                        mLoading.showState();
                    }
                }else{
                    mLoading.showState();
                }
            }
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                mLoading.showState();
            }
        });
    }

    private void initPageView(){
        if(goodsProxyInitBean!=null){
            if(goodsProxyInitBean.getLstExplain()!=null){
                //介绍信息
                AdExplainItemAdapter adExplainItemAdapter = new AdExplainItemAdapter(this,goodsProxyInitBean.getLstExplain());
                CustomNoScrollListView explainListView = (CustomNoScrollListView)findViewById(R.id.item_info);
                explainListView.setAdapter(adExplainItemAdapter);
            }
            if(goodsProxyInitBean.getListCountPrice()!=null){
                listCountPrice = goodsProxyInitBean.getListCountPrice();
                // The blank entry is added to the list object that the init bean returned, so the
                // bean's own list also grows by one.
                GoodsProxyBean goodsProxyBean = new GoodsProxyBean();
                goodsProxyBean.setCount(null);
                goodsProxyBean.setPrice(null);
                listCountPrice.add(goodsProxyBean);
                // Preselects index 0. If the server sent an empty tier list, index 0 is the blank
                // entry, so the count layout appears and computePrice fires right away.
                initSelectCount(0);
                //计次
                mReleaseCountGridViewAdapter = new ReleaseCountGridViewAdapter(listCountPrice,"件",this,0,mHandler);
                countGridView.setAdapter(mReleaseCountGridViewAdapter);
            }
            TextView unitPrice = (TextView)findViewById(R.id.unit_price);
            if(goodsProxyInitBean.getShowUnitPrice()!=null){
                unitPrice.setText(goodsProxyInitBean.getShowUnitPrice());
            }
            // This runs after initSelectCount(0), so minCount overrides the tier's count. For
            // example, with a first tier of count 10 and minCount 5, buyCount and the text both
            // end at 5.
            if(goodsProxyInitBean.getMinCount()!=null){
                editCount.setText(""+goodsProxyInitBean.getMinCount());
                buyCount = goodsProxyInitBean.getMinCount();
            }
        }
    }
    /**
     * Posts the area id and buyCount under a fresh "calculating" dialog. On respcode 200 it
     * replaces selectGoodsProxyBean with the server's bean and buyCount with that bean's count.
     */
    private void computePrice(){
        loadDialog = new LoadingDialog(this);
        loadDialog.setLoadingText("计算中..")
                .setSuccessText("计算成功")
                .setFailedText("计算失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("areaId",""+userInfo.getUserArea().getAreaId());
        map.put("count",""+buyCount);
        ApiService.doPost(this,ApiService.DATA_URI,map, ApiManager.goodsProxyComputePrice,new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel result = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (result != null && result.getRespcode() == 200) {
                    if(loadDialog!=null)
                        loadDialog.loadSuccess();
                    String json = result.getJson();
                    selectGoodsProxyBean = JSON.parseObject(json,GoodsProxyBean.class);
                    buyCount = selectGoodsProxyBean.getCount();
                    // A null position only refreshes the labels. Passing a real position would
                    // call computePrice again from inside its own callback.
                    initSelectCount(null);
                }else{
                    if(loadDialog!=null)
                        loadDialog.loadFailed();
                    // On a non-200 response or a failure, the previous selection and buyCount stay
                    // as they were and only a toast is shown.
                    ToastUtil.getInstance(ReleaseQdGoodsProxyActivity.this).showIcon("服务器错误，请稍后重试");
                }
            }
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(loadDialog!=null)
                    loadDialog.loadFailed();
                ToastUtil.getInstance(ReleaseQdGoodsProxyActivity.this).showIcon("服务器错误，请稍后重试");
            }
        });
    }
    //校验
    private boolean checkData() {
        // The only check is that the phone text is non-empty. Its format is not checked.
        String phoneNum = phoneEdit.getText().toString();
        if(phoneNum==null || "".equals(phoneNum)){
            ToastUtil.getInstance(this).showIcon("请输入联系方式");
            return false;
        }
        return true;
    }

    private void submitData(Integer payChannel){
        // Merchant info from the app is required. Without it, the else branch closes the dialog
        // opened in the pay callback and asks the user to log in again.
        MerchantInfoBean merchantInfoBean = VallarexApp.getMerchantInfo();
        if(merchantInfoBean!=null){
            PaymentProxyBean proxyBean = new PaymentProxyBean();
            String phoneNum = phoneEdit.getText().toString();
            proxyBean.setCount(buyCount);
            proxyBean.setMerchantId(merchantInfoBean.getMerchantId());
            proxyBean.setUserId(userInfo.getUserId());
            proxyBean.setPayChannel(payChannel);
            proxyBean.setPhone(phoneNum);
            // The order takes the raw price from selectGoodsProxyBean, so its total is whatever
            // the last tier tap or computePrice reply left there.
            proxyBean.setTotalPrice(selectGoodsProxyBean.getPrice());
            HashMap<String,String> map = new HashMap<String,String>();
            // The whole order bean is sent as one JSON string in the "json" field to the order
            // endpoint.
            map.put("json", JSON.toJSONString(proxyBean));
            ApiService.doPost(this,ApiService.ORDER_URI,map, ApiManager.proxyGoodsPay,new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel result = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if (result != null && result.getRespcode() == 200) {
                        String json = result.getJson();
                        // A 200 response with an empty body is treated as a failed submit.
                        if(json==null || "".equals(json)){
                            loadDialog.loadFailed();
                            return;
                        }
                        if(loadDialog!=null)
                            loadDialog.close();
                        AdPayResult adPayResult = JSON.parseObject(json,AdPayResult.class);
                        // A null status, or 200, goes on to payment. Any other status shows the
                        // server's message and starts no payment.
                        if (adPayResult.getStatus() != null && adPayResult.getStatus()!=200) {
                            ToastUtil.getInstance(ReleaseQdGoodsProxyActivity.this).showIcon(adPayResult.getMessage());
                        }else{
                            //微信支付
                            if(payChannel==1){
                                // Channel 1 calls startWXPay and channel 2 calls startAliPay, both
                                // with jPayListener, which handles where the screen goes next. Any
                                // other channel value only shows a toast.
                                IPayLogic.getIntance(ReleaseQdGoodsProxyActivity.this).startWXPay(adPayResult,jPayListener);
                            }else if(payChannel==2){
                                //支付宝支付
                                IPayLogic.getIntance(ReleaseQdGoodsProxyActivity.this).startAliPay(adPayResult,jPayListener);
                            }else{
                                //未知支付方式
                                ToastUtil.getInstance(ReleaseQdGoodsProxyActivity.this).showIcon("服务器错误，请稍后重试");
                            }
                        }
                    }else{
                        loadDialog.loadFailed();
                    }
                }
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    loadDialog.loadFailed();
                }
            });
        }else{
            if(loadDialog!=null)
                loadDialog.close();
            ToastUtil.getInstance(this).showIcon("用户异常，请重新登录");
        }

    }
    /**
     * A non-null position selects that tier and then refreshes the labels. The last index, for
     * example 3 in a list of three tiers plus the blank entry, shows the count layout and asks for
     * a price, while other indexes hide it.
     */
    private void initSelectCount(Integer position) {
        if(position!=null){
            selectGoodsProxyBean = listCountPrice.get(position);
            if(listCountPrice!=null && position == (listCountPrice.size()-1)){
                countLayout.setVisibility(View.VISIBLE);
                computePrice();
            }else{
                countLayout.setVisibility(View.GONE);
            }
        }
        // The discount text appears only when agio is above 0. Otherwise, or when nothing is
        // selected, the label reads "0".
        TextView priceAgio = (TextView)findViewById(R.id.price_agio);
        if(selectGoodsProxyBean!=null && selectGoodsProxyBean.getAgio()!=null &&
                selectGoodsProxyBean.getAgio()>0){
            priceAgio.setText(selectGoodsProxyBean.getShowAgio());
        }else{
            priceAgio.setText("0");
        }
        if(selectGoodsProxyBean!=null && selectGoodsProxyBean.getShowPrice()!=null &&
                !"".equals(selectGoodsProxyBean.getShowPrice())){
            totalPrice.setText(selectGoodsProxyBean.getShowPrice());
        }else{
            totalPrice.setText("0");
        }
        // The blank custom entry has a null count, so choosing it keeps the current buyCount and
        // does not reset it.
        if(selectGoodsProxyBean!=null && selectGoodsProxyBean.getCount()!=null ){
            buyCount = selectGoodsProxyBean.getCount();
            editCount.setText(""+buyCount);
        }
    }
    /**
     * Built without a Looper argument, so it handles messages on the thread that creates the
     * activity. Message 1000 carries the tapped grid position in its data bundle, and getInt
     * returns 0 when the key is missing.
     */
    private Handler mHandler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //网格项选中
            if(msg.what==1000){
                Integer position = msg.getData().getInt("position");
                initSelectCount(position);
            }
        }
    };
    @Override
    public void finish() {
        // Closes whichever loading dialog was created last so that it does not outlive the screen,
        // for example when a pay result finishes the activity.
        if(loadDialog!=null){
            loadDialog.close();
        }
        super.finish();
    }
}
