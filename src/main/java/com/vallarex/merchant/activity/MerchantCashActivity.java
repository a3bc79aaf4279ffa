/*
 * Drives the merchant withdrawal screen: on creation it loads the merchant's linked WeChat profile
 * and account balance, then lets the user enter an amount and submit a withdrawal, or re-link
 * WeChat. All amounts are handled as integer cents (the balance field, the 1000 minimum and the
 * 500000 cap), while the input box holds a decimal yuan value. The balance response fills
 * maxBlancePrice, which both the submit and the "withdraw all" handlers read. Linking runs in
 * stages: a phone-code check tagged with wxBindActionCode, then a bus event that starts WeChat
 * OAuth, then an upload of the returned profile. The withdrawal and linking flows share one
 * LoadingDialog field.
 */
package com.vallarex.merchant.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.MerchantExtendBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.wallet.MerchantAccountBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.AppAction;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.DateUtils;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.StringUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.social.AuthApi;
import com.vallarex.social.model.User;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

/**
 * 商户提现
 */
public class MerchantCashActivity extends BaseActivity{

    /**
     * 全局动作名称
     */
    public static final String actionCode = "MerchantCashActivity";

    /**
     * 绑定的微信
     */
    private final String wxBindActionCode = actionCode + ".wx.bind";

    /**
     * Read once in initView; its merchantId goes into every request and its phone number gates the
     * WeChat linking flow.
     */
    private UserInfoBean userInfoBean;

    /**
     * 微信昵称
     */
    private TextView wxTextView;

    /**
     * 微信头像
     */
    private ImageView wxImage;

    /**
     * 微信绑定
     */
    private TextView wxButton;

    /**
     * 总金额
     */
    private TextView txtTotal;

    /**
     * 输入的金额
     */
    private EditText eDitCashPrice;

    /**
     * 清空输入框
     */
    private ImageView cashClearAll;

    /**
     * 全部提现按钮
     */
    private TextView txtTotalCash;

    /**
     * 输入金额提示
     */
    private LinearLayout txtPriceTip;

    /**
     * 输入金额错误
     */
    private TextView txtPriceError;

    /**
     * 提现时间提示
     */
    private TextView txtPriceMemo;

    /**
     * Filled by the merchantExtend query or by the authWx response after linking; wxPayData
     * renders whatever is current here.
     */
    private MerchantExtendBean merchantWxExtendBean;

    /**
     * Last parsed account response; its balance, withdrawSpace and withdrawDate drive the total
     * and the memo text.
     */
    private MerchantAccountBean merchantAccountBean;

    /**
     * Largest withdrawable amount in cents, min(balance, 500000); stays null until the balance
     * query succeeds with a non-null balance, which blocks submission.
     */
    private Integer maxBlancePrice;

    /**
     * Shared by the withdrawal and linking flows; each flow closes and replaces any previous
     * instance before showing its own, and finish closes it.
     */
    private LoadingDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView resolves every view with
        // findViewById and the network callbacks later write into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_cash_activity);
        StatusBarUtil.setColorForSwipeBack(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);

        initView();

