/*
 * Launch screen that shows either the first-install guide pages or a splash ad with a skip
 * countdown, then routes to the main screen or to login. A boolean in the "isFirstUSE" preferences
 * marks the first run. On that run the paged guide is shown, and leaving waits for an
 * "app_start_main" event on LiveEventBus. Later runs request a splash image for the user's area
 * and start a 4-second countdown. Every route ends in startMainActivity, which runs the shared
 * runnable. The isOnclick flag decides whether the countdown, the skip label or the return from
 * the ad page gets to run it.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.RecommendBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.ActivityManagerUtils;
import com.vallarex.merchant.util.RestartUtils;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.widget.PageFrameLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * APP启动页面
 */
public class StartActivity extends BaseActivity {

    private static String TAG = StartActivity.class.getSimpleName();
    /**
     * Total countdown in milliseconds, ticking every second. The label shows whole seconds left,
     * truncated, so 3999 ms shows 3.
     */
    private static final int WAIT_TIME = 4000;
    private ImageView splashImageView;
    private SharedPreferences usePreferences;
    private Context context;
    private Runnable mainRunable;
    private TextView loadTime;
    private TimeCount waitTimer;
    /**
     * Set by a tap on the skip label or the ad. While it is set, the countdown's finish does not
     * navigate. onResume navigates if it is set, then clears it.
     */
    private boolean isOnclick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RestartUtils.getInstance().setAppStatus(2);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        //添加到Activity管理工具类中
        ActivityManagerUtils.getInstance().pushActivity(this);
        context = this;
        // The file name and the key below differ only in case, and changing either would lose the
        // stored flag.
        usePreferences = getSharedPreferences("isFirstUSE", 0);
        // With a user id, opens MainActivity and forwards any "vallarexBundle" extra; otherwise
        // opens login. Either way this screen is then finished through the activity manager.
        mainRunable = new Runnable() {
            @Override
            public void run() {
                Intent intent= null;
                UserInfoBean user = VallarexApp.getUser_2();
                if(user!=null && user.getUserId()!=null){
                    intent = new Intent(StartActivity.this, MainActivity.class);
                    // The bundle is forwarded only when the launching intent carries it.
                    if(getIntent().getBundleExtra("vallarexBundle")!=null) {
                        intent.putExtra("vallarexBundle", getIntent().getBundleExtra("vallarexBundle"));
                    }
                }else{
                    intent = new Intent(StartActivity.this, LoginPhoneActivity.class);
                }
                startActivity(intent);
                StartActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Finishes through the manager by class rather than by calling finish() on this
                // instance.
                ActivityManagerUtils.getInstance().finishActivity(StartActivity.class);
            }
        };

