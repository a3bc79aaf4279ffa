/*
 * Shows one of the merchant's own ad posts, with its content, payment state and price breakdown,
 * and lets the user delete it, share it, pay for it or preview its pictures. onCreate reads the
 * intent extras, subscribes to picture-preview events and calls queryPayOrderInfo, whose success
 * callback fills adOrderBean, adInfo and adPriceTotal and only then runs initView. initView reads
 * those three fields to build the screen and wires the pay button, pay listener, price detail and
 * fold toggle. Deleting and paying run further POST requests; on success each notifies the calling
 * list through AppBusAction and finishes, and finish also closes any open loading dialog.
 */
package com.vallarex.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AdOrderBean;
import com.vallarex.app.framework.model.AdPayResult;
import com.vallarex.app.framework.model.AdPriceBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.PaymentInfoBean;
import com.vallarex.app.framework.model.PaymentInfoDetailBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.AdPicsGridViewAdapter;
import com.vallarex.merchant.adapter.SelectGoodsGridAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.SelectPayTypeDialog;
import com.vallarex.merchant.dialog.ShareDialog;
import com.vallarex.merchant.listener.CustomOnClickListener;
import com.vallarex.merchant.listener.GoodsOnClickListener;
import com.vallarex.merchant.pay.IPayLogic;
import com.vallarex.merchant.pay.JPay;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.gridview.LineGridView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.previewlibrary.GPreviewBuilder;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAdInfoActivity extends BaseActivity {

    /**
     * Tag that picture-preview events must carry to be handled here; the same text is passed to
     * AdPicsGridViewAdapter when the picture grids are built.
     */
    private final String actionCode = "MyAdInfoActivity";
    private Context context;

    private LoadingDialog loadDialog;
    /**
     * Set together with adInfo and adPriceTotal only in the success callback of queryPayOrderInfo,
     * so initView and pay can read all three only after that request succeeds.
     */
    private AdOrderBean adOrderBean;
    private AdInfoBean adInfo;

    private AdPriceBean adPriceTotal;
    /**
     * Built in initView by initPayListener and handed to both payment starters in pay, so its
     * callbacks decide what happens after the payment app returns.
     */
    private JPay.JPayListener jPayListener;
    private LoadingLayout mLoading;
    private String adInfoId;
    private int type;

    private String position;
    /**
     * Action code of the screen that opened this one; when present it receives delete and refresh
     * notifications through AppBusAction.
     */
    private String fromActionCode;

    public static final int RESULT_CODE = 99;

    private TextView payButton;
    private SelectPayTypeDialog mSelectPayTypeDialog;
    private TextView infoContent;
    private int payType;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_ad_info_list_activity);

        // Stored so the anonymous callbacks below can pass the activity as a Context.
        context = this;

        // Extras must be read before the request below, because queryPayOrderInfo sends adInfoId.
        initExtra();

        // Sizes the navigation bar to ScreenUtil's navigation height before the white, light-mode
        // status bar styling is applied.
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        StatusBarUtil.setDrawbleForSwipeBack(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setLightMode(this);

        // Subscribes before any picture grid is built, so preview events from the grids find an
        // observer.
        getLiveDataBus();

        shareDialog = ShareDialog.newInstance(this);

        // initView is not called here; the screen stays in its loading state until this request
        // returns.
        queryPayOrderInfo();

    }

    /**
     * Shows the loading layout, posts the info id and either builds the screen from the returned
     * order or switches the layout to its state view. A null response, a response code other than
     * 200 or an empty JSON body leads to that state view.
     */
    public void queryPayOrderInfo(){

        mLoading = (LoadingLayout) findViewById(R.id.loading_layout);
        mLoading.showLoading();
        Map<String,String> param = new HashMap<>();
        // String concatenation turns a missing "dataId" extra into the text "null" instead of a
        // null map value.
        param.put("infoId",""+adInfoId);

        ApiService.doPost(context, ApiService.AD_URI,param, ApiManager.adOrderByInfoId, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel retModel = entity.getDecodeRetDetail(entity.getRetDetail());
                if(retModel != null && retModel.getRespcode() == 200){
                    if(retModel.getJson() != null && !"".equals(retModel.getJson())){
                        adOrderBean = JSON.parseObject(retModel.getJson(),AdOrderBean.class);
                        adPriceTotal = adOrderBean.getAdPrice();
                        adInfo = adOrderBean.getAdInfo();
                        adPriceTotal.setPublishTime(adOrderBean.getAdPrice().getPublishTime());
                        // Runs only after all three fields above are assigned, because initView
                        // dereferences adInfo and adPriceTotal without checking them.
                        MyAdInfoActivity.this.initView();
                        mLoading.showContent();
                    }else{
                        mLoading.showState();
                    }
                }else{
                    mLoading.showState();
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                mLoading.showState();
            }
        });

    }

    /**
     * Posts the current info id to the delete endpoint; a failed request or a response code other
     * than 200 only shows the failure toast and leaves the screen open.
     */
    private void deleteInfoList(){
        Map<String,String> param = new HashMap<>();
        param.put("infoId",""+adInfo.getInfoId());
        ApiService.doPost(context, ApiService.AD_URI,param, ApiManager.adDeleteinfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel retModel = entity.getDecodeRetDetail(entity.getRetDetail());
                if(retModel !=null && retModel.getRespcode() == 200){
                    ToastUtil.getInstance(VallarexApp.getContextObject()).showIcon("删除成功");
                    // The list position comes in as a string extra and is parsed here; the
                    // notification is sent only when both the position and the caller's action
                    // code were supplied.
                    if(fromActionCode != null && position !=null){
                        AppBusAction.deleteItem(Integer.valueOf(position),fromActionCode);
                    }
                    // Goes through the overridden finish below, so any payment loading dialog is
                    // closed as well.
                    finish();
                }else{
                    ToastUtil.getInstance(VallarexApp.getContextObject()).showIcon("删除失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                ToastUtil.getInstance(VallarexApp.getContextObject()).showIcon("删除失败，请稍后重试");
            }
        });
    }

    /**
     * Builds the whole screen from adInfo and adPriceTotal in three stages: the content area
     * chosen by the ad type, the status label chosen by expiry, price, payment and audit values,
     * and finally the pay button, pay listener, price detail and text folding. Must run after
     * queryPayOrderInfo has filled those fields.
     */
    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Deletion needs confirmation: the dialog's onNegative callback triggers the request,
        // while onCancel does nothing.
        findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlterDialog.newInstance("提醒", "确定删除该信息？", "确认",
                        "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                deleteInfoList();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show(getSupportFragmentManager(), "alertDialog");
            }
        });

        TextView txtDays = (TextView) findViewById(R.id.txt_days);
        // A non-empty publish time is shown as it is; otherwise the total day count is shown as a
        // whole number, so 7.0 days would display as "7".
        if(adPriceTotal.getPublishTime() !=null && !"".equals(adPriceTotal.getPublishTime())){
            txtDays.setText(adPriceTotal.getPublishTime());
        }else{
            txtDays.setText(adPriceTotal.getTotalDays().intValue()+"");
        }

        /** ********************* 支付订单显示START ********************* */
        this.infoContent = (TextView) findViewById(R.id.info_content);
        this.payButton = (TextView)findViewById(R.id.pay_button);
        LineGridView picGridView = (LineGridView) findViewById(R.id.picGridView);
        Integer auditStatus = adInfo.getAuditStatus();
        Integer switchType = adInfo.getType();

        // Type 2 shows the title and a three-column grid of goods; its click listener is empty, so
        // tapping a goods cell does nothing here.
        if(switchType !=null && switchType == 2) { //1-文本，2-商品
            infoContent.setText(adInfo.getTitle());

            List<GoodsInfoBean> lstGoodsPic = adInfo.getLstGoodsInfo();
            if(lstGoodsPic !=null && lstGoodsPic.size()>0){
                picGridView.setNumColumns(3);
                //支持九宫格显示
                picGridView.setAdapter(new SelectGoodsGridAdapter(MyAdInfoActivity.this, lstGoodsPic, new GoodsOnClickListener() {
                    @Override
                    public void onClick(GoodsInfoBean data) {

                    }
                    }, false));
            }else {
                picGridView.setVisibility(View.GONE);
            }

        }else if(switchType !=null && switchType == 3) { //1-文本，2-商品，3-信息
            //话机
            findViewById(R.id.info_layout).setVisibility(View.GONE);
            // Type 3 hides the text area and shows the phone number; the text and pictures are
            // brought back only when the audit status is 1.
            findViewById(R.id.phone_layout).setVisibility(View.VISIBLE);
            TextView phoneText = (TextView) findViewById(R.id.user_phone);
            if(adInfo.getPhoneNum() !=null){
                phoneText.setText(adInfo.getPhoneNum());
            }
            if(auditStatus!=null && auditStatus == 1){
                //如果同步详情
                findViewById(R.id.info_layout).setVisibility(View.VISIBLE);
                // The title is wrapped as a coloured tag ahead of the trimmed intro; with title
                // "Sale" the tag is "[ Sale ] ", nine characters, so span 0 to 9 gets the
                // highlight colour.
                String fromTag = "["+" "+adInfo.getTitle()+" "+"]"+" ";
                SpannableStringBuilder style = new SpannableStringBuilder(fromTag+ adInfo.getIntro().trim());
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tabhost_text_select)), 0, fromTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                infoContent.setText(style);
                List<ImageBean> lstInfoPic = adInfo.getLstInfoPic();
                if(lstInfoPic !=null && lstInfoPic.size()>0){
                    picGridView.setNumColumns(4);
                    //支持九宫格显示
                    picGridView.setAdapter(new AdPicsGridViewAdapter(lstInfoPic,context,4,"MyAdInfoActivity"));
                    picGridView.setVisibility(View.VISIBLE);
                }else{
                    picGridView.setVisibility(View.GONE);
                }
            }
        }else{
            // All types other than 2 and 3, including a null type, use the same tag-plus-intro
            // text and four-column picture grid as the audited type 3 case.
            String fromTag = "["+" "+adInfo.getTitle()+" "+"]"+" ";
            SpannableStringBuilder style = new SpannableStringBuilder(fromTag+ adInfo.getIntro().trim());
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tabhost_text_select)), 0, fromTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoContent.setText(style);

            List<ImageBean> lstInfoPic = adInfo.getLstInfoPic();
            if(lstInfoPic !=null && lstInfoPic.size()>0){
                picGridView.setNumColumns(4);
                //支持九宫格显示
                picGridView.setAdapter(new AdPicsGridViewAdapter(lstInfoPic,context,4,"MyAdInfoActivity"));
                picGridView.setVisibility(View.VISIBLE);
            }else{
                picGridView.setVisibility(View.GONE);
            }
        }

        /** ********************* 支付状态显示 ********************* */
        Float txtTotalPrice = adPriceTotal.getPrice();
        // A post counts as expired when the current time is strictly later than its expiry time; a
        // null expiry never expires.
        Integer ifPay =  adInfo.getIfPay();
        Date nowDt = new Date();
        Date expiredDt = adInfo.getExpiredDt();
        boolean ifExpired =false;
        if(expiredDt !=null){
            long l = nowDt.getTime();
            long timeTotal = expiredDt.getTime();
            if(l>timeTotal){
                ifExpired = true;
            }
        }
        TextView txtInfoStat = (TextView) findViewById(R.id.info_stat);

        // Share and message rows start hidden and are only shown by the published and
        // audit-rejected branches below.
        findViewById(R.id.share_button).setVisibility(View.GONE);

        LinearLayout infoMessageLayout = (LinearLayout) findViewById(R.id.info_message_layout);
        infoMessageLayout.setVisibility(View.GONE);
        // An expired post shows "已过期" and hides the pay button, regardless of price, payment or
        // audit values.
        if(ifExpired == true){
            findViewById(R.id.pay_button).setVisibility(View.GONE);
            txtInfoStat.setText("已过期");
            txtInfoStat.setTextColor(getResources().getColor(R.color.taxi_running));
        }else{
            // The pay button appears only for a positive price with ifPay equal to 0, the same
            // test that gives the "未支付" label below.
            if(txtTotalPrice !=null && txtTotalPrice>0 && ifPay ==0){
                findViewById(R.id.pay_button).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.pay_button).setVisibility(View.GONE);
            }
            TextView infoMessage = (TextView) findViewById(R.id.info_message);
            // The branches run in order, so payment state wins over audit state: a price of 5.0
            // with ifPay 0 shows "未支付" even if auditStatus is 1, while a price of 0 with
            // auditStatus 1 reaches the published branch.
            if(txtTotalPrice !=null){
                Integer infoType = adInfo.getType();//1-文本，2-商品
                if(txtTotalPrice>0 && ifPay == 0){//待付款

                    txtInfoStat.setText("未支付");
                    txtInfoStat.setTextColor(getResources().getColor(R.color.taxi_running));
                }else if(txtTotalPrice>0 && ifPay == 3){//用户退款

                    txtInfoStat.setText("已退款");
                    txtInfoStat.setTextColor(getResources().getColor(R.color.taxi_running));
                }else if(auditStatus != null && auditStatus == -1){//审核拒绝
                    txtInfoStat.setText("审核未通过");
                    txtInfoStat.setTextColor(getResources().getColor(R.color.taxi_sleep));
                    if(adInfo.getAuditLog() !=null && !"".equals(adInfo.getAuditLog())){
                        infoMessageLayout.setVisibility(View.VISIBLE);
                        infoMessage.setText(adInfo.getAuditLog());
                    }
                }else if(ifPay ==2 && auditStatus != null && auditStatus == 0){

                    // This branch needs ifPay 2 together with auditStatus 0; other unaudited cases
                    // fall through to the type 3 check or the final default.
                    txtInfoStat.setText("审核中");
                    txtInfoStat.setTextColor(getResources().getColor(R.color.taxi_running));
                }else if(auditStatus != null && auditStatus == 1){

                    txtInfoStat.setText("已发布");
                    txtInfoStat.setTextColor(getResources().getColor(R.color.taxi_free));
                    // Only published posts get a share button; its click passes adInfo's share
                    // bean to the dialog created in onCreate.
                    findViewById(R.id.share_button).setVisibility(View.VISIBLE);
                    findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareDialog.setShareBean(adInfo.getShareBean());
                            shareDialog.show(getSupportFragmentManager(),"shareDialog");
                        }
                    });
                }else if(infoType !=null && infoType==3 && auditStatus != null && auditStatus == 0){

                    // Type 3 with auditStatus 0 gets "联系中" rather than the default; the default at
                    // the end reuses the "审核中" label.
                    txtInfoStat.setText("联系中");
                    txtInfoStat.setTextColor(getResources().getColor(R.color.taxi_running));
                }else{

                    txtInfoStat.setText("审核中");
                    txtInfoStat.setTextColor(getResources().getColor(R.color.taxi_running));
                }

            }
        }

        /** ********************* 订单支付 ********************* */
        payOrderOnClick();

        /** ********************* 支付初始化 ********************* */
        initPayListener();

        /** ********************* 支付详情 ********************* */
        initDetail();

        /** ********************* 文章查看更多设置 ********************* */
        initTextOut(adInfo,3);
    }

    /**
     * 文章查看更多设置
     */
    @SuppressLint("NewApi")
    private void initTextOut(AdInfoBean adInfo,int MAX_LINE_COUNT){
        // The layout's line count is only known after measurement, so the check runs once in a
        // pre-draw pass and the listener removes itself after the first call. Text of five lines
        // with a limit of 3 is cut to 3 lines and shows the toggle; three lines or fewer hide it.
        final LinearLayout detailTog = (LinearLayout) findViewById(R.id.more_layout);
        final TextView tvTogText = (TextView) findViewById(R.id.txt_more);
        final ImageView imgMore = (ImageView) findViewById(R.id.img_more);
        infoContent.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (infoContent.getLineCount() <= MAX_LINE_COUNT) {
                            detailTog.setVisibility(View.GONE);
                        } else {
                            infoContent.setMaxLines(MAX_LINE_COUNT);
                            detailTog.setVisibility(View.VISIBLE);
                        }
                        infoContent.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        // Returning false cancels the current drawing pass, so the frame is
                        // redrawn with the new line limit instead of briefly showing the full
                        // text.
                        return false;
                    }
                });
        detailTog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle state is read from its own label: "查看更多" expands to at most 20 lines
                // and swaps in the "less" icon, anything else folds back to the limit.
                if(tvTogText.getText().toString().equals("查看更多")){
                    tvTogText.setText("收起更多");
                    infoContent.setMaxLines(20);
                    imgMore.setImageDrawable(getResources().getDrawable(R.mipmap.less));
                }else{
                    tvTogText.setText("查看更多");
                    infoContent.setMaxLines(MAX_LINE_COUNT);
                    imgMore.setImageDrawable(getResources().getDrawable(R.mipmap.more));
                }
            }
        });
    }
    /**
     * 支付显示详情
     */
    public void initDetail(){
        // Adds one inflated row per area with its name and price, then a total row whose divider
        // is hidden. With no price object or no area list the detail title and list are hidden,
        // while an empty list adds no rows but leaves both visible.
        TextView areaTitle = (TextView) findViewById(R.id.ad_detail_title);
        LinearLayout detailContent = (LinearLayout)findViewById(R.id.ad_detail_list);
        if(adPriceTotal == null ||adPriceTotal.getLstAreaPrice()==null){
            detailContent.setVisibility(View.GONE);
            areaTitle.setVisibility(View.GONE);
        }else{
            List<PaymentInfoDetailBean> lstAreaPrice = adPriceTotal.getLstAreaPrice();
            if(lstAreaPrice !=null && lstAreaPrice.size()>0){

                View detailView;
                for(int i=0;i<lstAreaPrice.size();i++){
                    detailView = LayoutInflater.from(context).inflate(
                            R.layout.ad_pay_info_detail_include, null);
                    TextView areaNameText = (TextView) detailView.findViewById(R.id.area_name);
                    TextView areaPriceText = (TextView) detailView.findViewById(R.id.area_price);
                    areaNameText.setText(lstAreaPrice.get(i).getAreaName());
                    String price = lstAreaPrice.get(i).getShowPrice();
                    // A price that is null, empty or the literal text "null" shows as "0元"; an
                    // area priced "10" shows "10元".
                    if(price == null || "".equals(price) ||  "null".equals(price)){
                        areaPriceText.setText("0"+"元");
                    }else{
                        areaPriceText.setText(lstAreaPrice.get(i).getShowPrice()+"元");
                    }
                    detailContent.addView(detailView);
                }

                // 总计行，隐藏其分割线
                detailView = LayoutInflater.from(context).inflate(
                        R.layout.ad_pay_info_detail_include, null);
                TextView areaNameText = (TextView) detailView.findViewById(R.id.area_name);
                TextView areaPriceText = (TextView) detailView.findViewById(R.id.area_price);
                areaNameText.setText("总计：");
                // A price of exactly 0 shows "免费" in the total row; a null or non-zero price shows
                // the total price followed by "元".
                if(adPriceTotal.getPrice() != null && adPriceTotal.getPrice() == 0){
                    areaPriceText.setText("免费");
                }else{
                    areaPriceText.setText(adPriceTotal.getTotalPrice()+"元");
                }
                areaPriceText.setTextColor(getResources().getColor(R.color.tabhost_text_select));
                detailContent.addView(detailView);
                // The divider is hidden after the row is added to the list, looked up through the
                // row's own view.
                detailView.findViewById(R.id.splite_line).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 支付结果回调
     */
    private void initPayListener(){
        // On success it tells the caller's list to refresh, when a caller action code was given,
        // and finishes; an error or a cancel only shows a toast and keeps the screen open so the
        // user can try again.
        this.jPayListener = new JPay.JPayListener() {
            @Override
            public void onPaySuccess() {
                ToastUtil.getInstance(context).showIcon("支付成功");
                if(fromActionCode !=null){
                    AppBusAction.refreshItem(fromActionCode);
                }
                finish();
            }

            @Override
            public void onPayError(int error_code, String message) {
                ToastUtil.getInstance(context).showIcon("支付失败");
            }

            @Override
            public void onPayCancel() {
                ToastUtil.getInstance(context).showIcon("取消支付");
            }
        };
    }

    /**
     * "dataId" becomes the info id sent by queryPayOrderInfo; "position" and "actionCode" are used
     * only for the notifications sent after delete or payment.
     */
    private void initExtra(){
        Intent intent = getIntent();
        adInfoId = intent.getStringExtra("dataId");
        position = intent.getStringExtra("position");
        fromActionCode = intent.getStringExtra("actionCode");
        // The "type" extra falls back to 1 when absent.
        type = intent.getIntExtra("type", 1);
    }

    private void payOrderOnClick(){

        // When NoDoubleClickUtil reports a double click the tap is ignored, so one fast double tap
        // cannot open the pay dialog twice.
        this.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NoDoubleClickUtil.isDoubleClick()) {
                    if(mSelectPayTypeDialog ==null){
                        // The dialog is created once, on the first tap, with the total price read
                        // at that moment, and the same instance is reused for later taps.
                        mSelectPayTypeDialog = SelectPayTypeDialog.newInstance(MyAdInfoActivity.this, adPriceTotal.getTotalPrice()+"", 3, new CustomOnClickListener() {
                            @Override
                            public void onClick(String payType) {
                                //支付方式1-微信，2-支付宝
                                int payChannel = Integer.valueOf(payType);
                                // A new loading dialog is made for each chosen channel and stored
                                // in the field so finish can close it; pay receives the same
                                // instance.
                                loadDialog = new LoadingDialog(MyAdInfoActivity.this);
                                loadDialog.setLoadingText("支付中..")
                                        .setSuccessText("支付成功")//显示加载成功时的文字
                                        .setFailedText("支付失败").setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                        .closeSuccessAnim()
                                        .closeFailedAnim()
                                        .setRepeatCount(0)
                                        .show();
                                pay(adOrderBean,adPriceTotal,payChannel,loadDialog);
                            }
                        });
                    }
                    // The dialog is shown again on every tap that passes the double-click check,
                    // whether or not it was just created.
                    mSelectPayTypeDialog.show(getSupportFragmentManager(),
                            "selectPayType");
                }
            }
        });
    }

    /**
     * 关闭页面前关闭加载框
     */
    @Override
    public void finish() {
        // Closes and clears the loading dialog before the activity goes away, so it does not
        // remain on screen after a payment or delete finishes the activity.
        if (loadDialog != null) {
            loadDialog.close();
            loadDialog = null;
        }
        super.finish();
    }

    /**
     * 消息事件回调方法
     */
    private void getLiveDataBus(){
        // Observing with the activity as lifecycle owner ties the subscription to this screen.
        // Events from other screens are filtered out by comparing their source action with
        // actionCode.
        LiveEventBus.get("pic_big_view", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction() !=null && actionCode.equals(appLiveEvent.getFromAction())){
                    ArrayList<ImageBean> picList = (ArrayList<ImageBean>) appLiveEvent.getBusObject();
                    // The event's position becomes the index shown first in the preview; a null or
                    // empty picture list opens no preview.
                    Integer position = appLiveEvent.getPosition();
                    if(picList !=null && picList.size()>0){
                        GPreviewBuilder.from(MyAdInfoActivity.this)
                                .setData(picList)
                                .setCurrentIndex(position)
                                .setSingleFling(true)
                                .setType(GPreviewBuilder.IndicatorType.Number)
                                .start();
                    }
                }
            }
        });
    }

    /**
     * 支付请求
     * @param adOrderBean 付款订单
     * @param loadDialog 加载提示框
     */
    private void pay(AdOrderBean adOrderBean, AdPriceBean adPrice,Integer payType, final LoadingDialog loadDialog){
        // Only a user id greater than 0 leads to a request; a null or non-positive id marks the
        // loading dialog as failed and sends nothing.
        Long userId = VallarexApp.getUser_2().getUserId();
        if(userId !=null && userId>0){
            final int payTypeValue = payType.intValue();
            PaymentInfoBean paymentInfoBean = new PaymentInfoBean();
            // The long id is converted through its decimal text, so an id above Integer.MAX_VALUE
            // would make Integer.valueOf throw NumberFormatException.
            paymentInfoBean.setUserId(Integer.valueOf(""+userId));
            paymentInfoBean.setLstAreaPrice(adPrice.getLstAreaPrice());
            paymentInfoBean.setTotalPrice(adPrice.getPrice());
            paymentInfoBean.setCategoryId(adOrderBean.getAdInfo().getCategoryId());
            paymentInfoBean.setInfoId(adOrderBean.getAdInfo().getInfoId());
            paymentInfoBean.setAreaId(adOrderBean.getAdInfo().getAreaId());
            paymentInfoBean.setPayChannel(payType);
            Map<String,String> param = new HashMap<>();
            // The payment order travels as a single JSON string under the "paymentInfo" key,
            // carrying the area price list, total price, category, info and area ids and the
            // chosen channel.
            param.put("paymentInfo",JSON.toJSONString(paymentInfoBean));

            ApiService.doPost(this, ApiService.ORDER_URI,param, ApiManager.orderAdPay, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    HttpResultModel retModel = entity.getDecodeRetDetail(entity.getRetDetail());
                    if(retModel !=null && retModel.getRespcode() == 200){
                        String retDeail = retModel.getJson();
                        if(retDeail !=null && !"".equals(retDeail)){
                            // The loading dialog is closed before the payment app is started, and
                            // jPayListener then handles the result.
                            loadDialog.close();//调用成功
                            AdPayResult adPayResult = JSON.parseObject(retDeail, AdPayResult.class);
                            // Channel 1 starts the WeChat flow and channel 2 the Alipay flow; any
                            // other value closes the dialog and starts nothing.
                            if(payTypeValue==1){//微信支付
                                IPayLogic.getIntance(MyAdInfoActivity.this).startWXPay(adPayResult,jPayListener);
                            }else if(payTypeValue==2){//支付宝
                                IPayLogic.getIntance(MyAdInfoActivity.this).startAliPay(adPayResult,jPayListener);
                            }
                        }else{
                            loadDialog.loadFailed();//调用失败
                        }
                    }else{
                        loadDialog.loadFailed();//调用失败
                    }
                }

                @Override
                public void onFailure(HttpEntity entity) throws IOException {
                    // This checks the local loading dialog captured from the caller, not the
                    // field; the field may already be null if finish ran first.
                    if (loadDialog != null) {
                        loadDialog.loadFailed();//调用失败
                    }
                }
            });
        }else{
           // Reached when the user id is null or not positive; the dialog shows its failure text
           // and no order request is made.
           loadDialog.loadFailed();//调用失败
        }
    }

}
