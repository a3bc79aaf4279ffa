/*
 * Runs a phone-and-verification-code login screen whose login button is enabled only when the
 * isPich toggle is on, the phone field has 11 characters and the code field has more than 3.
 * onCreate binds the views, registers the event-bus observers and then shows a privacy dialog
 * unless acceptance was already saved. The send-code button starts a 60-second countdown that
 * blocks resending until it ends. A successful login parses the response into a UserInfoBean,
 * saves it and restarts MainActivity in a fresh task. A "user_select_area" bus event instead sends
 * the chosen area to the server and then finishes this screen.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.dialog.PrivacyDialog;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.ActivityManagerUtils;
import com.vallarex.merchant.util.ActivityUtil;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.StringUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;

public class LoginPhoneActivity extends BaseActivity {

    /**
     * Opened in onCreate on the file "isDAgreePrivacy"; the boolean under the same key records
     * privacy acceptance, so this must be assigned before showAgreePrivacy reads it.
     */
    private SharedPreferences usePreferences;

    private Animation shake;
    /**
     * Starts true and is flipped by each pickOnClick; both text watchers and checkPhoneAndCheckNum
     * need it true before the login button can be enabled.
     */
    private boolean isPich = true;

    private ImageView imgViewPich;
    private TextView textView1,textView2;

    private RelativeLayout btnLogin;
    private RelativeLayout layoutPhoneNum,layoutPhoneCheck;
    private EditText phoneNum;
    private EditText phoneCheckNum;
    private TextView phoneError;
    private TextView checkError;
    private ImageView mPhoneClearAllBtn;//输入框后面的"×"
    private ImageView mCheckClearAllBtn;//输入框后面的"×"
    private TextView btnSendCheck;
    private LoadingDialog loadDialog;

    public final static int AREA_REQUEST_CODE = 100;
    public final static int RESULT_CODE = 200;
    /**
     * Compared with the fromAction of each bus event, so only events tagged for this screen are
     * acted on.
     */
    public final static String actionCode = "loginPhoneActivity";
    private Context context;
    /**
     * Stays null until a login response is parsed; the area observer later writes the chosen area
     * into this object and passes it to updateUserCity.
     */
    private UserInfoBean userInfoResult;
    /**
     * Read once from the intent and forwarded to AppBusAction.loginResultAction after a successful
     * area update; it may be null when the extra is absent.
     */
    private String fromAction;
    /**
     * Set by the watchers, pickOnClick and checkPhoneAndCheckNum; loginBtnStyle paints it, and the
     * login click does nothing while it is false.
     */
    private boolean isLogin = false;
    private boolean isCheck = true;//验证码是否允许发送
    /**
     * 60 000 ms; with the 1000 ms interval used in initView the send button counts down for about
     * 60 seconds.
     */
    private static final int WAIT_TIME = 60*1000;
    private TimeCount waitTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_phone_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.colorPrimary), 0);
        StatusBarUtil.setDarkMode(this);
        // Kept for the click and HTTP callbacks, which build dialogs and toasts from it.
        context = this;
        initExtra();
        getLiveDataBus();
        initView();
        // The preferences are opened after initView, but they must be opened before
        // showAgreePrivacy, which reads them on the next line.
        usePreferences = getSharedPreferences("isDAgreePrivacy", 0);
        showAgreePrivacy();
    }

    private void initExtra() {
        Intent intent = getIntent();
        fromAction = intent.getStringExtra("fromAction");
    }

    private void initView(){
        this.imgViewPich = (ImageView)findViewById(R.id.btn_pich_img);
        this.textView1 = (TextView)findViewById(R.id.textView_1);
        this.textView2 = (TextView)findViewById(R.id.textView_2);
        this.btnLogin = (RelativeLayout) findViewById(R.id.btn_lgoin);
        this.phoneNum = (EditText)findViewById(R.id.login_phone);
        this.phoneCheckNum = (EditText)findViewById(R.id.login_phone_check);
        this.phoneError = (TextView)findViewById(R.id.phone_error);
        this.checkError = (TextView)findViewById(R.id.check_error);
        this.btnSendCheck = (TextView)findViewById(R.id.btn_send_check);
        this.layoutPhoneNum = (RelativeLayout)findViewById(R.id.layout_phone_num);
        this.layoutPhoneCheck = (RelativeLayout)findViewById(R.id.layout_phone_check);
        this.mPhoneClearAllBtn = (ImageView) findViewById(R.id.phone_clear_all);
        this.mCheckClearAllBtn = (ImageView) findViewById(R.id.check_clear_all);
        this.shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        this.waitTimer = new TimeCount(WAIT_TIME, 1000);
        initOnClick();
    }

    /**
     * Reads the stored flag with a default of false, so a first launch always shows the dialog.
     * Agreeing persists true, which skips the dialog on later launches; cancelling closes this
     * screen. The returned value is the flag as read before the dialog, so it is false on a first
     * launch even if the user then agrees.
     */
    private boolean showAgreePrivacy() {
        boolean flag = usePreferences.getBoolean("isDAgreePrivacy", false);
        if(!flag){
            PrivacyDialog.newInstance(new PrivacyDialog.CallBack() {
                @Override
                public void onNegative() {
                    SharedPreferences.Editor editor = usePreferences.edit();
                    editor.putBoolean("isDAgreePrivacy", true);
                    // commit writes synchronously, so the flag is stored before the callback
                    // returns.
                    editor.commit();
                }

                @Override
                public void onCancel() {
                    LoginPhoneActivity.this.finish();
                }
            }).show(getSupportFragmentManager(), "isDAgreePrivacy");
        }
        return flag;
    }

    @Override
    public void finish() {
        // Closes any loading dialog still open before the activity ends, whatever path leads to
        // finish.
        if(loadDialog!=null){
            loadDialog.close();
        }
        super.finish();
    }

    private void initOnClick(){
        findViewById(R.id.login_pop_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.hideKeyboard(findViewById(R.id.login_pop_layout), LoginPhoneActivity.this);
            }
        });
        findViewById(R.id.btn_off_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPhoneActivity.this.finish();
                // Ends with no enter animation (0) and the slide-down exit animation.
                LoginPhoneActivity.this.overridePendingTransition(0,R.anim.cp_push_bottom_out);
            }
        });
        findViewById(R.id.btn_legal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app web page with a title, a fixed page address and a share flag;
                // the privacy link below also sends "referpage".
                Intent intent = new Intent(LoginPhoneActivity.this,WebPageActivity.class);
                intent.putExtra("title",getResources().getString(R.string.menu_protocol));
                intent.putExtra("url","http://merchant-app.example/app/129/static/sla_use.html");
                intent.putExtra("share","1");
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_privacy_protction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginPhoneActivity.this,WebPageActivity.class);
                intent.putExtra("title",getResources().getString(R.string.menu_privacy_protection));
                intent.putExtra("url","http://merchant-app.example/app/129/static/sla_private.html");
                intent.putExtra("share","1");
                intent.putExtra("referpage","3.4");
                startActivity(intent);
            }
        });
        // The image and textView_1 both toggle through pickOnClick, so either can be tapped.
        findViewById(R.id.btn_pich_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOnClick();
            }
        });
        findViewById(R.id.textView_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOnClick();
            }
        });
        // On every edit this hides or shows the clear button, hides the phone error and recomputes
        // isLogin from lengths only. For example, "12345678901" (11 characters) with code "1234"
        // (4 > 3) and isPich true enables login, while a 10-character phone or a 3-character code
        // disables it.
        phoneNum.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mPhoneClearAllBtn.setVisibility(View.GONE);
                } else {
                    mPhoneClearAllBtn.setVisibility(View.VISIBLE);
                }
                phoneNumError(false);
                String checkNum = phoneCheckNum.getText().toString();
                if(isPich&&(checkNum!=null&&checkNum.length()>3)&&s.length()==11){
                    isLogin = true;
                    loginBtnStyle();
                }else{
                    isLogin = false;
                    loginBtnStyle();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
        // Setting empty text fires the phone watcher, which hides this button and disables login.
        mPhoneClearAllBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                phoneNum.setText("");
            }
        });
        mCheckClearAllBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                phoneCheckNum.setText("");
            }
        });
        // Mirrors the phone watcher with the roles swapped: the code must be longer than 3
        // characters and the phone exactly 11.
        phoneCheckNum.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mCheckClearAllBtn.setVisibility(View.GONE);
                } else {
                    mCheckClearAllBtn.setVisibility(View.VISIBLE);
                }
                checkNumError(false);
                String phone = phoneNum.getText().toString();
                if(isPich&&(phone!=null&&phone.length()==11)&&s.length()>3){
                    isLogin = true;
                    loginBtnStyle();
                }else{
                    isLogin = false;
                    loginBtnStyle();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
        btnSendCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap when NoDoubleClickUtil reports a repeat click.
                if (NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                // isCheck is cleared before sending. TimeCount.onFinish, or a number rejected
                // before sending, sets it back to true.
                if(isCheck){
                    isCheck = false;
                    sendPhoneCheck();
                }else{
                    return;
                }
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止重复点击
                if (NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                if(isLogin){
                    // Re-validates with checkPhoneAndCheckNum, which adds the isMobiPhoneNum
                    // format check. An 11-character value that fails that check stops here and
                    // greys the button.
                    if(!checkPhoneAndCheckNum()){
                        return;
                    }
                    // Any earlier dialog is closed first so only one loading dialog exists, and
                    // finish and the bus observer act on the current one.
                    if(loadDialog!=null){
                        loadDialog.close();
                    }
                    loadDialog = new LoadingDialog(context);
                    loadDialog
                            .setLoadingText("登陆中..")
                            .setSuccessText("登录成功")
                            .setFailedText("登录失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();
                    String phone = phoneNum.getText().toString();
                    String code = phoneCheckNum.getText().toString();
                    HashMap<String,String> data = new HashMap<String,String>();
                    data.put("code",code);
                    data.put("phone",phone);

                    ApiService.doPost(LoginPhoneActivity.this, ApiService.USER_URI, data, ApiManager.userMerchantLogin, new HttpCallback() {
                        @Override
                        public void onSuccess(HttpEntity responseBody) throws IOException {
                            // Success needs a decoded model with respcode 200; any other result
                            // marks the dialog failed, disables login and shakes the code error.
                            HttpResultModel httpResultModel = responseBody.
                                    getDecodeRetDetail(responseBody.getRetDetail());
                            if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                                String retjson = httpResultModel.getJson() ;
                                // With respcode 200 but a null or empty json, no branch runs and
                                // the loading dialog is left as it is.
                                if (retjson != null && !StringUtils.isEmpty(retjson)) {
                                    userInfoResult = JSON.parseObject(retjson, UserInfoBean.class);
                                    //属于手机号登录，如果无用户不能新增，提示不存在
                                    if(userInfoResult.getUserArea()==null||userInfoResult.getUserArea().getAreaId()<=0){
                                        loadDialog.loadFailed();
                                        ToastUtil.getInstance(context).showIcon("用户不存在，登陆错误");
                                    }else{
                                        loadDialog.loadSuccess();
                                        VallarexApp.getUserInfoService().saveUser(userInfoResult);
                                        ToastUtil.getInstance(LoginPhoneActivity.this).showIcon("登录成功");
                                        Intent intent = new Intent(LoginPhoneActivity.this,MainActivity.class);
                                        // The "vallarexBundle" received by this screen is
                                        // forwarded unchanged to MainActivity.
                                        if(LoginPhoneActivity.this.getIntent().getBundleExtra("vallarexBundle")!=null){
                                            intent.putExtra("vallarexBundle",
                                                    LoginPhoneActivity.this.getIntent().getBundleExtra("vallarexBundle"));
                                        }
                                        // NEW_TASK with CLEAR_TASK makes MainActivity the root of
                                        // a fresh task, removing this screen and any others from
                                        // the back stack.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        ActivityManagerUtils.getInstance().finishActivity(LoginPhoneActivity.class);
                                    }
                                }
                            } else {
                                loadDialog.loadFailed();
                                isLogin = false;
                                loginBtnStyle();
                                checkNumError(true);
                            }
                        }

                        @Override
                        public void onFailure(HttpEntity responseBody) throws IOException {
                            // Only closes the dialog; isLogin stays true, so the user can tap
                            // login again.
                            loadDialog.close();
                            ToastUtil.getInstance(context).showIcon("服务器出错，请稍后重试");
                        }
                    });
                }
            }
        });
    }

    /**
     * An invalid phone restores isCheck so the button can be retried, then shows the error and
     * re-evaluates login. A valid phone starts the countdown and disables login before the
     * request, and the empty callbacks mean the countdown runs whatever the server answers. Login
     * stays disabled until a field changes.
     */
    private void sendPhoneCheck(){
        String phone = phoneNum.getText().toString();
        if(!StringUtil.isMobiPhoneNum(phone)){
            isCheck = true;
            phoneNumError(true);
            // Because isMobiPhoneNum just failed, this call always sets isLogin to false and
            // repaints the button.
            checkPhoneAndCheckNum();
            return;
        }else{
            this.waitTimer.start();
            phoneNumError(false);
            isLogin = false;
            loginBtnStyle();
        }

        HashMap<String,String> data = new HashMap<String,String>();
        data.put("phone",phone);
        ApiService.doPost(this, ApiService.USER_URI, data, ApiManager.phone_checkCode, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity responseBody) throws IOException {

            }

            @Override
            public void onFailure(HttpEntity responseBody) throws IOException {

            }
        });

    }

    /**
     * true paints the error background, shows the label and plays the shake; false restores the
     * normal background. The phone watcher calls it with false on every keystroke.
     */
    private void phoneNumError(boolean isShow){
        if(isShow){
            layoutPhoneNum.setBackgroundResource(R.drawable.edit_text_error_runded);
            phoneError.setVisibility(View.VISIBLE);
            phoneError.startAnimation(shake);
        }else{
            layoutPhoneNum.setBackgroundResource(R.drawable.edit_text_runded);
            phoneError.setVisibility(View.GONE);
        }
    }

    /**
     * Same as phoneNumError but for the code field; it is shown when the server rejects a login.
     */
    private void checkNumError(boolean isShow){
        if(isShow){
            layoutPhoneCheck.setBackgroundResource(R.drawable.edit_text_error_runded);
            checkError.setVisibility(View.VISIBLE);
            checkError.startAnimation(shake);
        }else{
            layoutPhoneCheck.setBackgroundResource(R.drawable.edit_text_runded);
            checkError.setVisibility(View.GONE);
        }
    }

    /**
     * Turning the toggle off greys both texts and disables login whatever the fields hold. Turning
     * it on whitens them and enables login only if checkPhoneAndCheckNum passes.
     */
    private void pickOnClick(){
        if(isPich){
            isPich = false;
            imgViewPich.setImageResource(R.mipmap.icon_pich_out);
            imgViewPich.setTag(R.mipmap.icon_pich_out);
            textView1.setTextColor(getResources().getColor(R.color.text_memo_color));
            textView2.setTextColor(getResources().getColor(R.color.text_memo_color));
            isLogin = false;
            loginBtnStyle();

        }else{
            isPich = true;
            imgViewPich.setImageResource(R.mipmap.icon_pitch_on);
            imgViewPich.setTag(R.mipmap.icon_pitch_on);
            textView1.setTextColor(getResources().getColor(R.color.white));
            textView2.setTextColor(getResources().getColor(R.color.white));
            //重新选择后检验手机号码和验证码
            boolean isPA = checkPhoneAndCheckNum();
            if(isPA)
            {
                isLogin = true;
                loginBtnStyle();
            }
        }
    }

    private void loginBtnStyle(){
        if(isLogin){
            btnLogin.setBackgroundResource(R.drawable.login_in_runded);
        }else{
            btnLogin.setBackgroundResource(R.drawable.login_out_runded);
        }
    }

    /**
     * Stricter than the watchers, because it also requires isMobiPhoneNum. It sets isLogin and
     * repaints the button as a side effect and returns the new value.
     */
    private boolean checkPhoneAndCheckNum(){
        String phone = phoneNum.getText().toString();
        String checkNum = phoneCheckNum.getText().toString();
        if(isPich&&(phone!=null&&checkNum!=null)
                &&(phone.length()==11&&checkNum.length()>3)
                &&StringUtil.isMobiPhoneNum(phone))
        {
            isLogin = true;
            loginBtnStyle();
        }else{
            isLogin = false;
            loginBtnStyle();
        }
        return isLogin;
    }


    /**
     * Both observers are bound to this activity's lifecycle. The area observer ignores a null area
     * and events whose fromAction differs from actionCode.
     */
    private void getLiveDataBus() {
        LiveEventBus.get("user_select_area", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveObject) {
                AreaBean areaBean = (AreaBean) liveObject.getBusObject();
                // This local shadows the field; updateUserCity still forwards the field read from
                // the intent.
                String fromAction = liveObject.getFromAction();
                if(areaBean==null){
                    return;
                }
                //选择区域
                if(fromAction!=null&&actionCode.equals(fromAction)){
                    if (areaBean!=null) {
                        userInfoResult.setUserArea(areaBean);
                        updateUserCity(userInfoResult);
                    } else {
                        finish();
                    }
                }
            }
        });

        // A close event tagged for this screen marks the loading dialog failed, if one exists.
        LiveEventBus.get("user_close_page", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveObject) {
                String fromAction = liveObject.getFromAction();
                //选择区域
                if(fromAction!=null&&actionCode.equals(fromAction)){
                    if(loadDialog!=null){
                        loadDialog.loadFailed();
                    }
                }
            }
        });

    }

    /**
     * 用户区域信息更新
     */
    private void updateUserCity(final UserInfoBean updateUserInfo){
        // Ids are sent as strings by concatenation, so area id 5 becomes "5". Success saves the
        // user, reports the result through AppBusAction and finishes. A failed request shows a
        // toast and finishes. An exception while building the request, such as a null area, shows
        // a toast and logs it, and leaves the screen open.
        if(updateUserInfo!=null){
            try{
                HashMap<String,String> data = new HashMap<String,String>();
                data.put("areaId","" + updateUserInfo.getUserArea().getAreaId());
                data.put("userId","" + updateUserInfo.getUserId());
                ApiService.doPost(this, ApiService.USER_URI, data, ApiManager.userUpdateArea, new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity responseBody) throws IOException {
                        if(loadDialog!=null){
                            loadDialog.loadSuccess();
                        }
                        VallarexApp.getUserInfoService().saveUser(updateUserInfo);
                        ToastUtil.getInstance(LoginPhoneActivity.this).showIcon("登录成功");
                        AppBusAction.loginResultAction(userInfoResult,fromAction);
                        LoginPhoneActivity.this.finish();
                    }
                    @Override
                    public void onFailure(HttpEntity responseBody) throws IOException {
                        ToastUtil.getInstance(LoginPhoneActivity.this).showIcon("登录失败");
                        LoginPhoneActivity.this.finish();
                    }
                });
            } catch (Exception ex) {
                ToastUtil.getInstance(LoginPhoneActivity.this).showIcon("登录失败");
                Log.e("update user item", ex.getLocalizedMessage());
            }
        }
    }

    /* 定义一个倒计时的内部类 */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the normal colour and the resend label; resetting isCheck lets the send
            // button work again.
            btnSendCheck.setTextColor(getResources().getColor(R.color.text_color));
            btnSendCheck.setText("重新发送");
            isCheck = true;
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            btnSendCheck.setTextColor(getResources().getColor(R.color.text_memo_color));
            // Integer division truncates, so 42 300 ms left shows 42s.
            btnSendCheck.setText("重新发送("+millisUntilFinished/1000+"s)");
        }
    }
}
