/*
 * Shows a help screen that asks the user to exempt the app from battery optimization and walks
 * them through a manufacturer-specific auto-start setting. onCreate sets the layout and status
 * bar, then initView wires every view. initView picks an instruction string, a list of screenshot
 * URLs and an optional help page from the first manufacturer check that matches. It then builds
 * one thumbnail per URL, each opening a swipeable preview at its own index, and shows a help link
 * only when a page URL was chosen.
 */
package com.vallarex.merchant.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseLeftActivity;
import com.vallarex.merchant.service.model.PicViewInfo;
import com.vallarex.merchant.util.KeepLiveUtils;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.List;

public class PermissionSettingAvitivty extends BaseLeftActivity {

    /**
     * Thumbnail views in the same order as the URL list, so a click listener can find its view by
     * index.
     */
    private List<ImageView> lstImg = new ArrayList<ImageView>();

    /**
     * One PicViewInfo per screenshot, kept index-aligned with lstImg; the whole list goes to the
     * previewer so the user can page through every image.
     */
    private ArrayList<PicViewInfo> mThumbViewInfoList = new ArrayList<PicViewInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because findViewById returns null until the content view is
        // set.
        setContentView(R.layout.permission_setting_avitivty);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionSettingAvitivty.this.finish();
            }
        });

        findViewById(R.id.btn_optimizations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks for the exemption only when the app is not already exempt; otherwise a
                // toast reports that it is already set.
                if(!KeepLiveUtils.isIgnoringBatteryOptimizations(PermissionSettingAvitivty.this)){
                    KeepLiveUtils.requestIgnoreBatteryOptimizations(PermissionSettingAvitivty.this);
                }else{
                    ToastUtil.getInstance(PermissionSettingAvitivty.this).showIcon("已经设置");
                }
            }
        });

        TextView txtTitle = (TextView) findViewById(R.id.head_title);
        txtTitle.setText("权限设置");

        List<String> pics = new ArrayList<String>();
        String pageUrl = null;
        String operateTxt = null;
        // Only the first check that returns true applies. The last three branches set no pageUrl,
        // so those devices get instructions but no help link, and a device matching none leaves
        // both values null.
        if (KeepLiveUtils.isHuawei()){
            operateTxt = "操作步骤：应用启动管理 -> 关闭应用开关 -> 打开允许自启动";
            pics.add("https://www.merchant-app.example/app/permission/" + "huawei/1.jpg");
            pics.add("https://www.merchant-app.example/app/permission/" + "huawei/2.jpg");
            pics.add("https://www.merchant-app.example/app/permission/" + "huawei/3.jpg");
            pageUrl = "https://merchant-app.example/app/129/setting/huawei_cn.html";
        }else if (KeepLiveUtils.isXiaomi()){
            operateTxt = "操作步骤：授权管理 -> 自启动管理 -> 允许应用自启动";
            pics.add("https://www.merchant-app.example/app/permission/" + "mi/1.jpg");
            pics.add("https://www.merchant-app.example/app/permission/" + "mi/2.jpg");
            pics.add("https://www.merchant-app.example/app/permission/" + "mi/3.jpg");
            pageUrl = "https://merchant-app.example/app/129/setting/mi_cn.html";
        }else if (KeepLiveUtils.isOPPO()){
            operateTxt = "操作步骤：权限隐私 -> 自启动管理 -> 允许应用自启动";
            pics.add("https://www.merchant-app.example/app/permission/" + "oppo/1.jpg");
            pics.add("https://www.merchant-app.example/app/permission/" + "oppo/2.jpg");
            pics.add("https://www.merchant-app.example/app/permission/" + "oppo/3.jpg");
            pageUrl = "https://merchant-app.example/app/129/setting/oppo_cn.html";
        }else if (KeepLiveUtils.isVIVO()){
            operateTxt = "操作步骤：软件管理 -> 权限管理 -> 自启动 -> 允许应用自启动";
            pics.add("https://www.merchant-app.example/app/permission/" + "vivo/1.jpg");
            pics.add("https://www.merchant-app.example/app/permission/" + "vivo/2.jpg");
            pics.add("https://www.merchant-app.example/app/permission/" + "vivo/3.jpg");
            pageUrl = "https://merchant-app.example/app/129/setting/vivo_cn.html";
        }else if (KeepLiveUtils.isSamsung()){
            operateTxt = "操作步骤：自动运行应用程序 -> 打开应用开关 -> 电池管理 -> 未监视的应用程序 -> 添加应用";
            pics.add("https://www.merchant-app.example/app/permission/" + "samsung/1.jpg");
            pics.add("https://www.merchant-app.example/app/permission/" + "samsung/2.jpg");
            pageUrl = "https://merchant-app.example/app/129/setting/Samsung_cn.html";
        }else if (KeepLiveUtils.isSmartisan()){
            operateTxt = "操作步骤：权限管理 -> 自启动权限管理 -> 点击应用 -> 允许被系统启动";
            pics.add("https://www.merchant-app.example/app/permission/" + "smartisan/1.jpg");
            pics.add("https://www.merchant-app.example/app/permission/" + "smartisan/2.jpg");
            pics.add("https://www.merchant-app.example/app/permission/" + "smartisan/3.jpg");
        }else if (KeepLiveUtils.isLeTV()){
            operateTxt = "操作步骤：自启动管理 -> 允许应用自启动";
            pics.add("https://www.merchant-app.example/app/permission/" + "letv/1.jpg");
            pics.add("https://www.merchant-app.example/app/permission/" + "letv/2.jpg");
        }else if (KeepLiveUtils.isMeizu()){
            operateTxt = "操作步骤：权限管理 -> 后台管理 -> 点击应用 -> 允许后台运行";
            pics.add("https://www.merchant-app.example/app/permission/" + "meizu/1.jpg");
            pics.add("https://www.merchant-app.example/app/permission/" + "meizu/2.jpg");
            pics.add("https://www.merchant-app.example/app/permission/" + "meizu/3.jpg");
        }

        TextView txt_operate = (TextView) findViewById(R.id.operate_txt);
        // operateTxt is null only when no manufacturer branch matched; then the instructions and
        // the settings button are hidden.
        if (operateTxt!=null){
            findViewById(R.id.background_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_bg_run).setVisibility(View.VISIBLE);
            txt_operate.setText(operateTxt);
            LinearLayout imgLayout = (LinearLayout) findViewById(R.id.img_layout);
            // Integer division runs before the multiply, so the width is truncated to a multiple
            // of 3. For example, a 1080 px screen with dip2px(52f) returning 156 gives (1080 -
            // 156) / 7 = 132, times 3 = 396 px per image.
            int cellWidth = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(52f))/7*3;
            for (int s = 0;s < pics.size(); s++) {
                ImageView image = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
                // A right margin on every image spaces the thumbnails apart inside the horizontal
                // layout.
                layoutParams.setMargins(0,0,ScreenUtil.dip2px(6f),0);
                image.setLayoutParams(layoutParams);
                Glide.with(this).load(pics.get(s)).into(image);
                imgLayout.addView(image);
                // The view list and the info list are filled in the same iteration, so index s
                // refers to the same screenshot in both.
                lstImg.add(image);

                PicViewInfo picInfo = new PicViewInfo(pics.get(s));
                mThumbViewInfoList.add(picInfo);
                // The loop variable is copied into a final local so the anonymous listener can
                // capture this image's index.
                final int position = s;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //获取当前点击图片的大小信息
                        ImageView imgView = lstImg.get(position);
                        Rect mBounds = new Rect();
                        // The rectangle is read at click time rather than at build time, so it
                        // reflects where the thumbnail is on screen when tapped, after layout and
                        // any scrolling.
                        imgView.getGlobalVisibleRect(mBounds);
                        //给data赋值
                        mThumbViewInfoList.get(position).setBounds(mBounds);
                        //进入图片预览页
                        GPreviewBuilder.from(PermissionSettingAvitivty.this)
                                .setData(mThumbViewInfoList)
                                .setCurrentIndex(position)
                                .setSingleFling(true)
                                .setType(GPreviewBuilder.IndicatorType.Number)
                                .start();
                    }
                });
            }

            // This listener is attached only in the branch where the button is made visible; in
            // the other branch the button is hidden and gets no handler.
            findViewById(R.id.btn_bg_run).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeepLiveUtils.goKeepLiveSetting(PermissionSettingAvitivty.this);
                }
            });
        }else{
            findViewById(R.id.background_layout).setVisibility(View.GONE);
            findViewById(R.id.btn_bg_run).setVisibility(View.GONE);
        }

        // The help link stays hidden on devices whose branch set no page URL, and on devices that
        // matched no branch.
        if (pageUrl!=null){
            TextView txtHead = (TextView) findViewById(R.id.head_function);
            txtHead.setVisibility(View.VISIBLE);
            txtHead.setText("帮助");
            // Copied to a final local so the click listener can capture it.
            final String helpUrl = pageUrl;
            txtHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent next = new Intent(PermissionSettingAvitivty.this,
                            WebPageActivity.class);
                    // Opens the in-app web page with the chosen help URL and a fixed title; the
                    // share flag is passed as the string "0", not as a boolean.
                    next.putExtra("title", "消息提醒设置");
                    next.putExtra("url", helpUrl);
                    next.putExtra("share", "0");
                    startActivity(next);
                }
            });
        }
    }


}