        // Registered with the activity as lifecycle owner, so the phone-check observer follows
        // this screen's lifecycle.
        getLiveDataBus();
    }

    /**
     * 初始化页面
     */
    private void initView() {

        // The views below are bound before either query starts, so the async callbacks always find
        // non-null fields.
        userInfoBean = VallarexApp.getUser_2();
        ((TextView)findViewById(R.id.head_title)).setText("商家提现");

        wxTextView = findViewById(R.id.text_wx);
        wxImage = findViewById(R.id.img_weixin);
        wxButton = findViewById(R.id.btn_wx);

        txtTotal = findViewById(R.id.txt_total);
        eDitCashPrice = findViewById(R.id.cash_price);
        cashClearAll = findViewById(R.id.cash_clear_all);

        txtTotalCash = findViewById(R.id.txt_total_cash);
        txtPriceTip = findViewById(R.id.txt_price_tip);
        txtPriceError = findViewById(R.id.txt_price_error);
        txtPriceMemo = findViewById(R.id.txt_price_memo);

        // Both queries run in parallel with no ordering between them; if user info is missing,
        // each one shows its own toast and returns.
        queryMerchantExtend();

        queryAccountTotal();

        initOnClick();
    }

    /**
     * 查询商家账户余额
     */
    private void queryAccountTotal() {

        // Without a merchant id no request is sent, so maxBlancePrice stays null and the submit
        // handler reports that the balance is not loaded.
        if(userInfoBean == null || userInfoBean.getMerchantId() == null){
            ToastUtil.getInstance(this).showIcon("商户信息异常,请重新登陆");
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        params.put("merchantId", userInfoBean.getMerchantId()+"");

        ApiService.doPost(this, ApiService.ORDER_MERCHANT_URI, params, ApiManager.merchantAccountInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {

                // Only a decoded result with respcode 200 updates the screen; other codes and
                // onFailure leave the total text and maxBlancePrice unchanged.
                HttpResultModel retModel = response.getDecodeRetDetail(response.getRetDetail());

                if (retModel != null && retModel.getRespcode()==200) {

                    merchantAccountBean = JSON.parseObject(retModel.getJson(), MerchantAccountBean.class);

                    if(merchantAccountBean != null){

                        if(merchantAccountBean.getBalance() != null){
                            // Caps the displayed and allowed amount in cents, e.g. a balance of
                            // 620000 shows and allows 500000, while 12345 shows and allows 12345.
                            if(merchantAccountBean.getBalance() > 500000){
                                //单次提现最高5000
                                txtTotal.setText(StringUtil.moneyMarketToString(500000));
                                maxBlancePrice = 500000;
                            }else{
                                txtTotal.setText(StringUtil.moneyMarketToString(merchantAccountBean.getBalance()));
                                maxBlancePrice = merchantAccountBean.getBalance();
                            }
                        }

                        Date now = new Date();

                        String petchTip = "";

                        // The memo is built from two optional parts: the cooldown text, plus the
                        // next allowed time when withdrawDate is still in the future; with both
                        // null the memo is set to empty.
                        if(merchantAccountBean.getWithdrawSpace() != null){
                            petchTip = merchantAccountBean.getWithdrawSpace()+"内不可重复提现";
                        }

                        if(merchantAccountBean.getWithdrawDate() != null){
                            // A past or current withdrawDate adds nothing, so the memo then shows
                            // only the cooldown text.
                            if(now.getTime() < merchantAccountBean.getWithdrawDate().getTime()){
                                petchTip += ", 请 " + DateUtils.getFormatDate(merchantAccountBean.getWithdrawDate(),DateUtils.fullPattern) + " 再次提现";
                            }
                        }

                        txtPriceMemo.setText(petchTip);
                    }
                }
            }
            @Override
            public void onFailure(HttpEntity response) throws IOException {
            }
        });

    }

    /**
     * 查询商户微信相关
     */
    private void queryMerchantExtend() {

        if(userInfoBean == null || userInfoBean.getMerchantId() == null){
            ToastUtil.getInstance(this).showIcon("商户信息异常,请重新登陆");
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        params.put("merchantId", userInfoBean.getMerchantId()+"");

        ApiService.doPost(this, ApiService.ORDER_MERCHANT_URI, params, ApiManager.merchantExtend, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {

                HttpResultModel retModel = response.getDecodeRetDetail(response.getRetDetail());

                if (retModel != null && retModel.getRespcode()==200) {

                    merchantWxExtendBean = JSON.parseObject(retModel.getJson(), MerchantExtendBean.class);

                    if(merchantWxExtendBean != null){
                        // Rendering only runs once a bean was parsed; a failed or empty response
                        // leaves the WeChat views as laid out.
                        wxPayData();
                    }
                }
            }
            @Override
            public void onFailure(HttpEntity response) throws IOException {
            }
        });

    }

    /**
     * 渲染微信信息
     */
    private void wxPayData() {
        // A null name still counts as linked and shows the fixed "already bound" text; a null head
        // leaves the image untouched.
        if(merchantWxExtendBean != null){
            if(merchantWxExtendBean.getName() != null) {
                wxTextView.setText(merchantWxExtendBean.getName());
            }else{
                wxTextView.setText("已经绑定微信账号");
            }

            if(merchantWxExtendBean.getHead() != null){

                RequestOptions options = new RequestOptions();
                // Crops the avatar to a circle and uses the launcher icon both while loading and
                // when the load fails.
                options = RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher);

                Glide.with(this)
                        .load(merchantWxExtendBean.getHead())
                        .apply(options)
                        .into(wxImage);
            }
        }

    }

    /**
     * 绑定点击事件
     */
    private void initOnClick() {

        //提现操作
        findViewById(R.id.cash_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns early when the utility reports a repeated click, so a fast double tap
                // cannot submit twice.
                if (NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }

                String stringPrice = eDitCashPrice.getText().toString();

                // Empty input is rejected before parsing; unparsable text such as "abc" is caught
                // below and gets the same prompt.
                if(stringPrice == null || "".equals(stringPrice)){
                    ToastUtil.getInstance(MerchantCashActivity.this).showIcon("请输入提现金额");
                    return;
                }

                int cashPrice;
                try {
                    // Converts yuan text to integer cents, e.g. "12.34" becomes 1234.
                    cashPrice = Math.round(Float.valueOf(stringPrice)*100);
                } catch (NumberFormatException e) {
                    ToastUtil.getInstance(MerchantCashActivity.this).showIcon("请输入提现金额");
                    return;
                }

                // Minimum is 1000 cents (10 yuan): "10" gives 1000 and passes, "9.99" gives 999
                // and is rejected.
                if(cashPrice < 1000){
                    ToastUtil.getInstance(MerchantCashActivity.this).showIcon("请输入大于10元的金额");
                    return;
                }

                // Checked before the upper bound so that comparing cashPrice against an unloaded
                // balance cannot throw.
                if(maxBlancePrice == null){
                    ToastUtil.getInstance(MerchantCashActivity.this).showIcon("余额未加载,请稍后重试");
                    return;
                }
                // E.g. with maxBlancePrice 500000, entering "6000" gives 600000 and is rejected,
                // with the cap shown in the message.
                if(cashPrice > maxBlancePrice){
                    ToastUtil.getInstance(MerchantCashActivity.this).showIcon("请输入小于"+StringUtil.moneyMarketToString(maxBlancePrice)+"的金额");
                    return;
                }

                // Closes a dialog left over from an earlier attempt or from linking before a new
                // one replaces it.
                if(loadDialog != null) {
                    loadDialog.close();
                    loadDialog = null;
                }

                loadDialog = new LoadingDialog(MerchantCashActivity.this);

                loadDialog.setLoadingText("提现中..")
                        .setSuccessText("提现成功")//显示加载成功时的文字
                        .setFailedText("提现失败")
                        .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                        .setShowTime(3000)
                        .closeSuccessAnim()
                        .closeFailedAnim()
                        .setRepeatCount(0)
                        .show();

                //调提现接口
                merchantCashPrice(cashPrice);
            }
        });

        //返回
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //全部提现
        txtTotalCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a positive balance is loaded; otherwise it fills the box with the
                // formatted cap and moves the cursor to the end.
                if(maxBlancePrice != null && maxBlancePrice > 0) {
                    String maxCashTotal = StringUtil.moneyMarketToString(maxBlancePrice);
                    eDitCashPrice.setText(maxCashTotal);
                    eDitCashPrice.setSelection(maxCashTotal.length());
                }
            }
        });

        //微信绑定操作
        wxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }

                if(userInfoBean == null || userInfoBean.getPhoneNum() == null){
                    ToastUtil.getInstance(MerchantCashActivity.this).showIcon("用户异常，请重新登录");
                    return;
                }

                // Tags the phone-code check with wxBindActionCode; the observer in getLiveDataBus
                // acts only on events carrying that tag.
                AppAction.checkPhoneCode(MerchantCashActivity.this,MerchantCashActivity.this,userInfoBean.getPhoneNum(),wxBindActionCode);

            }
        });

        eDitCashPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box hides the clear icon, and any text shows it.
                if (TextUtils.isEmpty(s)) {
                    cashClearAll.setVisibility(View.GONE);
                    //判断是否录入金额超出余额
                    if(s.toString()!=null && !"".equals(s.toString())) {
                        if (Float.valueOf(s.toString()) * 100 > maxBlancePrice) {
                            txtPriceTip.setVisibility(View.GONE);
                            txtPriceError.setVisibility(View.VISIBLE);
                        } else {
                            txtPriceTip.setVisibility(View.VISIBLE);
                            txtPriceError.setVisibility(View.GONE);
                        }
                        //判断小数点后两个数字
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                                eDitCashPrice.setText(s);
                                eDitCashPrice.setSelection(s.length());
                            }
                        }
                        // 首位为小数点时补0
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            eDitCashPrice.setText(s);
                            eDitCashPrice.setSelection(2);
                        }

                        //判断首位是否为0
                        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                eDitCashPrice.setText(s.subSequence(0, 1));
                                eDitCashPrice.setSelection(1);
                                return;
                            }
                        }
                    }
                } else {
                    cashClearAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        //清空操作
        cashClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the hint and error rows together with the text, so no error stays visible
                // on an empty box.
                eDitCashPrice.setText("");
                txtPriceTip.setVisibility(View.VISIBLE);
                txtPriceError.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 提交提现
     * @param total 金额
     */
    private void merchantCashPrice(int total) {

        // Expects total in cents; userInfoBean is non-null here because maxBlancePrice can only be
        // set after queryAccountTotal passed its merchant-id check.
        HashMap<String, String> params = new HashMap<>();

        params.put("merchantId", userInfoBean.getMerchantId()+"");
        params.put("total", total+"");

        ApiService.doPost(this, ApiService.ORDER_MERCHANT_URI, params, ApiManager.merchantWithdraw, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {

                HttpResultModel retModel = response.getDecodeRetDetail(response.getRetDetail());

                // On success the dialog shows success (or a toast if there is no dialog), a page
                // refresh keyed by actionCode is sent through AppBusAction, and the screen closes.
                if (retModel != null && retModel.getRespcode()==200) {

                    //成功操作
                    if(loadDialog != null) {
                        loadDialog.loadSuccess();
                    }else{
                        ToastUtil.getInstance(MerchantCashActivity.this).showIcon("提现成功");
                    }

                    AppBusAction.pageRefresh(actionCode);

                    finish();

                }else{

                    // On a non-200 result the dialog switches to failed, and the server's message
                    // is toasted only when it is non-empty.
                    if(loadDialog != null) {
                        loadDialog.loadFailed();
                    }

                    if(retModel != null && retModel.getMessage() != null && !"".equals(retModel.getMessage())){
                        ToastUtil.getInstance(MerchantCashActivity.this).showIcon(retModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity response) throws IOException {

                // A transport failure shows the dialog's failure state, or a plain toast when no
                // dialog exists.
                if(loadDialog != null) {
                    loadDialog.loadFailed();
                }else{
                    ToastUtil.getInstance(MerchantCashActivity.this).showIcon("提现失败");
                }

            }
        });
    }

    @Override
    public void finish() {
        // Closes any open withdrawal or linking dialog before the activity goes away, so it is not
        // left over a finished screen.
        if(loadDialog != null) {
            loadDialog.close();
        }
        super.finish();
    }

    /**
     * 微信授权回调
     */
    private AuthApi.OnAuthListener onAuthListener = new AuthApi.OnAuthListener() {
        @Override
        public void onComplete(int rCode, com.vallarex.social.model.User user) {
            // Only rCode 1 counts as success; any other code leaves the dialog as it is.
            // uploadWxData shows the result once the server answers.
            if(rCode == 1) {
                uploadWxData(user);
            }
        }

        @Override
        public void onError(int rCode, String error) {
            // Errors and cancellations both end the linking dialog in its failed state; without a
            // dialog each shows its own toast.
            if(loadDialog != null) {
                loadDialog.loadFailed();
            }else{
                ToastUtil.getInstance(MerchantCashActivity.this).showIcon("绑定失败");
            }
        }

        @Override
        public void onCancel(int rCode) {
            if(loadDialog != null) {
                loadDialog.loadFailed();
            }else{
                ToastUtil.getInstance(MerchantCashActivity.this).showIcon("取消绑定");
            }
        }
    };

    /**
     * 获取用户事件
     */
    private void getLiveDataBus(){
        //监听事件通知(判断手机号码验证码是否正确)
        LiveEventBus.get("user_check_phone", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {

                // The event payload is cast to String and treated as the phone number that passed
                // verification.
                String phoneNumber = (String)liveEvent.getBusObject();

                if(phoneNumber != null && liveEvent.getFromAction() != null) {
                    //处理微信绑定的验证码
                    if (wxBindActionCode.equals(liveEvent.getFromAction())) {
                        //验证通过后发起微信授权
                        if (phoneNumber != null && phoneNumber.equals(userInfoBean.getPhoneNum())) {

                            // Any dialog from a withdrawal attempt is replaced by the linking
                            // dialog, which the auth callbacks and uploadWxData later resolve.
                            if(loadDialog != null) {
                                loadDialog.close();
                                loadDialog = null;
                            }

                            loadDialog = new LoadingDialog(MerchantCashActivity.this);

                            loadDialog.setLoadingText("绑定中..")
                                    .setSuccessText("绑定成功")//显示加载成功时的文字
                                    .setFailedText("绑定失败")
                                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                    .setShowTime(3000)
                                    .closeSuccessAnim()
                                    .closeFailedAnim()
                                    .setRepeatCount(0)
                                    .show();

                            // onAuthListener receives the result; only its success path goes on to
                            // uploadWxData.
                            AuthApi.doOauthVerify(MerchantCashActivity.this, 1, onAuthListener, "");
                        }
                    }
                }
            }
        });
    }

    /**
     * 将微信信息上传
     * @param user 微信用户信息
     */
    private void uploadWxData(User user) {

        HashMap<String, String> params = new HashMap<>();

        // Sends the OAuth openid, nickname and avatar to the authWx endpoint on ORDER_URI, unlike
        // the other requests here, which use ORDER_MERCHANT_URI.
        params.put("merchantId", userInfoBean.getMerchantId()+"");
        params.put("openId", user.openid);
        params.put("nickName", user.nickName);
        params.put("headPic", user.avatar);

        ApiService.doPost(this, ApiService.ORDER_URI, params, ApiManager.authWx, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {

                HttpResultModel retModel = response.getDecodeRetDetail(response.getRetDetail());

                if (retModel != null && retModel.getRespcode()==200) {
                    // The response replaces the cached WeChat bean and is rendered at once, so the
                    // screen shows the new link without querying again.
                    merchantWxExtendBean = JSON.parseObject(retModel.getJson(), MerchantExtendBean.class);
                    wxPayData();

                    if(loadDialog != null) {
                        loadDialog.loadSuccess();
                    }
                    ToastUtil.getInstance(MerchantCashActivity.this).showIcon("绑定成功");
                } else {
                    // Any non-200 result or transport failure marks the dialog failed and also
                    // shows the "bind failed" toast.
                    if(loadDialog != null) {
                        loadDialog.loadFailed();
                    }
                    ToastUtil.getInstance(MerchantCashActivity.this).showIcon("绑定失败");
                }
            }
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                if(loadDialog != null) {
                    loadDialog.loadFailed();
                }
                ToastUtil.getInstance(MerchantCashActivity.this).showIcon("绑定失败");
            }
        });
    }


}
