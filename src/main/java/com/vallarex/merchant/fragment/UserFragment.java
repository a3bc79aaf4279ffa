/*
 * Builds and drives the merchant's "my" page: it shows the merchant's avatar, name, category,
 * audit status, open state and follower count, and links to the settings, staff, feedback, detail
 * and proxy-goods screens. The inflated layout is cached in view, so the event-bus observers and
 * initView run once per fragment instance. initView loads the user and merchant from VallarexApp,
 * renders them through initViewData, then queryUserMerchant refreshes the merchant from the server
 * and renders again. Event-bus messages also trigger a refetch or re-render. A QR-code bitmap sent
 * by another dialog is saved to the gallery after a storage permission check that can detour
 * through the system settings page.
 */
package com.vallarex.merchant.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.util.SystemUtil;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.AppFeedbackActivity;
import com.vallarex.merchant.activity.MyMerchantInfoAcitivity;
import com.vallarex.merchant.activity.MyMerchantPersonActivity;
import com.vallarex.merchant.activity.OrderSettingActivity;
import com.vallarex.merchant.activity.PrintSettingActivity;
import com.vallarex.merchant.activity.QdGoodsProxyInfoActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.common.EUserRole;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.MpCouponDialog;
import com.vallarex.merchant.dialog.SelectOpenDialog;
import com.vallarex.merchant.listener.SelectOnClickListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.ImageUtils;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StringUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.extendview.QudianScrollView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 我的界面
 */
public class UserFragment extends BaseFragment {

    /**
     * Sender tag that UPDATE_YP_FRAGMENT events must carry in getFromAction before this fragment
     * accepts the merchant object they hold.
     */
    public static String actionCode = "UserFragment";

    /**
     * Root layout, kept across onCreateView calls so the page's state and listeners survive the
     * fragment's view being recreated.
     */
    private View view;
    private ImageView userImageView;

    private LinearLayout navigationLayout;

    private QudianScrollView contentScrollView;

    /**
     * Returns the cached root view, inflating it and wiring observers and widgets only the first
     * time.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Observers are registered before initView so that events are listened for from the first
        // inflation; both calls happen once because later calls skip this branch.
        if(view==null) {
            view = inflater.inflate(R.layout.user_fragment, null);
            getLiveDataBus();
            initView();
        } else {
            // A View can belong to only one parent, and adding one that still has a parent throws
            // IllegalStateException, so the cached view is detached from its previous container
            // before it is returned.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if(viewGroup!=null) {
                viewGroup.removeView(view);
            }
        }
        
        return view;
    }
    
    /**
     * Logged-in user; its merchantId keys the server lookup and its userRole decides which entries
     * are shown or react to taps.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * Merchant data shown on the page; null until a cached or fetched record exists, in which case
     * initViewData draws nothing.
     */
    private MerchantEnterBean mMerchantInfoBean;
    //商户服务类
    private MerchantService mMerchantService;
    //用户服务类
    private UserInfoService mUserInfoService;

    /**
     * Open/paused label; also reached by id when its tap handler is bound in initViewData.
     */
    private TextView merchantOpen;
    
    /**
     * Binds the widgets, then renders from the cached data and starts a server refresh whose reply
     * renders again.
     */
    private void initView() {
        mMerchantService = new MerchantService();
        // Both beans come from the app-level cache, so the first render shows locally stored data
        // until the network reply arrives.
        mUserInfoBean = VallarexApp.getUser_2();
        mMerchantInfoBean = VallarexApp.getMerchantInfo();
        userImageView = (ImageView)view.findViewById(R.id.user_image);
        merchantOpen = (TextView)view.findViewById(R.id.merchant_open);
        txtFollow = (TextView)view.findViewById(R.id.txt_follow);
        this.setBaseBarColor(view.findViewById(R.id.base_bar));
        navigationLayout = (LinearLayout)view.findViewById(R.id.navigation);
        // The top navigation bar starts fully transparent and fades in as the content scrolls.
        navigationLayout.setAlpha(0);
        ((TextView)view.findViewById(R.id.version_code)).setText(SystemUtil.getVersionName(view.getContext()));
        contentScrollView = (QudianScrollView)view.findViewById(R.id.scroll_item_info);

        contentScrollView.setScrollViewListener(new QudianScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(QudianScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha grows linearly with the scroll offset and reaches 1 when y equals 48dp in
                // pixels; for example, where 48dp is 144px, a scroll of 72px gives 0.5.
                float alpha = (float)y/ScreenUtil.dip2px(48);
                navigationLayout.setAlpha(alpha);
            }
            
        });

