/*
 * Drives an SMS phone-verification screen: the launching intent may supply a number to prefill and
 * lock, plus a fromAction tag that is passed back on completion and on close. The user ticks the
 * agreement, requests a code (guarded by a 60-second countdown), types it, and submits it to the
 * server for checking. Three shared flags coordinate the handlers: isPich for the agreement tick,
 * isLogin for whether submit is allowed (mirrored visually by loginBtnStyle), and isCheck for
 * whether a new code may be requested. A 200 response reports the verified number through
 * AppBusAction and finishes the activity.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.db.bean.UserInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.StringUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;

public class LoginPhoneCheckActivity extends BaseActivity{

    public static final int RESULT_CODE = 9001;

    /**
     * Holds the activity itself so the HTTP callbacks can build the loading dialog and toasts
     * without referring to the anonymous class.
     */
    private Context context;

    /** 触发启动登录页面 **/
    private String fromAction;

    /** 判断是否已同意协议 **/
    private boolean isPich=true;

    /** 判断是否可以登录 **/
    private boolean isLogin=false;

    /** 判断手机验证码是否可发送 **/
    private boolean isCheck=true;

    /** 加载动画 **/
    private LoadingDialog loadDialog;

    private ImageView imgViewPich,mPhoneClearAllBtn,mCheckClearAllBtn;
    private RelativeLayout layoutPhoneNum,layoutPhoneCheck,btnLogin;
    private TextView textView1,textView2,phoneError,checkError,btnSendCheck,btnSubmit;
    private EditText phoneNum,phoneCheckNum;
    /**
     * One shared shake animation, started by both phoneNumError and checkNumError when they show
     * an error hint.
     */
    private Animation shake;

    /** 倒计时 **/
    private TimeCount waitTimer;

    /** 手机验证码倒计时时间 **/
    private static final int WAIT_TIME = 1000 * 60;

    /** 手机号码 **/
    private String userPhone;

    /** 用户信息对象 **/
    private UserInfo userInfoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_phone_activity);
        StatusBarUtil.setLightMode(this);
        context=this;
        // The order matters: initExtra fills userPhone, which initView reads to prefill the field,
        // and initOnClick dereferences views that only initView assigns.
        initExtra();
        initView();
        initOnClick();
    }


    /**
     * Reads both extras. Either may be null when the launcher did not set them, and fromAction is
     * passed on unchecked to AppBusAction.
     */
    private void initExtra(){
        Intent intent = getIntent();
        userPhone=intent.getStringExtra("phoneNum");
        fromAction=intent.getStringExtra("fromAction");
    }

    /**
     * 初始化view
     */
    private void initView(){
        //基础标题栏
        View mBaseBar=findViewById(R.id.base_bar);
        //设置颜色
        setBaseBarColor(mBaseBar,getResources().getColor(R.color.transparent));
        //协议按钮图片
        imgViewPich =(ImageView)findViewById(R.id.btn_pich_img);
        //协议文字
        textView1 =findViewById(R.id.textView_1);
        textView2 =findViewById(R.id.textView_2);
        //登录按钮
        btnLogin =(RelativeLayout)findViewById(R.id.btn_lgoin);
        //手机号码输入框
        phoneNum =(EditText)findViewById(R.id.login_phone);
        //验证码输入框
        phoneCheckNum =(EditText)findViewById(R.id.login_phone_check);
        //手机号码错误提示
        phoneError =(TextView)findViewById(R.id.phone_error);
        //验证码错误提示
        checkError =(TextView)findViewById(R.id.check_error);
        //验证码发送按钮
        btnSendCheck =(TextView)findViewById(R.id.btn_send_check);
        //手机号码输入框布局
        layoutPhoneNum =(RelativeLayout) findViewById(R.id.layout_phone_num);
        //验证码输入框布局
        layoutPhoneCheck =(RelativeLayout) findViewById(R.id.layout_phone_check);
        //手机一键清除按钮
        mPhoneClearAllBtn= findViewById(R.id.phone_clear_all);
        //验证码一键清除按钮
        mCheckClearAllBtn= findViewById(R.id.check_clear_all);
        btnSubmit=(TextView)findViewById(R.id.btn_submit);
        //加载抖动动画
        shake= AnimationUtils.loadAnimation(this, R.anim.shake);
        //初始化倒计时对象
        waitTimer =new TimeCount(WAIT_TIME,1000);
        // The text watchers are attached later in initOnClick, so this setText does not run them:
        // isLogin stays false and the clear button is not updated until one of the fields is
        // edited.
        if(userPhone!=null&&!"".equals(userPhone)){
            phoneNum.setText(userPhone);
            // Turning off focus keeps the prefilled number from being edited by typing; the label
            // switches between the verify and bind wording depending on whether a number was
            // supplied.
            phoneNum.setFocusable(false);
            phoneNum.setFocusableInTouchMode(false);
            btnSubmit.setText("手机验证");
        }else{
            btnSubmit.setText("绑定手机");
        }
    }

    /**
     * 点击事件
     */
    private void initOnClick(){
        // The close icon finishes the screen; the overridden finish below also reports closePage
        // with fromAction and closes any loading dialog.
        findViewById(R.id.btn_off_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.cp_push_bottom_out);
            }
        });
        // Opens the service agreement in WebPageActivity, passing title, url, share and referpage
        // as string extras.
        findViewById(R.id.btn_legal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginPhoneCheckActivity.this, WebPageActivity.class);
                intent.putExtra("title", getResources().getString(R.string.menu_protocol));
                intent.putExtra("url","http://www.shopapp.example/app/static/service.html");
                intent.putExtra("share","1");
                intent.putExtra("referpage","3.4");
                startActivity(intent);
            }
        });
        // Same as the agreement link, but for the privacy policy page.
        findViewById(R.id.btn_privacy_protction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginPhoneCheckActivity.this, WebPageActivity.class);
                intent.putExtra("title", getResources().getString(R.string.menu_privacy_protection));
                intent.putExtra("url","http://www.shopapp.example/app/static/sla_private.html");
                intent.putExtra("share","1");
                intent.putExtra("referpage","3.4");
                startActivity(intent);
            }
        });
        // The check image and the first agreement label both toggle the agreement through
        // pickOnClick.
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
        //绑定登录
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NoDoubleClickUtil.isDoubleClick()) {
                    // isLogin is only the flag cached by the watchers, which check lengths alone.
                    // checkPhoneAndCheckNum recomputes it and also applies
                    // StringUtil.isMobiPhoneNum, so an 11-character number that fails the format
                    // check is stopped here.
                    if (isLogin) {
                        //检查手机号以及验证码
                        if (checkPhoneAndCheckNum()) {
                            // Any dialog left from an earlier attempt is closed first, so at most
                            // one loading dialog is open at a time.
                            if (loadDialog != null) {
                                loadDialog.close();
                            }
                            loadDialog = new LoadingDialog(context);
                            loadDialog.setLoadingText("加载中..").setSuccessText("验证成功").setFailedText("验证失败")
                                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                    .closeSuccessAnim()
                                    .closeFailedAnim()
                                    .setRepeatCount(0)
                                    .show();
                            // The values are captured as finals, so the number reported on success
                            // is exactly the one that was sent, even if the field changes while
                            // the request is in flight.
                            final String phoneNumValue = phoneNum.getText().toString();
                            final String phoneCheckValue = phoneCheckNum.getText().toString();
                            HashMap<String,String> param = new HashMap<>();
                            param.put("code",phoneCheckValue);
                            param.put("phone",phoneNumValue);
                            // Sends the code and phone to USER_URI with the phone_checkCodeOk
                            // action; the result arrives in one of the two callbacks below.
                            ApiService.doPost(LoginPhoneCheckActivity.this,ApiService.USER_URI, param, ApiManager.phone_checkCodeOk, new HttpCallback() {
                                @Override
                                public void onSuccess(HttpEntity httpEntity) throws IOException {
                                    HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                                    // Only a decoded result whose respcode is 200 counts as
                                    // verified. A null result or any other code falls through to
                                    // the failure branch.
                                    if(resultModel!=null&&resultModel.getRespcode()==200){
                                        //验证码一致
                                        loadDialog.loadSuccess();//加载成功，此时dialog开始关闭
                                        // The verified number is reported together with
                                        // fromAction. finish then also sends closePage, so
                                        // listeners receive both events in that order.
                                        AppBusAction.checkPhone(phoneNumValue,1,fromAction);
                                        finish();
                                    }else{
                                        //验证失败
                                        loadDialog.loadFailed();//加载失败，dialog开始关闭
                                        // Submit is disabled after a rejected code. The code
                                        // watcher re-enables it once that field is edited and the
                                        // rules hold again.
                                        isLogin=false;
                                        loginBtnStyle();
                                        checkNumError(true);
                                    }
                                }

                                @Override
                                public void onFailure(HttpEntity httpEntity) throws IOException {
                                    // A transport or server failure only closes the dialog and
                                    // shows a toast. isLogin is left unchanged, so the user can
                                    // submit again right away.
                                    loadDialog.close();
                                    ToastUtil.getInstance(context).showIcon("服务器出错，请稍后重试");
                                }
                            });
                        }
                    }
                }
            }
        });

        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field has text; clearing it with that
                // button runs this watcher again and hides it.
                if(TextUtils.isEmpty(s)){
                    mPhoneClearAllBtn.setVisibility(View.GONE);
                }else{
                    mPhoneClearAllBtn.setVisibility(View.VISIBLE);
                }
                //号码错误重置
                phoneNumError(false);
                String checkNum = phoneCheckNum.getText().toString();
                // Enabling uses lengths only: the agreement must be ticked, the code must be
                // longer than 3 characters, and the number must be exactly 11. For example, 11
                // digits with code "1234" enables submit, while code "123" does not.
                if(isPich&&(checkNum!=null&&checkNum.length()>3)&&s.length()==11){
                    isLogin=true;
                    loginBtnStyle();
                }else{
                    isLogin=false;
                    loginBtnStyle();
                }
            }
            //在变动之后
            @Override
            public void afterTextChanged(Editable s) {

            }
            //在变动之前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        mPhoneClearAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field runs the text watcher, which hides this button, clears the
                // error hint and disables submit.
                phoneNum.setText("");
            }
        });

        mCheckClearAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneCheckNum.setText("");
            }
        });

        phoneCheckNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    mCheckClearAllBtn.setVisibility(View.GONE);
                }else{
                    mCheckClearAllBtn.setVisibility(View.VISIBLE);
                }
                //验证码错误重置
                checkNumError(false);
                String mPhone =phoneNum.getText().toString();
                // The same rule as the phone watcher, read from the other side, so editing either
                // field in any order gives the same result.
                if(isPich&&(mPhone!=null&&mPhone.length()==11)&&s.length()>3){
                    isLogin=true;
                    loginBtnStyle();
                }else{
                    isLogin=false;
                    loginBtnStyle();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        //点击获取验证码
        btnSendCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    // isCheck stays false until TimeCount.onFinish sets it again, or until an
                    // invalid number is rejected without sending. At most one send can start per
                    // countdown.
                    if(isCheck){
                        isCheck=false;
                        // sendPhoneCheck sets isCheck back to true itself when the number is
                        // rejected. Otherwise only the countdown's onFinish allows another send.
                        sendPhoneCheck();
                    }
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendPhoneCheck(){
        //判断手机号是否正确
        String phoneNumValue=phoneNum.getText().toString();
        // The countdown starts before the request is sent and regardless of its outcome. Even when
        // the SMS request fails, sending stays blocked until the 60 seconds run out.
        if(StringUtil.isMobiPhoneNum(phoneNumValue)){
            //启动时间
            waitTimer.start();
            //手机号码错误重置
            phoneNumError(false);
            //重置登录按钮
            isLogin=false;
            // Submit is disabled right after a code is requested; editing either field re-enables
            // it through the watchers.
            loginBtnStyle();
            //发送手机验证
            HashMap<String,String> params = new HashMap<>();
            params.put("phone",phoneNumValue);
            // A successful send needs no UI change, because the countdown is already showing; only
            // a failure produces a toast.
            ApiService.doPost(this,ApiService.USER_URI, params, ApiManager.phone_checkCode, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    //短信发送失败提示
                    ToastUtil.getInstance(LoginPhoneCheckActivity.this).showIcon("短信服务异常，请稍后重试");
                }
            });
        }else{
            // An invalid number shows the shaking error hint, allows an immediate retry by
            // restoring isCheck, and recomputes whether submit is allowed.
            phoneNumError(true);
            isCheck=true;
            checkPhoneAndCheckNum();
        }
    }

    /**
     * 检查手机号已验证码
     */
    private boolean checkPhoneAndCheckNum(){
        // Recomputes isLogin from every rule: agreement ticked, an 11-character number that also
        // passes isMobiPhoneNum, and a code longer than 3 characters. It restyles the button and
        // returns the new flag, so callers use it both as a check and as a state refresh.
        String phoneNumValue=phoneNum.getText().toString();
        String phoneCheckNumValue=phoneCheckNum.getText().toString();
        if(isPich && (phoneNumValue!=null&&phoneCheckNumValue!=null) && phoneNumValue.length()==11 && phoneCheckNumValue.length()>3){
            if(StringUtil.isMobiPhoneNum(phoneNumValue)){
                isLogin=true;
                loginBtnStyle();
            }else{
                isLogin=false;
                loginBtnStyle();
            }
        }else{
            isLogin=false;
            loginBtnStyle();
        }
        return isLogin;
    }

    /**
     * 设置手机号错误提示
     * @param isError
     */
    private void phoneNumError(boolean isError){
        // When isError is true it shows a red background, the visible hint and a shake; when false
        // it restores the normal background and hides the hint. The watchers call it with false on
        // every keystroke.
        if(isError){
            layoutPhoneNum.setBackgroundResource(R.drawable.edit_text_error_runded);
            phoneError.setVisibility(View.VISIBLE);
            phoneError.startAnimation(shake);
        }else{
            layoutPhoneNum.setBackgroundResource(R.drawable.edit_text_runded);
            phoneError.setVisibility(View.GONE);
        }
    }

    /**
     * 设置验证码错误提示
     * @param isError
     */
    private void checkNumError(boolean isError){
        // Works the same way as phoneNumError, but for the code field and its hint.
        if(isError){
            layoutPhoneCheck.setBackgroundResource(R.drawable.edit_text_error_runded);
            checkError.setVisibility(View.VISIBLE);
            checkError.startAnimation(shake);
        }else{
            layoutPhoneCheck.setBackgroundResource(R.drawable.edit_text_runded);
            checkError.setVisibility(View.GONE);
        }
    }


    /**
     *  点击协议是否勾选事件
     */
    private void pickOnClick(){
        // Unticking the agreement always disables submit. Ticking it again restores the colours
        // and lets checkPhoneAndCheckNum decide from the current field contents whether submit
        // becomes enabled.
        if(isPich){
            isPich=false;
            imgViewPich.setImageResource(R.mipmap.icon_pich_out);
            imgViewPich.setTag(R.mipmap.icon_pich_out);
            textView1.setTextColor(getResources().getColor(R.color.search_text_color));
            textView2.setTextColor(getResources().getColor(R.color.search_text_color));
            isLogin=false;
            loginBtnStyle();
        }else{
            isPich=true;
            imgViewPich.setImageResource(R.mipmap.icon_pitch_on);
            imgViewPich.setTag(R.mipmap.icon_pitch_on);
            textView1.setTextColor(getResources().getColor(R.color.text_color));
            textView2.setTextColor(getResources().getColor(R.color.text_color));
            if(checkPhoneAndCheckNum()){
                isLogin=true;
                loginBtnStyle();
            }
        }
    }

    /**
     * 登录按钮样式切换
     */
    private void loginBtnStyle(){
        // Only the background changes here; the button still receives clicks, and its click
        // handler checks isLogin to decide whether anything happens.
        if(isLogin){
            btnLogin.setBackgroundResource(R.drawable.login_in_runded);
        }else{
            btnLogin.setBackgroundResource(R.drawable.login_out_runded);
        }
    }


    /**
     * Runs for the close icon and after a successful check. It closes any open loading dialog,
     * reports closePage with fromAction, and then plays the slide-down exit transition.
     */
    @Override
    public void finish() {
        if(loadDialog!=null){
            loadDialog.close();
        }
        AppBusAction.closePage(fromAction);
        super.finish();
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }

    /**
     * 倒计时
     */
    private class TimeCount extends CountDownTimer {
        /**
         * Created in initView with 60,000 ms in total and a tick every 1,000 ms. It is started by
         * sendPhoneCheck only after the number passes validation.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            btnSendCheck.setTextColor(getResources().getColor(R.color.text_color));
            btnSendCheck.setText("重新发送");
            // Re-enabling sending here ends the lock that the send button set when it cleared
            // isCheck.
            isCheck=true;
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            btnSendCheck.setTextColor(getResources().getColor(R.color.search_text_color));
            // Integer division truncates the remaining time, so 59,400 ms left shows as "(59s)"
            // and the label counts down once per second.
            btnSendCheck.setText("重新发送"+"("+millisUntilFinished /1000+"s)");
        }
    }

}