        // The default true means that no stored value counts as a first run. The flag is written
        // false right after the guide is set up, and commit() writes it synchronously.
        if (usePreferences.getBoolean("isFirstUse", true)) {
            //不显示启动页面
            findViewById(R.id.content_image).setVisibility(View.GONE);
            findViewById(R.id.contentFrameLayout).setVisibility(View.VISIBLE);
            //第一安装启动页面
            getLiveDataBus();
            initPageView();
            SharedPreferences.Editor editor = usePreferences.edit();
            editor.putBoolean("isFirstUse", false);
            editor.commit();
        } else {
            splashImageView = (ImageView)findViewById(R.id.splash);
            // The splash fills the screen using the size stored in ScreenUtil.
            splashImageView.getLayoutParams().height = ScreenUtil.HEIGHT;
            splashImageView.getLayoutParams().width = ScreenUtil.WIDTH;
            splashImageView.setVisibility(View.VISIBLE);
            findViewById(R.id.content_image).setVisibility(View.VISIBLE);
            findViewById(R.id.contentFrameLayout).setVisibility(View.GONE);
            //获取启动页广告
            getSplashScreen_2();
            initView();
        }
    }

    private void initPageView(){
        PageFrameLayout pageFrameLayout = (PageFrameLayout)findViewById(R.id.contentFrameLayout);
        pageFrameLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.content_image).setVisibility(View.GONE);
        // Four page layouts, plus the selected and unselected indicator images.
        pageFrameLayout.setUpViews(new int[]{R.layout.page_tab1,
                R.layout.page_tab2,
                R.layout.page_tab3,
                R.layout.page_tab4},R.mipmap.image_select, R.mipmap.image_unselect);
    }


    /**获取启动页面*/
    private void getSplashScreen_2(){
        Map paramMap = new HashMap();
        UserInfoBean userInfoBean = VallarexApp.getUser_2();
        // areaId comes from the logged-in user, or else from the saved "userArea" JSON. If neither
        // exists, the request is sent without an areaId.
        if(userInfoBean!=null) {
            if(userInfoBean.getUserArea()!=null){
                paramMap.put("areaId", ""+userInfoBean.getUserArea().getAreaId());
            }
        } else {
            String userAreaStr = getSharedPreferences("userArea", 0).getString("userArea", null);
            if(userAreaStr!=null && !"".equals(userAreaStr)) {
                AreaBean areaBean = JSON.parseObject(userAreaStr, AreaBean.class);
                paramMap.put("areaId", ""+areaBean.getAreaId());
            }
        }
        ApiService.doPost(this, ApiService.RESOURCES_URI, paramMap, ApiManager.app_splash, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if(httpResultModel!=null){
                    if (httpResultModel.getRespcode() == 200 ) {
                        String json = httpResultModel.getJson();
                        // An empty or missing body means there is no ad, and the default splash
                        // stays.
                        if(json!=null && !"".equals(json)){
                            RecommendBean recommendBean = JSON.parseObject(json,RecommendBean.class);
                            if(recommendBean.getPic()!=null){
                                Glide.with(context)
                                        .load(recommendBean.getPic())
                                        .dontAnimate()
                                        .placeholder(R.mipmap.splash)
                                        .into(splashImageView);
                                // Only when isClick is 1. The tap opens the ad's page and sets the
                                // flag: the countdown then no longer navigates, and navigation
                                // waits for the onResume after that page.
                                if(recommendBean.getIsClick()!=null && recommendBean.getIsClick()==1) {
                                    splashImageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            isOnclick = true;
                                            Intent intent = new Intent(StartActivity.this, WebPageActivity.class);
                                            intent.putExtra("title", recommendBean.getTitle());
                                            intent.putExtra("url", recommendBean.getUrl());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntiy) throws IOException {

            }
        });
    }

    private void initView(){
        loadTime = (TextView)findViewById(R.id.load_time);
        // Started only on the splash path, so on a first run waitTimer stays null.
        waitTimer = new TimeCount(WAIT_TIME, 1000);
        waitTimer.start();
        loadTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard makes the skip act only once and also stops the later timer finish
                // from navigating a second time.
                if(!isOnclick) {
                    isOnclick = true;
                    startMainActivity();
                }
            }
        });
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            if(!isOnclick) {
                startMainActivity();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            loadTime.setText("点击跳过 " + millisUntilFinished / 1000 + " 秒");
        }
    }
    private void startMainActivity(){

        // runOnUiThread runs the runnable at once when called on the UI thread. The callers here
        // are clicks, timer callbacks and a LiveData observer.
        runOnUiThread(mainRunable);
    }

    /**事件分发*/
    private void getLiveDataBus(){
        LiveEventBus
                .get("app_start_main", AppLiveEvent.class)
                .observe(StartActivity.this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                        // Each event navigates. The observer is tied to this activity's lifecycle,
                        // so it stops when the activity is destroyed.
                        startMainActivity();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the return from the ad page. The ad tap set the flag, so the countdown skipped
        // navigation and it happens here. Clearing the flag afterwards keeps later resumes from
        // navigating again.
        if(isOnclick){
            startMainActivity();
        }
        isOnclick = false;
    }

    @Override
    protected void onDestroy() {
        // Null on the first-run path. Cancelling stops onFinish from navigating after the screen
        // is gone.
        if(waitTimer != null) {
            waitTimer.cancel();
        }
        super.onDestroy();
    }
}
