/*
 * Shows and edits two merchant order settings, automatic order acceptance and booking, as on/off
 * images, and links to the print settings screen. initView takes the merchant cached by
 * VallarexApp; without one it shows the LoadingLayout state view, otherwise it posts
 * lifeMerchantMeInfo to fetch fresh data. A successful reply replaces merchantEnterBean, stores it
 * through MerchantService, draws the toggles and only then attaches the click handlers. Each
 * toggle tap posts a partial MerchantEnterBean with the flipped value to userMerchantEdit. The
 * local bean is updated and saved only on respcode 200, and the images are then redrawn from it.
 */
package com.vallarex.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseLeftActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;

/**
 * 订单设置
 */
public class OrderSettingActivity extends BaseLeftActivity {
    /**
     * Progress dialog reused for every toggle update; finish sets it to null, so callbacks that
     * arrive later skip it.
     */
    private LoadingDialog loadDialog;
    private ImageView img_order_auto,img_order_book;
    private LoadingLayout loading_layout;
    private MerchantService merchantService;
    /**
     * Current merchant settings: starts as the app's cached merchant and is replaced by the server
     * copy, and its autoOrder and ifBooking values decide both what each image shows and what a
     * tap will send.
     */
    private MerchantEnterBean merchantEnterBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_setting_acvitity);
        StatusBarUtil.setColorForSwipeBack(this,this.getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView head_title = findViewById(R.id.head_title);
        head_title.setText("订单设置");

        loading_layout = findViewById(R.id.loading_layout);

        merchantEnterBean = VallarexApp.getMerchantInfo();
        merchantService = new MerchantService();
        loadDialog = new LoadingDialog(this);
        img_order_auto = findViewById(R.id.img_order_auto);
        img_order_book = findViewById(R.id.img_order_book);
        // With no cached merchant there is no merchantId to query, so the page stays on the state
        // view and the toggles never get listeners.
        if(merchantEnterBean==null){
            loading_layout.showState();
        }else{
            loading_layout.showLoading();
            queryUserMerchant();
        }

    }
    /**
     * 获取用户商家信息
     */
    private void queryUserMerchant(){
        HashMap<String, String> map = new HashMap<>();
        map.put("merchantId", "" + merchantEnterBean.getMerchantId());

        ApiService.doPost(this, ApiService.LIFE_URI, map, ApiManager.lifeMerchantMeInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                // The response detail is decoded first; a null result or any respcode other than
                // 200 shows the state view instead of the content.
                HttpResultModel httpResultModel = response.getDecodeRetDetail(response.getRetDetail());
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    loading_layout.showContent();
                    // The parsed object replaces the cached bean; if parsing gives null, the
                    // content is already visible but initPage and initOnClick are skipped.
                    merchantEnterBean = JSON.parseObject(httpResultModel.getJson(), MerchantEnterBean.class);
                    if(merchantEnterBean != null){
                        MerchantInfoBean merchantInfoBean = VallarexApp.getMerchantInfo();
                        if(merchantInfoBean != null){
                            // The server copy takes the cached merchant's id, or null when none is
                            // cached, before saveMerchant stores it.
                            merchantEnterBean.setId(merchantInfoBean.getId());
                        } else {
                            merchantEnterBean.setId(null);
                        }
                        merchantService.saveMerchant(merchantEnterBean);
                        initPage();
                        // Listeners are attached only here, so a tap can never run updateSetting
                        // before the server values are loaded.
                        initOnClick();
                    }
                }else{
                    loading_layout.showState();
                }
            }

            @Override
            public void onFailure(HttpEntity response) throws IOException {
                loading_layout.showState();
            }
        });
    }
    private void initPage(){
        // A null or any value other than 1 is drawn as off; the same rule applies to ifBooking
        // below.
        if(merchantEnterBean.getAutoOrder() != null && merchantEnterBean.getAutoOrder() == 1){
            img_order_auto.setImageResource(R.mipmap.icon_open);
        } else {
            img_order_auto.setImageResource(R.mipmap.icon_close);
        }
        if(merchantEnterBean.getIfBooking() != null && merchantEnterBean.getIfBooking() == 1){
            img_order_book.setImageResource(R.mipmap.icon_open);
        } else {
            img_order_book.setImageResource(R.mipmap.icon_close);
        }
    }
    private void initOnClick(){
        img_order_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSetting(1);
            }
        });
        img_order_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSetting(2);
            }
        });
        findViewById(R.id.pring_setting_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PrintSettingActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * 设置项 1：自动接单 2：预约
     */
    private void updateSetting(int type){
        if (loadDialog != null) {
            loadDialog.close();
        }
        loadDialog.setLoadingText("更新中..")
                .setSuccessText("设置成功")
                .setFailedText("设置失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();
        // Only merchantId and the one changed field are set, and fastjson leaves out null fields
        // by default, so the posted JSON carries just those two.
        MerchantEnterBean enter = new MerchantEnterBean();
        enter.setMerchantId(merchantEnterBean.getMerchantId());
        // typeValue stays 0 when the setting is being switched off and becomes 1 when switched on:
        // autoOrder 1 gives a request with autoOrder 0 and value 0, while autoOrder null gives
        // autoOrder 1 and value 1.
        int typeValue = 0;
        if(type == 1){
            if(merchantEnterBean.getAutoOrder() != null && merchantEnterBean.getAutoOrder() == 1){
                enter.setAutoOrder(0);
            } else {
                typeValue = 1;
                enter.setAutoOrder(1);
            }
        } else if(type == 2){
            if(merchantEnterBean.getIfBooking() != null && merchantEnterBean.getIfBooking() == 1){
                enter.setIfBooking(0);
            } else {
                typeValue = 1;
                enter.setIfBooking(1);
            }
        }
        // Copied into a final local so the anonymous callback can read it after the request
        // returns.
        final int value = typeValue;

        HashMap<String, String> parames = new HashMap<String, String>();
        parames.put("json", JSON.toJSONString(enter));

        ApiService.doPost(this, ApiService.USER_URI, parames, ApiManager.userMerchantEdit, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel resultModel = response.getDecodeRetDetail(response.getRetDetail());
                // The local bean changes only on respcode 200, so a rejected update leaves the old
                // value in place.
                if (resultModel != null&&resultModel.getRespcode() == 200) {
                    if(type == 1){
                        merchantEnterBean.setAutoOrder(value);
                    } else if(type == 2){
                        merchantEnterBean.setIfBooking(value);
                    }
                    merchantService.saveMerchant(merchantEnterBean);
                    if (loadDialog != null) {
                        loadDialog.loadSuccess();
                    }
                } else {
                    if (loadDialog != null) {
                        loadDialog.loadFailed();
                    }
                }
                // Redraws from the bean in both cases; after a rejection the images still show the
                // unchanged setting.
                initPage();
            }

            @Override
            public void onFailure(HttpEntity response) throws IOException {
                // On a network failure the bean and the images stay as they were, and initPage is
                // not called.
                if (loadDialog != null) {
                    loadDialog.loadFailed();
                }
            }
        });
    }

    @Override
    public void finish() {
        // Closing and clearing the dialog here means HTTP callbacks arriving later find it null
        // and skip the dialog calls.
        if (loadDialog != null) {
            loadDialog.close();
            loadDialog = null;
        }
        super.finish();
    }
}
