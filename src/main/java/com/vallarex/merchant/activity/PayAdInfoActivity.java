/*
 * Shows a preview of an ad about to be published, with its price breakdown, and runs the
 * save-then-pay sequence for it. onCreate calls initExtra, which reads the ad, price, release
 * type, action code and picture list from the Intent, and then initView, which fills the views and
 * wires the buttons. Tapping pay uploads the chosen pictures if there are any, saves the ad
 * through uploadAdInfo, and then pay() requests an order and starts the chosen payment channel
 * with jPayListener. The fields payType, loadDialog and adInfoBean are shared across these
 * callbacks, and each outcome returns to the caller through setResult with a "status" extra.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AdOrderBean;
import com.vallarex.app.framework.model.AdPayResult;
import com.vallarex.app.framework.model.AdPriceBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.PaymentInfoBean;
import com.vallarex.app.framework.model.PaymentInfoDetailBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.AdReleasePicsGridViewAdapter;
import com.vallarex.merchant.adapter.SelectGoodsGridAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.common.EpicType;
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
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息发布的核心操作。(此界面是完全的信息发布界面，不单单是支付)
 */
public class PayAdInfoActivity extends BaseActivity {
    /**
     * Result code used by every setResult call here; callers tell the outcomes apart by the
     * "status" extra, "200" for success and "400" for failure or cancel.
     */
    public static final int RESULT_CODE = 10003;

    private TextView totalPrice;
    private RelativeLayout payButton;
    private TextView infoContent;
    private ImageView weixinImg;
    private ImageView aliImg;
    private LinearLayout moreLayout;
    private ImageView moreImage;
    private TextView btnText;
    private Context mContext;
    private LoadingLayout mLoadingLayout;

    /**
     * Selected payment channel: 1 for the weixin row, 2 for the ali row. initPayType defaults it
     * to 1, and pay() sends it as payChannel and uses it to pick the payment start call.
     */
    private int payType;
    /**
     * Created anew on each accepted pay tap and shared by the upload, save and order callbacks,
     * which mark it failed or close it; finish() also closes it.
     */
    private LoadingDialog loadDialog;
    /**
     * Built by initPayListener and handed to IPayLogic in pay(), so initPayListener has to run
     * before any payment starts; initView calls it while wiring the content.
     */
    private JPay.JPayListener jPayListener;

    /**
     * Value of the "fromAction" extra; when non-null it is passed to AppBusAction.refreshItem
     * after a payment success or error, but not after a cancel.
     */
    private String actionCode;
    private AdPriceBean adPrice;
    /**
     * The ad being published; after a successful save it is replaced by the server's copy, so the
     * failure and cancel paths can read the saved infoId.
     */
    private AdInfoBean adInfoBean;

