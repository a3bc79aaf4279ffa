/*
 * Shows a shareable card made of a recommended picture with a title and subtitle plus a
 * mini-program code image, lets the merchant step to another recommendation, and shares the card
 * as a bitmap. On creation it sizes the card from the screen width and sends two independent POST
 * requests: one fills the picture and texts, the other decodes a Base64 image into the code view.
 * The last recommendation is kept in a field so the next request can send its id. Sharing
 * snapshots the card layout, so what is shared is whatever both responses have drawn so far.
 */
package com.vallarex.merchant.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.RecommendBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.dialog.ShareDialog;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShareMpActivity extends BaseActivity {


    private RelativeLayout imgLayout;
    private ImageView shareImage;
    private UserInfoBean userInfoBean;

    /**
     * Last recommendation received. It is null until the first successful response, and while it
     * is null the request carries no "id". Each 200 response overwrites it, even when parsing
     * gives null.
     */
    private RecommendBean recommendBean;
    private ImageView mpCodeImage;
    /**
     * Card size in pixels. It is set once in initView and shared by the layout params and Glide's
     * override, so the picture is decoded at the size it is shown.
     */
    private int imgWidth;
    private int imgHeight;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_mp_activity);
        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
        View view = findViewById(R.id.navigation);
        // Resizes the view with id navigation to the height ScreenUtil reports before the rest of
        // the screen is built.
        view.getLayoutParams().height= ScreenUtil.getNavigationHeight();
        initView();
    }

    private void initView(){
        TextView headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("分享小程序码");
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The user is read once here. If it is null, neither request is ever sent and the card
        // stays empty, because both request methods check this field.
        userInfoBean = VallarexApp.getUser_2();
        shareImage = (ImageView) findViewById(R.id.share_img);
        mpCodeImage = (ImageView) findViewById(R.id.mp_code);
        imgLayout = (RelativeLayout) findViewById(R.id.img_layout);
        // Width is the screen width minus 24dp, and height is 4/3 of that with integer division.
        // For example, a 1080px screen at density 3 gives 1080-72=1008 wide and 1008*4/3=1344
        // high.
        imgWidth = ScreenUtil.getScreenWidth(this)-ScreenUtil.dip2px(24);
        imgHeight = imgWidth*4/3;
        shareImage.getLayoutParams().height = imgHeight;
        shareImage.getLayoutParams().width = imgWidth;
        // The wrapping layout gets the picture's height so the snapshot taken for sharing matches
        // the card.
        imgLayout.getLayoutParams().height =imgHeight;
        //获取分享推荐
        getShareRecommend();
        //获取小程序码
        getShareMapCode();
        findViewById(R.id.btn_next_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks again, sending the current recommendation's id. The double-click guard
                // stops a quick second tap from sending a duplicate request.
                if(!NoDoubleClickUtil.isDoubleClick()) {
                    getShareRecommend();
                }
            }
        });
        // One dialog instance is reused, and each share replaces its bitmap before showing it.
        shareDialog = ShareDialog.newInstance(this);
        findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    // Renders the card layout into a bitmap through Utils. A null result skips the
                    // dialog.
                    Bitmap newBitmap = Utils.getCacheBitmapFromView(imgLayout);
                    if(newBitmap!=null) {
                        shareDialog.setShareBitMap(newBitmap);
                        shareDialog.show(getSupportFragmentManager(),"shareDialog");
                    }
                }
            }
        });

    }
    /**获取推荐信息*/
    private void getShareRecommend(){
        if(userInfoBean!=null) {
            Map paramMap = new HashMap();
            // Concatenating with "" turns the id into a string, so a null id is sent as "null".
            paramMap.put("merchantId", "" + userInfoBean.getMerchantId());
            if(recommendBean!=null && recommendBean.getId()!=null){
                paramMap.put("id", ""+recommendBean.getId());
            }
            ApiService.doPost(this, ApiService.LIFE_URI, paramMap, ApiManager.lifeMerchantSharePic, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    // The raw body is decoded into a result model, and only respcode 200 is acted
                    // on. The failure callback is empty, so any error leaves the card as it was.
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if (httpResultModel != null) {
                        if (httpResultModel.getRespcode() == 200) {
                            // Assigned before the null check, so a null parse also clears the
                            // saved id and the next tap asks without one.
                            recommendBean = JSON.parseObject(httpResultModel.getJson(),RecommendBean.class);
                            if(recommendBean!=null) {
                                Glide.with(ShareMpActivity.this).load(recommendBean.getUrl()).override(imgWidth, imgHeight).into(shareImage);
                                TextView topTextView = (TextView) findViewById(R.id.title);
                                TextView bottomTextView = (TextView) findViewById(R.id.sub_title);
                                // Title falls back to the merchant name. If neither is present,
                                // the title keeps its previous text.
                                if(recommendBean.getTitle()!=null){
                                    topTextView.setText(recommendBean.getTitle());
                                }else{
                                    MerchantInfoBean merchantInfoBean = VallarexApp.getMerchantInfo();
                                    if(merchantInfoBean!=null && merchantInfoBean.getMerchantName()!=null){
                                        topTextView.setText(merchantInfoBean.getMerchantName());
                                    }
                                }
                                if(recommendBean.getSubTitle()!=null){
                                    bottomTextView.setText(recommendBean.getSubTitle());
                                }else{
                                    // Subtitle falls back to a fixed line of text.
                                    bottomTextView.setText("进入 \"趣点微生活\" ,下单更方便");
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
    }


    /**获取小程序吗*/
    private void getShareMapCode(){
        if(userInfoBean!=null) {
            Map paramMap = new HashMap();
            paramMap.put("merchantId", "" + userInfoBean.getMerchantId());
            paramMap.put("type", "1");
            ApiService.doPost(this, ApiService.LIFE_URI, paramMap, ApiManager.lifeMerchantMpCode, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if (httpResultModel != null) {
                        if (httpResultModel.getRespcode() == 200) {
                            // The json field carries the image as Base64 and is decoded with
                            // DEFAULT flags. If the bytes are not an image, decodeByteArray gives
                            // null, which clears the code view.
                            byte[] decodeImage = Base64.decode(httpResultModel.getJson(),Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decodeImage, 0, decodeImage.length);
                            mpCodeImage.setImageBitmap(bitmap);
                        }
                    }
                }
                @Override
                public void onFailure(HttpEntity httpEntiy) throws IOException {
                }
            });
        }
    }
}
