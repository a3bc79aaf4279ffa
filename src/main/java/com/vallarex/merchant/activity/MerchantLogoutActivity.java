/*
 * Lets a merchant cancel their merchant account: it shows an explanatory web page and a cancel
 * button, and runs the cancellation only after the user confirms and passes a phone code check.
 * The button leads to a confirmation dialog and then to AppAction.checkPhoneCode, tagged with this
 * screen's action code; the check's result comes back on the "user_check_phone" event bus channel,
 * whose observer is registered in onCreate. That observer checks the tag and the phone number,
 * shows a progress dialog and posts the cancellation. On success the stored merchant is deleted,
 * the stored user is turned back into a plain user, other screens are told through a bus action,
 * and the screen closes. The embedded web view is paused, resumed and destroyed together with the
 * activity.
 */
package com.vallarex.merchant.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.fragment.UserFragment;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.AppAction;
import com.vallarex.merchant.util.MerchantAuditBusAction;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MerchantLogoutActivity extends BaseActivity {

    /**
     * Wraps the web view holding the explanation page; its lifecycle is driven from onPause,
     * onResume and finish.
     */
    protected AgentWeb mAgentWeb;

    public static final int RESULT_CODE = 9009;

    /**
     * Progress dialog for the cancellation request; created in the bus observer and closed in
     * finish.
     */
    private LoadingDialog loadDialog;

    /**
     * Tag that marks phone checks started here, so results meant for other screens are ignored.
     */
    private final String offMerchantCode = "MerchantLogoutActivity";

    private LoadingLayout mLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_logout_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        //注册livedatabus
        getLiveDataBus();
        initView();
    }

    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mLoadingLayout = (LoadingLayout)findViewById(R.id.loading_layout);
        // The loading view stays until the web page starts loading.
        mLoadingLayout.showLoading();
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.web_view);
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent( linearLayout,new LinearLayout.LayoutParams(-1,-1))
                .useDefaultIndicator(0,0)
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page,-1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go("http://www.shop.example/app/static/useroff.html");
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped so only one dialog opens.
                if(!NoDoubleClickUtil.isDoubleClick()) {
                    AlterDialog.newInstance("注销账户","确定注销当前商户？", "确认", "取消", new AlterDialog.CallBack() {
                        @Override
                        public void onNegative() {
                            UserInfoBean userInfoBean = VallarexApp.getUser_2();
                            if(userInfoBean != null && userInfoBean.getPhoneNum() != null) {
                                AppAction.checkPhoneCode(MerchantLogoutActivity.this, MerchantLogoutActivity.this, userInfoBean.getPhoneNum(), offMerchantCode);
                            }else{
                                ToastUtil.getInstance(MerchantLogoutActivity.this).showIcon("用户异常，请重新登录");
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show(getSupportFragmentManager(),"alertDialog");
                }
            }
        });
    }

    private void getLiveDataBus(){
        LiveEventBus.get("user_check_phone", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // The event's payload is the verified phone number.
                String phoneNum = (String)appLiveEvent.getBusObject();
                if(phoneNum == null || appLiveEvent.getFromAction() == null){
                    return;
                }
                // Only events tagged with this screen's action code are handled.
                if(!offMerchantCode.equals(appLiveEvent.getFromAction())){
                    return;
                }
                UserInfoBean userInfoBean = VallarexApp.getUser_2();
                // The verified number must match the logged-in user's number.
                if(phoneNum == null || !phoneNum.equals( userInfoBean.getPhoneNum())){
                    return;
                }
                MerchantInfoBean merchantInfoBean = VallarexApp.getMerchantInfo();
                if(merchantInfoBean == null){
                    return;
                }
                // Any earlier dialog is closed first so two progress dialogs never stack.
                if(loadDialog != null){
                    loadDialog.close();
                    loadDialog = null;
                }
                loadDialog = new LoadingDialog(MerchantLogoutActivity.this);
                loadDialog.setLoadingText("注销中..")
                        .setSuccessText("注销成功")//显示加载成功时的文字
                        .setFailedText("注销失败")
                        .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                        .closeSuccessAnim()
                        .closeFailedAnim()
                        .setRepeatCount(0)
                        .show();
                // The merchant id comes from the stored merchant info, not from the user record.
                merchantOff(merchantInfoBean.getMerchantId());
            }
        });
    }

    private void merchantOff(Integer merchantId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("merchantId", merchantId+"");
        ApiService.doPost(MerchantLogoutActivity.this, ApiService.USER_URI, params, "qd.app.user.merchant.off", new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity e) throws IOException {
                HttpResultModel resultModel = e.getDecodeRetDetail(e.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    if (loadDialog != null) {
                        loadDialog.loadSuccess();
                    }
                    //更新数据库
                    UserInfoService userInfoService = VallarexApp.getUserInfoService();
                    // Local state changes only after the server confirms: the stored merchant is
                    // removed and the user record is reset to role 1 with no merchant audit value,
                    // then saved.
                    VallarexApp.getMerchantService().deleteMerchant();
                    UserInfoBean userInfoBean = VallarexApp.getUser_2();
                    if(userInfoBean != null && userInfoService != null){
                        userInfoBean.setUserRole(1);//普通用户
                        userInfoBean.setMerchantAudit(null);
                        userInfoService.updateUserInfo(userInfoBean);
                    }
                    //发布消息
                    MerchantAuditBusAction.merchantOff(UserFragment.actionCode);
                    finish();
                } else {
                    // With a dialog present the failure shows in the dialog; the server message or
                    // a generic text is toasted only when no dialog exists.
                    if (loadDialog != null) {
                        loadDialog.loadFailed();
                    } else {
                        if (resultModel != null && resultModel.getMessage() != null && !"".equals(resultModel.getMessage())) {
                            ToastUtil.getInstance(MerchantLogoutActivity.this).showIcon(resultModel.getMessage());
                        } else {
                            ToastUtil.getInstance(MerchantLogoutActivity.this).showIcon("服务错误请稍后重试");
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity e) throws IOException {
                // Transport failures only mark the dialog as failed; the screen stays open for
                // another attempt.
                if (loadDialog != null) {
                    loadDialog.loadFailed();
                }
            }
        });
    }

    /**
     * Field initializers run before onCreate, so this client and the chrome client below already
     * exist when initView hands them to AgentWeb.
     */
    private WebViewClient mWebViewClient = new WebViewClient(){

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Content is revealed as soon as the page begins to load rather than when it finishes.
            mLoadingLayout.showContent();
        }

    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };

    @Override
    public void onPause() {
        // The web view is paused before the activity, and in onResume it is resumed before the
        // activity.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void finish() {
        // The progress dialog is closed before the activity finishes so it does not outlive its
        // window.
        if (loadDialog != null) {
            loadDialog.close();
            loadDialog = null;
        }
        // The web view is destroyed on every exit that goes through finish, including the one
        // after a successful cancellation.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.finish();
        overridePendingTransition(0,R.anim.cp_push_bottom_out);
    }

}