    //本地选择的图片信息。
    private List<LocalMedia> lstAdSelectPic = new ArrayList<>();
    /**
     * Value of the "type" extra, 0 when absent; 3 switches the page to the phone-only block, and
     * the value is posted as "type" with the save request.
     */
    private Integer releaseType; //广告的发布类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById, and initExtra must run before initView
        // because initView reads the fields that initExtra fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_pay_info_list_activity);
        mContext = this;

        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);

        // Sizes the navigation header to ScreenUtil.getNavigationHeight() by changing the height
        // on the view's own LayoutParams object.
        View navigationView = findViewById(R.id.navigation);
        ViewGroup.LayoutParams params = navigationView.getLayoutParams();
        int navigationHeight = ScreenUtil.getNavigationHeight();
        params.height = navigationHeight;


        initExtra();
        initView();

    }

    /**
     * 初始化传递过来的数据信息！
     */
    private void initExtra() {
        Intent intent = getIntent();
        // Both the ad and the price bean are required; if either is missing, the loading layout
        // shows its state view and initView skips all content setup.
        adInfoBean = (AdInfoBean) intent.getSerializableExtra("adInfoBean");
        adPrice = (AdPriceBean) intent.getSerializableExtra("adPriceBean");
        releaseType = intent.getIntExtra("type", 0);
        actionCode = intent.getStringExtra("fromAction");

        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

        //开始加载中控件。
        mLoadingLayout.showLoading();

        if(adInfoBean == null || adPrice == null){

            //信息为空的话，直接显示到数据空布局
            mLoadingLayout.showState();

        }else{

            //获取图片的信息
            String strLstAdPic = intent.getStringExtra("lstAdSelectPic");

            // Pictures arrive as one JSON string. The TypeReference keeps the LocalMedia element
            // type. When the string is absent or empty, the field keeps its empty list, and a pay
            // tap then goes straight to uploadAdInfo(null).
            if(!StringUtils.isEmpty(strLstAdPic)){

                lstAdSelectPic = JSON.parseObject(strLstAdPic,new TypeReference<List<LocalMedia>>(){});
            }

        }

    }


    private void initView() {

        // Repeats the initExtra check; on this branch no click listeners are attached, so the pay
        // and back controls do nothing.
        if(adInfoBean == null || adPrice == null){

            //信息为空的话，直接显示到数据空布局
            mLoadingLayout.showState();

        }else{
            totalPrice = (TextView) findViewById(R.id.total_price);
            totalPrice.setText(adPrice.getTotalPrice());
            //信息内容
            infoContent = (TextView) findViewById(R.id.info_content);
            weixinImg = (ImageView) findViewById(R.id.weixin_img);
            aliImg = (ImageView) findViewById(R.id.ali_img);
            moreLayout = (LinearLayout) findViewById(R.id.more_layout);
            btnText = (TextView) findViewById(R.id.txt_more);
            moreImage = (ImageView) findViewById(R.id.img_more);

            // Release type 3 hides the text and picture block and shows only the phone number,
            // which is left blank when getPhoneNum() is null.
            if (releaseType != null && releaseType == 3) {
                //只显示电话信息
                findViewById(R.id.info_layout).setVisibility(View.GONE);
                findViewById(R.id.phone_layout).setVisibility(View.VISIBLE);
                TextView userPhone = (TextView) findViewById(R.id.user_phone);
                if (null != adInfoBean.getPhoneNum()) {
                    userPhone.setText(adInfoBean.getPhoneNum());
                }

            } else {

                // The bracketed title is coloured and the intro follows it. For example, title
                // "Sale" and intro " Bikes " give "[ Sale ] Bikes", with the span covering the
                // first 9 characters. A title with a null intro leaves infoContent unset.
                if (adInfoBean.getTitle() != null) {
                    String strTitle = "[ " + adInfoBean.getTitle() + " ] ";
                    if (adInfoBean.getIntro() != null) {
                        SpannableStringBuilder style = new SpannableStringBuilder(strTitle + adInfoBean.getIntro().trim());

                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tabhost_text_select)), 0, (strTitle).length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        infoContent.setText(style);
                    }
                } else if (adInfoBean.getIntro() != null) {
                    if (adInfoBean.getIntro() != null) {
                        infoContent.setText(adInfoBean.getIntro());
                    }
                }

                //判断是否出现展开按钮。
                infoContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    int maxLine = 3;
                    @Override
                    public boolean onPreDraw() {
                        if (infoContent.getLineCount() <= maxLine) {
                            moreLayout.setVisibility(View.GONE);
                        } else {
                            infoContent.setMaxLines(maxLine);
                            moreLayout.setVisibility(View.VISIBLE);
                        }
                        infoContent.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });

                //获取图片的显示表格
                LineGridView picGridView = (LineGridView) findViewById(R.id.picGridView);

                // Ad type 2 shows the ad's goods in a 3-column grid with a click handler that does
                // nothing. Any other type shows the locally picked pictures in 4 columns. The grid
                // is hidden when its list is null or empty.
                Integer type = adInfoBean.getType();

                if (type != null && type == 2) {
                    //商品列表
                    List<GoodsInfoBean> goodsInfoBeans = adInfoBean.getLstGoodsInfo();
                    if (goodsInfoBeans != null && goodsInfoBeans.size() > 0) {
                        picGridView.setNumColumns(3);
                        picGridView.setAdapter(new SelectGoodsGridAdapter(this, goodsInfoBeans, new GoodsOnClickListener() {
                            @Override
                            public void onClick(GoodsInfoBean goodsInfoBean) {
                            }
                        },false));
                    } else {
                        picGridView.setVisibility(View.GONE);
                    }
                } else {


                    if (lstAdSelectPic != null && lstAdSelectPic.size() > 0) {
                        //有图片信息
                        picGridView.setNumColumns(4);
                        picGridView.setAdapter(new AdReleasePicsGridViewAdapter(lstAdSelectPic, this));
                    } else {
                        picGridView.setVisibility(View.GONE);
                    }

                }
            }
            // payButton must be looked up before payOrderOnClick attaches to it. initPayType sets
            // the default channel, and initPayListener prepares the listener that pay() needs.
            payButton = (RelativeLayout) findViewById(R.id.pay_button);
            payOrderOnClick();
            initPayType();
            initPayListener();
            initDetail();

            //数据加载完毕，切换到内容控件。
            if(adInfoBean != null && adPrice != null){
                mLoadingLayout.showContent();
            }
        }
    }

    /**
     * Fills the publish-days label, for example 7 days gives "7天", and adds one inflated row per
     * area price. A row shows the area name and showPrice plus "元", for example "12元". The divider
     * of the last row is hidden. A null or empty list hides both the list and its title.
     */
    public void initDetail() {
        TextView detailTitle = (TextView) findViewById(R.id.ad_detail_title);
        LinearLayout detailList = (LinearLayout) findViewById(R.id.ad_detail_list);

        TextView txtDays = (TextView) findViewById(R.id.txt_days);
        txtDays.setText(adInfoBean.getPublishDays() + "天");

        List<PaymentInfoDetailBean> paymentInfoDetailBeans = adPrice.getLstAreaPrice();
        if (paymentInfoDetailBeans != null && paymentInfoDetailBeans.size() > 0) {
            for (int i = 0; i < paymentInfoDetailBeans.size(); i++) {
                View detailListItem = LayoutInflater.from(mContext).inflate(R.layout.ad_pay_info_detail_include, null);
                TextView detailName = (TextView) detailListItem.findViewById(R.id.area_name);
                TextView detailPrice = (TextView) detailListItem.findViewById(R.id.area_price);
                detailName.setText(paymentInfoDetailBeans.get(i).getAreaName());
                detailPrice.setText(paymentInfoDetailBeans.get(i).getShowPrice() + "元");
                detailList.addView(detailListItem);
                if (i == paymentInfoDetailBeans.size() - 1) {
                    detailListItem.findViewById(R.id.splite_line).setVisibility(View.GONE);
                }
            }
        } else {
            detailList.setVisibility(View.GONE);
            detailTitle.setVisibility(View.GONE);
        }

    }

    /**
     * The two payment rows act as a radio pair: each tap swaps the selected and unselected icons
     * and sets payType, starting from the weixin row selected with payType 1. The back image just
     * finishes the activity.
     */
    private void initPayType() {
        weixinImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_selected));
        aliImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_unselected));
        payType = 1;
        findViewById(R.id.weixin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weixinImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_selected));
                aliImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_unselected));
                payType = 1;
            }
        });

        findViewById(R.id.ali_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aliImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_selected));
                weixinImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_unselected));
                payType = 2;
            }
        });
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Payment outcomes from IPayLogic. Success refreshes the source item, sets status "200" and
     * closes the page. Error and cancel set status "400" and, when the saved ad has an infoId,
     * open MyAdInfoActivity with that id as a string "dataId" and close the page; without an
     * infoId the page stays open.
     */
    private void initPayListener(){
        jPayListener = new JPay.JPayListener() {
            //支付成功
            @Override
            public void onPaySuccess() {
                if(actionCode != null){
                    AppBusAction.refreshItem(actionCode);
                }
                ToastUtil.getInstance(mContext).showIcon("支付成功");
                Intent intent = new Intent();
                intent.putExtra("status", "200");
                setResult(RESULT_CODE, intent);
                finish();
            }
            //支付失败
            @Override
            public void onPayError(int error_code, String message) {
                if(actionCode != null){
                    AppBusAction.refreshItem(actionCode);
                }
                ToastUtil.getInstance(mContext).showIcon("支付失败");
                Intent intent = new Intent();
                intent.putExtra("status", "400");
                setResult(RESULT_CODE, intent);

                //支付失败时，跳转到我的信息界面。
                if(adInfoBean != null && adInfoBean.getInfoId() != null){
                    Intent adIntent = new Intent(mContext, MyAdInfoActivity.class);
                    adIntent.putExtra("dataId",adInfoBean.getInfoId()+"");
                    startActivity(adIntent);
                    finish();
                }
            }
            //支付取消
            @Override
            public void onPayCancel() {
                ToastUtil.getInstance(mContext).showIcon("支付失败");
                Intent intent = new Intent();
                intent.putExtra("status", "400");
                setResult(RESULT_CODE, intent);
                ToastUtil.getInstance(mContext).showIcon("取消支付");
                if(adInfoBean != null && adInfoBean.getInfoId() != null){
                    Intent adIntent = new Intent(mContext, MyAdInfoActivity.class);
                    adIntent.putExtra("dataId",adInfoBean.getInfoId()+"");
                    startActivity(adIntent);
                    finish();
                }
            }
        };
    }

    /**
     * Taps that NoDoubleClickUtil reports as repeats are ignored. An accepted tap shows a new
     * loading dialog, then uploads the pictures first if any were picked; otherwise it saves the
     * ad with no image paths.
     */
    private void payOrderOnClick() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //连续点击时，不执行。
                if(NoDoubleClickUtil.isDoubleClick()){

                }else{
                    loadDialog = new LoadingDialog(PayAdInfoActivity.this);
                    loadDialog.setLoadingText("保存中..")
                            .setSuccessText("提交成功")
                            .setFailedText("提交失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();

                    if (lstAdSelectPic != null && lstAdSelectPic.size() > 0) {
                        //上传图片
                        upLoadImage();
                    } else {
                        //不需要上传图片，直接保存内容。
                        uploadAdInfo(null);
                    }
                }

            }
        });
        // Toggles the text by comparing the button label: "查看更多" expands to at most 40 lines and
        // relabels the button "收起更多", and the other label collapses back to 3 lines.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnText.getText().toString().equals("查看更多")) {
                    btnText.setText("收起更多");
                    infoContent.setMaxLines(40);
                    moreImage.setImageDrawable(getResources().getDrawable(R.mipmap.less));
                } else {
                    btnText.setText("查看更多");
                    infoContent.setMaxLines(3);
                    moreImage.setImageDrawable(getResources().getDrawable(R.mipmap.more));
                }
            }
        });
    }

    /**
     * Uploads every picked picture with the AD index of EpicType as "type". Only a successful
     * HttpInfo whose decoded body has respcode 200 and non-empty JSON moves on; that JSON is
     * parsed as a list of path strings and passed to uploadAdInfo. Every other case, including an
     * exception from uploadFile, marks the dialog failed.
     */
    private void upLoadImage() {//图片上传
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + EpicType.AD.getIndex());
        try {
            ApiService.uploadFile(this, params, lstAdSelectPic, new ProgressCallback() {
                @Override
                public void onResponseMain(String filePath, HttpInfo info) {
                    if (info!=null&&info.isSuccessful()) {
                        HttpResultModel HttpResult = info.getDecodeRetDetail(info.getRetDetail());
                        String param = HttpResult.getJson();
                        if (HttpResult.getRespcode() == 200) {
                            if(!StringUtils.isEmpty(param)){
                                List<String> path = JSON.parseObject(param, new TypeReference<List<String>>(){});
                                uploadAdInfo(path);
                            }else {
                                loadDialog.loadFailed();
                            }
                        } else {
                            loadDialog.loadFailed();
                        }
                    } else {
                        loadDialog.loadFailed();
                    }
                }
            });
        } catch (Exception e) {
            loadDialog.loadFailed();
        }
    }

    /**
     * 信息保存
     *
     * @param imgs
     */
    private void uploadAdInfo(List<String> imgs) {
        // The returned paths are stored as one JSON array string, for example ["a.jpg","b.jpg"],
        // in infoPic. A null or empty list leaves infoPic as it came in.
        if (imgs != null && imgs.size() > 0) {
            //单独设置图片对应的信息。
            adInfoBean.setInfoPic(JSON.toJSONString(imgs));
        }
        final HashMap<String, String> params = new HashMap<>();
        // The whole bean is serialized as the "adInfo" parameter, so the infoPic set just above
        // goes with it.
        params.put("adInfo", JSON.toJSONString(adInfoBean));
        //指定是那个方法的类型
        params.put("type",""+releaseType);
        // Saves the ad through adInfoSave. The flow continues only when the decoded result is
        // non-null, has respcode 200 and carries non-empty JSON that parses to an AdOrderBean;
        // each other branch marks the dialog failed.
        ApiService.doPost(this, ApiService.AD_URI, params, ApiManager.adInfoSave, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity HttpResult) throws IOException {
                String param;
                HttpResultModel msg = HttpResult.getDecodeRetDetail(HttpResult.getRetDetail());
                if (msg != null && msg.getRespcode() == 200) {
                    param = msg.getJson();
                    if (!StringUtils.isEmpty(param)) {

                        AdOrderBean adOrderBean = JSON.parseObject(param, AdOrderBean.class);
                        if (adOrderBean != null) {
                            //保存返回的信息
                            adInfoBean = adOrderBean.getAdInfo();
                            pay(adOrderBean, adPrice, payType, loadDialog);

                        } else {
                            loadDialog.loadFailed();
                        }

                    } else {
                        loadDialog.loadFailed();
                    }
                } else {//200以外的错误
                    if(loadDialog != null){
                        loadDialog.loadFailed();
                    }

                }
            }

            @Override
            public void onFailure(HttpEntity e) throws IOException {
                if(loadDialog != null){
                    loadDialog.loadFailed();
                }
            }
        });
    }

    /**
     * Maps a numeric status to a toast using the application context: 0 means success and is the
     * only case that sets status "200" and finishes, -2 reports a user cancel, and any other value
     * reports failure.
     */
    public void payCallBackMessage(Integer status) {
        if (status == 0) {   //支付成功
            ToastUtil.getInstance(VallarexApp.getContextObject()).showIcon("支付成功");

            Intent intent = new Intent();
            intent.putExtra("status", "200");
            setResult(RESULT_CODE, intent);
            finish();
        } else if (status == -2) {
            ToastUtil.getInstance(VallarexApp.getContextObject()).showIcon("用户取消");
        } else {
            ToastUtil.getInstance(VallarexApp.getContextObject()).showIcon("支付失败");
        }
    }


    /**
     * Closes any open loading dialog before the activity finishes, so the dialog is not left
     * showing over a finishing window; this covers every finish() path, including back and the
     * payment listener.
     */
    @Override
    public void finish() {
        if(loadDialog != null){
            loadDialog.close();
        }
        super.finish();
    }

    /**
     * Requires a logged-in user with an id above 0; otherwise the dialog is marked failed. The id
     * goes from Long to Integer through its string form, for example 42L to "42" to 42. Area
     * prices and getPrice() come from the price bean, and the category, info id and area come from
     * the saved ad.
     */
    private void pay(final AdOrderBean adOrderBean, final AdPriceBean orderPriceBean, final Integer payType, final LoadingDialog loadDialog) {
        Long userId = VallarexApp.getUser_2().getUserId();
        if (userId != null && userId > 0) {
            PaymentInfoBean paymentInfo = new PaymentInfoBean();
            paymentInfo.setUserId(Integer.valueOf(userId + ""));
            paymentInfo.setLstAreaPrice(orderPriceBean.getLstAreaPrice());
            paymentInfo.setTotalPrice(orderPriceBean.getPrice());
            paymentInfo.setCategoryId(adOrderBean.getAdInfo().getCategoryId());
            paymentInfo.setInfoId(adOrderBean.getAdInfo().getInfoId());
            paymentInfo.setAreaId(adOrderBean.getAdInfo().getAreaId());
            paymentInfo.setPayChannel(payType);
            Integer type = adOrderBean.getAdInfo().getType();
            // For goods ads the merchant id is added when app-wide merchant info exists; if it is
            // missing, the order is sent without it.
            if (type != null && type == 2) {//type=2为卖商品
                MerchantInfoBean merchantInfo = VallarexApp.getMerchantInfo();
                if (merchantInfo == null) {
                } else {
                    paymentInfo.setMerchantId(merchantInfo.getMerchantId());
                }
            }
            HashMap<String, String> param = new HashMap<>();
            param.put("paymentInfo", JSON.toJSONString(paymentInfo));
            // Requests the order through orderAdPay. With respcode 200 and non-empty JSON, the
            // dialog is closed and the parsed AdPayResult goes to the payment start call chosen by
            // payType. From then on the outcome arrives only through jPayListener, and a payType
            // other than 1 or 2 starts nothing.
            ApiService.doPost(this, ApiService.ORDER_URI, param, ApiManager.orderAdPay, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity HttpResult) throws IOException {
                    HttpResultModel msg = HttpResult.getDecodeRetDetail(HttpResult.getRetDetail());
                    if (msg != null && msg.getRespcode() == 200) {
                        String param = msg.getJson();
                        if (param == null || "".equals(param)) {
                            loadDialog.loadFailed();
                        } else {
                            loadDialog.close();
                            //支付
                            AdPayResult payResult = JSON.parseObject(param, AdPayResult.class);
                            if (payType == 1) { //微信支付
                                IPayLogic.getIntance(PayAdInfoActivity.this).startWXPay(payResult, jPayListener);
                            } else if (payType == 2) {
                                IPayLogic.getIntance(PayAdInfoActivity.this).startAliPay(payResult, jPayListener);
                            }
                        }
                    } else {
                        loadDialog.loadFailed();
                    }
                }

                @Override
                public void onFailure(HttpEntity e) throws IOException {
                    if(loadDialog != null){
                        loadDialog.loadFailed();
                    }
                }
            });
        } else {
            loadDialog.loadFailed();
        }
    }
}