        initViewData();
        queryUserMerchant();
    }

    /**
     * 用户的商家详情
     */
    private void queryUserMerchant() {
        // Asks the server for this user's merchant record; the reply replaces mMerchantInfoBean,
        // is stored locally and is rendered.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Concatenating with an empty string turns the id into its string form, so a null id
        // becomes the text "null".
        paramsMap.put("merchantId",mUserInfoBean.getMerchantId()+"");
        ApiService.doPost(view.getContext(),ApiService.LIFE_URI, paramsMap, ApiManager.lifeMerchantMeInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                // The raw reply is decoded into a result model first; a null model, a non-200 code
                // and a transport failure all leave the page unchanged.
                HttpResultModel httpResult = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if(httpResult!=null) {
                    if(httpResult.getRespcode()==200) {
                        mMerchantInfoBean = JSON.parseObject(httpResult.getJson(),MerchantEnterBean.class);
                        if(mMerchantInfoBean!=null) {
                            // The local record's id is copied onto the fetched bean before saving,
                            // or cleared when nothing is cached, so the stored copy takes its id
                            // from the local side and never from the reply.
                            MerchantInfoBean merchantInfoBean = VallarexApp.getMerchantInfo();
                            //保存到本地
                            if(merchantInfoBean!=null) {
                                mMerchantInfoBean.setId(merchantInfoBean.getId());
                                
                            } else {
                                mMerchantInfoBean.setId(null);
                            }
                            // Saved before the re-render so other screens reading the merchant
                            // cache see the same data this page shows.
                            mMerchantService.saveMerchant(mMerchantInfoBean);
                            initViewData();
                        }
                    }
                }
            }

            // A failed refresh is ignored, and the page keeps showing the cached data.
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }
        });
    }

    /**
     * Renders mMerchantInfoBean and rebinds every tap handler. It is safe to call repeatedly
     * because setOnClickListener replaces the previous listener. Event observers and the refresh
     * reply call it again.
     */
    private void initViewData() {
        // Without merchant data there is nothing to show, and none of the handlers below get
        // bound.
        if(mMerchantInfoBean==null) {
            return;
        }

        // The staff-management entry and its divider appear only when the role matches
        // EUserRole.Merchant, and they are hidden for any other or missing role.
        if(mUserInfoBean.getUserRole()!=null && mUserInfoBean.getUserRole().intValue() ==EUserRole.Merchant.status()) {
            view.findViewById(R.id.merchant_person_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.merchant_person_split).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.merchant_person_layout).setVisibility(View.GONE);
            view.findViewById(R.id.merchant_person_split).setVisibility(View.GONE);
        }

        RequestOptions options = new RequestOptions();
        // The avatar is cropped to a circle, and the launcher icon is shown while loading, when
        // the URL is null (fallback) and when loading fails.
        RequestOptions myOptions = options.bitmapTransform(new CircleCrop())
                .placeholder(R.mipmap.ic_launcher_round)
                .fallback(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round);
        // The Glide request is tied to the view's context.
        Glide.with(view.getContext()).load(mMerchantInfoBean.getHeadPic()).apply(myOptions).into(userImageView);
        //商家名称
        ((TextView)view.findViewById(R.id.merchant_name)).setText(mMerchantInfoBean.getMerchantName());
        //商家类目
        TextView merchantCateName = (TextView) view.findViewById(R.id.cate_name);
        // The category label is hidden when no category is attached.
        if(mMerchantInfoBean.getCateBean()!=null) {
            merchantCateName.setVisibility(View.VISIBLE);
            merchantCateName.setText(mMerchantInfoBean.getCateBean().getCategoryName());
        } else {
            merchantCateName.setVisibility(View.GONE);
        }
        //商家状态
        TextView merchantStatus = (TextView) view.findViewById(R.id.merchant_status);
        // Audit codes map to text as follows: 0 is under review, 1 is certified and -1 is
        // rejected. Any other value leaves the label's text as it was, and null hides the label.
        Integer isAudit = mMerchantInfoBean.getIfAudit();
        if(isAudit!=null) {
            if(isAudit.intValue()==0) {
                //审核中
                merchantStatus.setText("审核中 >");
            } else if(isAudit.intValue()==1) {
                //已完成认证
                merchantStatus.setText("已完成认证 >");
            } else if(isAudit.intValue()==-1) {
                //审核未通过
                merchantStatus.setText("审核未通过  >");
            }
        } else {
            merchantStatus.setVisibility(View.GONE);
        }
        
        // Only an explicit 0 means paused; null and any other value show the merchant as open.
        if(mMerchantInfoBean.getIfOpened()!=null && mMerchantInfoBean.getIfOpened().intValue()==0) {
            merchantOpen.setText("暂停营业");
        } else {
            merchantOpen.setText("营业中");
        }
        // Re-fetched here because initViewData can run from event observers, and binding by id
        // keeps txtFollow pointing at the current layout's widget.
        txtFollow = (TextView)view.findViewById(R.id.txt_follow);
        // StringUtil.followCount formats the count for display, and a missing count shows "0".
        if(mMerchantInfoBean.getFollowCount()!=null) {
            txtFollow.setText(StringUtil.followCount(mMerchantInfoBean.getFollowCount()));
        } else {
            txtFollow.setText("0");
        }
        // The manager row is made tappable only when a phone number exists; call() comes from
        // BaseFragment, and its phone permission result is routed through onPermissionsGranted
        // below.
        if(mMerchantInfoBean.getManagerPhone()!=null) {
            ((TextView)view.findViewById(R.id.text_manager)).setText(mMerchantInfoBean.getManagerPhone());
            view.findViewById(R.id.manager_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call(mMerchantInfoBean.getManagerPhone());
                }
            });
        }
        //查询粉丝数目
        view.findViewById(R.id.follow_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NoDoubleClickUtil suppresses rapid repeat taps so one tap sends only one refresh
                // request; the other handlers use it the same way.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    queryMerchantFollow();
                }
            }
        });
        //营业状态设置
        view.findViewById(R.id.merchant_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                   // The dialog is created once and reused; its initial status is whatever
                   // ifOpened held when it was first built.
                   if(selectOpenDialog==null) {
                       // The selected status is applied only when it differs from the current one
                       // (or none is set); the label is then updated with the same 0-means-paused
                       // rule and the bean is saved through mMerchantService.
                       selectOpenDialog = SelectOpenDialog.newInstance(mMerchantInfoBean.getIfOpened(), new SelectOnClickListener() {
                           @Override
                           public void onSelectClick(int status) {
                               if(mMerchantInfoBean.getIfOpened()==null || mMerchantInfoBean.getIfOpened().intValue()!=status) {
                                   mMerchantInfoBean.setIfOpened(status);
                                   if(mMerchantInfoBean.getIfOpened()!=null && mMerchantInfoBean.getIfOpened().intValue()==0) {
                                       merchantOpen.setText("暂停营业");
                                   } else {
                                       merchantOpen.setText("营业中");
                                   }
                                   //保存到本地
                                   mMerchantService.saveMerchant(mMerchantInfoBean);
                               }
                           }
                       });
                   }
                   // getFragmentManager is the deprecated form; the logout and QR dialogs use
                   // getParentFragmentManager.
                   selectOpenDialog.show(getFragmentManager(), "selectOpenDialog");
                }
            }
        });
        //退出登陆
        view.findViewById(R.id.exit_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The AlterDialog here is given a title, a message and two button texts; its
                // onNegative callback performs the logout and onCancel does nothing.
                AlterDialog alertDialog = AlterDialog.newInstance("退出登录", "确定退出当前账号？", "确认", "取消", new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        //清除本地登录信息
                        if(mUserInfoService==null) {
                            // The services are created on demand because mUserInfoService is never
                            // set in initView.
                            mUserInfoService = new UserInfoService();
                        }
                        if(mMerchantService==null) {
                            mMerchantService = new MerchantService();
                        }
                        // Stored user and merchant records are deleted before the logout action is
                        // broadcast, so any screen that reacts to it finds no saved session.
                        mUserInfoService.deleteUserInfo();
                        mMerchantService.deleteMerchant();
                        //退出登录
                        AppBusAction.loginOutAction(1);
                    }
                    @Override
                    public void onCancel() {

                    }
                });
                // A new dialog is built for each tap, unlike the open-state dialog, which is kept
                // in a field.
                alertDialog.show(getParentFragmentManager(), "alertDialog");
            }
        });
        //商家设置
        view.findViewById(R.id.merchant_setting_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    // The settings, printer, staff and feedback entries open their activities
                    // without checking the role.
                    Intent clueIntent = new Intent(v.getContext(), OrderSettingActivity.class);
                    startActivity(clueIntent);
                }
            }
        });

        //打印设置
        view.findViewById(R.id.merchant_print_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent clueIntent = new Intent(v.getContext(), PrintSettingActivity.class);
                    startActivity(clueIntent);
                }
            }
        });
        //商家人员设置
        view.findViewById(R.id.merchant_person_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent clueIntent = new Intent(v.getContext(), MyMerchantPersonActivity.class);
                    startActivity(clueIntent);
                }
            }
        });
        //功能建议
        view.findViewById(R.id.my_idea_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent clueIntent = new Intent(view.getContext(), AppFeedbackActivity.class);
                    startActivity(clueIntent);
                }
            }
        });

        //我的商家详情
        view.findViewById(R.id.merchant_info_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    // The detail, avatar, proxy-goods and order-taking entries respond only when
                    // the user's role value is 2 and do nothing otherwise.
                    if(mUserInfoBean.getUserRole()!=null && mUserInfoBean.getUserRole().intValue()==2) {
                        //前往我的详情
                        Intent myMerinfoIntent = new Intent(mActivity,MyMerchantInfoAcitivity.class);
                        // REQUEST_INFO is passed as the request code, but onActivityResult here
                        // acts only on 16061, so results from these screens are not handled.
                        startActivityForResult(myMerinfoIntent,REQUEST_INFO);
                    }
                }
            }
        });
        //点击头像进入
        userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    if(mUserInfoBean.getUserRole()!=null && mUserInfoBean.getUserRole().intValue()==2) {
                        //前往我的详情
                        Intent myMerinfoIntent = new Intent(mActivity,MyMerchantInfoAcitivity.class);
                        startActivityForResult(myMerinfoIntent,REQUEST_INFO);
                    }
                }
            }
        });
        //代理商品
        view.findViewById(R.id.qd_goods_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    if(mUserInfoBean.getUserRole()!=null && mUserInfoBean.getUserRole().intValue()==2) {
                        Intent myMerinfoIntent = new Intent(mActivity,QdGoodsProxyInfoActivity.class);
                        startActivityForResult(myMerinfoIntent,REQUEST_INFO);
                    }
                }
            }
        });
        //接单设置
        view.findViewById(R.id.pick_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    if(mUserInfoBean.getUserRole()!=null && mUserInfoBean.getUserRole().intValue()==2) {
                        // The order-taking entry only shows a "coming soon" toast.
                        ToastUtil.getInstance(getContext()).showIcon("亲 ，功能暂未开放,敬请期待");
                    }
                }
            }
        });
        //商家小程序码
        view.findViewById(R.id.merchant_qr_code_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    // The QR code is fetched through its own request each time it is tapped.
                    showMerchantQrCode();
                }
            }
        });
    }
    
    /**
     * Follower-count label; set in initView and rebound in initViewData, and written by the manual
     * refresh in queryMerchantFollow.
     */
    private TextView txtFollow;
    /**
     * 查询商户关注信息
     */
    private void queryMerchantFollow() {
        // The refresh is skipped when no merchant data is loaded.
        if(mMerchantInfoBean!=null) {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("merchantId",mMerchantInfoBean.getMerchantId()+"");
            // Uses the merchant_info endpoint, which returns a MerchantInfoBean, and only its
            // follow count is applied to the page.
            ApiService.doPost(view.getContext(),ApiService.LIFE_URI, paramsMap, ApiManager.merchant_info, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if(httpResultModel!=null) {
                        if(httpResultModel.getRespcode()==200) {
                            MerchantInfoBean merchantInfoBean = JSON.parseObject(httpResultModel.getJson(),MerchantInfoBean.class);
                            if(merchantInfoBean!=null) {
                                // A missing count shows "0".
                                if(merchantInfoBean.getFollowCount()!=null && txtFollow!=null) {
                                    txtFollow.setText(StringUtil.followCount(merchantInfoBean.getFollowCount()));
                                } else {
                                    txtFollow.setText("0");
                                }
                            }
                            // The success toast appears for any 200 reply, even when the body
                            // parses to null and the count is left unchanged.
                            ToastUtil.getInstance(view.getContext()).showIcon("更新完成");
                        } else {
                            ToastUtil.getInstance(view.getContext()).showIcon("更新错误，请稍后重试");
                        }
                    } else {
                        ToastUtil.getInstance(view.getContext()).showIcon("更新错误，请稍后重试");
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    ToastUtil.getInstance(view.getContext()).showIcon("更新错误，请稍后重试");
                }
            });
        }
    }
    
    /**
     * The QR-code dialog is created once and then reused, and its merchant name and code are
     * refreshed on every show.
     */
    private MpCouponDialog mMerchantCouponDialog;
    /**
     * Each QR request creates a new loading dialog here; onDestroy closes only the latest one.
     */
    private LoadingDialog loadDialog;
    /**
     * Reused open-state picker, created on the first tap of the open/paused label.
     */
    private SelectOpenDialog selectOpenDialog;
    private void showMerchantQrCode() {
        // Reads the merchant from the app cache rather than mMerchantInfoBean, so a missing cache
        // record shows the re-login toast even when the page has data.
        MerchantInfoBean merchantInfoBean = VallarexApp.getMerchantInfo();
        if(merchantInfoBean!=null) {
            // The loading dialog is shown before the request and ends through loadSuccess or
            // loadFailed in every callback branch.
            loadDialog = new LoadingDialog(view.getContext());
            loadDialog.setLoadingText("获取中..")
                    .setSuccessText("获取成功")
                    .setFailedText("获取失败")
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                    .closeSuccessAnim()
                    .closeFailedAnim()
                    .setRepeatCount(0)
                    .show();
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            // The cached merchant's id goes in the request as a string.
            paramsMap.put("merchantId",merchantInfoBean.getMerchantId()+"");
            // The request also sends type "1"; the reply's JSON field holds the code text that
            // MpCouponDialog displays.
            paramsMap.put("type","1");
            ApiService.doPost(view.getContext(),ApiService.LIFE_URI, paramsMap, ApiManager.lifeMerchantMpCode, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if(httpResultModel!=null) {
                        if(httpResultModel.getRespcode()==200) {
                            // Success is shown before the QR dialog opens.
                            loadDialog.loadSuccess();
                            Log.e("mpCode",httpResultModel.getJson());
                            // setType(2) is applied only at creation, since the instance is kept.
                            if(mMerchantCouponDialog==null) {
                                mMerchantCouponDialog = MpCouponDialog.newInstance("商家小程序码");
                                mMerchantCouponDialog.setType(2);
                            }
                            // Name and code are set on every show so a reused dialog shows the
                            // latest reply.
                            mMerchantCouponDialog.setMerchantName(merchantInfoBean.getMerchantName());
                            mMerchantCouponDialog.setCouponCode(httpResultModel.getJson());
                            // The dialog is shown under the tag "viewOrderCoupon".
                            mMerchantCouponDialog.show(getParentFragmentManager(), "viewOrderCoupon");
                        } else {
                            loadDialog.loadFailed();
                        }
                    } else {
                        loadDialog.loadFailed();
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    // Transport failures end the loading dialog in the failed state without a
                    // toast.
                    loadDialog.loadFailed();
                }
            });
        } else {
            // Shown when the app has no cached merchant for this account.
            ToastUtil.getInstance(view.getContext()).showIcon("账户异常,请重新登陆");
        }
    }
    
    /**
     * Latest QR bitmap received from the SAVE_MERCHANT_QRIMAGE event; it stays set so a save can
     * be retried after the permission flow.
     */
    private Bitmap mpCodeBitMap;

    /**
     * 保存图片
     */
    private void saveImage() {
        // Does nothing when no bitmap has arrived yet.
        if(mpCodeBitMap!=null) {
            // ImageUtils.saveImageToGallery reports success as a boolean, and a toast tells the
            // user either way.
            if(ImageUtils.saveImageToGallery(view.getContext(),mpCodeBitMap)) {
                ToastUtil.getInstance(view.getContext()).showIcon("保存图片成功");
            } else {
                ToastUtil.getInstance(view.getContext()).showIcon("保存图片失败，请稍后重试");
            }
        }
    }

    /**
     * Request code for the merchant detail and proxy-goods screens.
     */
    private static final int REQUEST_INFO = 10001;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // 16061 is the code used when opening the app's system settings page in
        // onPermissionsDenied; on return the save is simply tried again, whether or not the
        // permission was granted there.
        if(requestCode==16061) {
            //来自设置页面返回
            saveImage();
        }
    }

    /**
     * Settings-prompt dialog, built on the first permanent denial and reused afterwards.
     */
    private AlterDialog mAlterDialog;

    /**
     * Request code for the storage request, checked in both permission callbacks.
     */
    private static final int REQUEST_CODE_SAVE_IMG = 10;
    /**
     * 请求权限
     */
    private void requestPermission() {
        // Runtime permissions exist from Android 6.0 (API 23); below that, manifest permissions
        // are granted at install, so the save runs directly.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            // Both read and write storage are requested together for the gallery save.
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // If already granted, the image is saved at once; otherwise EasyPermissions shows the
            // rationale and the result arrives through onRequestPermissionsResult.
            if(EasyPermissions.hasPermissions(view.getContext(), perms)) {
                saveImage();
            } else {
                EasyPermissions.requestPermissions(this, "保存图片需要读取sd卡的权限",
                        REQUEST_CODE_SAVE_IMG, perms);
            }
        } else {
            // On older versions the save runs without a runtime check.
            saveImage();
        }
    }

    /**
     * 用户信息更新
     */
    private void getLiveDataBus() {
        // All four observers use this fragment as lifecycle owner, so LiveData delivers events
        // only while it is active and removes them when it is destroyed.
        LiveEventBus
                .get("UPSATE_MERCHANT_AUDIT", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        //更新商户信息
                        queryUserMerchant();
                    }
                });
        LiveEventBus
                .get("UPDATE_YP_FRAGMENT", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        // Only a MerchantEnterBean sent from this screen's actionCode, with a user
                        // role set, replaces the shown merchant; it is not saved locally.
                        MerchantEnterBean enterBean = (MerchantEnterBean) liveEvent.getBusObject();
                        if(enterBean!=null && liveEvent.getFromAction().equals(actionCode) && enterBean.getUserRole()!=null) {
                            mMerchantInfoBean = enterBean;
                            initViewData();
                        }
                    }
                });
        //商户注销: 用户已变为普通用户
        LiveEventBus
                .get("UPDATE_MERCHANT_OFF", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        // After a merchant account is closed, the user is reloaded from the app
                        // cache so the role-based visibility and tap checks use the new role.
                        mUserInfoBean = VallarexApp.getUser_2();
                        initViewData();
                    }
                });
        //商户二维码
        LiveEventBus
                .get("SAVE_MERCHANT_QRIMAGE", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        // The bitmap is stored before the sender check, so mpCodeBitMap changes
                        // even for events from other senders.
                        mpCodeBitMap = (Bitmap)liveEvent.getBusObject();
                        // Only bitmaps sent by "OrderCouponDialog" start the permission-and-save
                        // flow.
                        if(mpCodeBitMap!=null && liveEvent.getFromAction().equals("OrderCouponDialog")) {
                            //保存图片
                            requestPermission();
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions needs the raw result forwarded so it can call onPermissionsGranted or
        // onPermissionsDenied with this fragment as the callback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // This screen asks for storage (saving the QR code) and, through call(), for the phone:
        // the latter dials as in BaseFragment.
        if(requestCode==REQUEST_CODE_SAVE_IMG) {
            // A storage grant completes the pending save at once.
            saveImage();
        } else {
            super.onPermissionsGranted(requestCode, list);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        //权限拒绝时需要进行的操作
        if (requestCode==REQUEST_CODE_SAVE_IMG && EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            // The settings prompt appears only when the user has permanently denied storage
            // access, since the system dialog can no longer be shown; an ordinary denial does
            // nothing.
            if(mAlterDialog==null) {
                mAlterDialog = AlterDialog.newInstance("读取sd卡服务未开启", "请在系统设置中开启读取sd卡的权限", "去设置", "暂不", new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        // Opens this app's system details page, using the package name as the
                        // package: URI.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + view.getContext().getPackageName()));
                        // The result returns as request code 16061, which onActivityResult uses to
                        // retry the save.
                        startActivityForResult(intent,16061);
                    }
                    @Override
                    public void onCancel() {

                    }
                });
            }
            // The same mAlterDialog instance is shown on each permanent denial.
            mAlterDialog.show(getFragmentManager(), "AlterDialog");
        }
    }
    
    @Override
    public void onDestroy() {
        // The loading dialog may still be open when the fragment is destroyed, so it is closed
        // first.
        if(loadDialog!=null) {
            loadDialog.close();
        }
        // The base class is called after the local cleanup.
        super.onDestroy();
    }
}
