/*
 * Shows the signed-in user's merchant record, lets them edit it, and posts the edits back for
 * review. On create it fetches the record and caches it locally. It then works out from the
 * deletion and audit fields whether editing is allowed (isEdit), and only after that binds the
 * views and click handlers, so every edit handler reads that flag. Each change, whether typed in a
 * dialog, picked on the map, returned from the hours page or chosen as a picture, lands in a
 * sparse edit bean seeded with just the merchant id. Submitting first uploads any new local
 * pictures, then pairs the returned names back by position and posts the edit bean as JSON; a
 * successful submit locks the page into the in-review state.
 */
package com.vallarex.merchant.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.AppConfigBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.MerchantPickTypeBean;
import com.vallarex.app.framework.model.OpenTimeBean;
import com.vallarex.app.framework.model.PickTypeBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.map.Location;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.framework.util.DateTimeUtil;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.SelectPicGridAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.common.EpicType;
import com.vallarex.merchant.dialog.EditTextDialog;
import com.vallarex.merchant.dialog.MerchantPickTypeDialog;
import com.vallarex.merchant.dialog.PicSelectDialog;
import com.vallarex.merchant.fragment.UserFragment;
import com.vallarex.merchant.listener.SelectPickTypeOnClickListener;
import com.vallarex.merchant.listener.TagOnClickListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.MerchantAuditBusAction;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.extendview.FlowLayout;
import com.vallarex.merchant.widget.gridview.LineGridView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的商铺信息编辑
 */
public class MyMerchantInfoAcitivity extends BaseActivity {

    /**
     * 返回值编码
     */
    public final static int RESULT_CODE = 3001;
    // 切换消息动作码
    private final String actionCode = "MyMerchantInfoAcitivity";
    private final String offMerchantCode = actionCode + ".merchant.off";
    // 用户图片显示
    private ImageView merchantImage;
    /**
     * Value rows filled from the server record in initPage and overwritten by the EditTextDialog
     * callback, which picks the row by inputType: 1 address memo, 2 phone, 3 open time, 4
     * per-person price, 5 order minimum.
     */
    private TextView merchantAddress;
    private TextView merchantPhone;
    private TextView merchantTime;
    private TextView merchantPrice;
    /**
     * Its text is what upLoadInfo parses for the order minimum, so whatever is shown here is what
     * gets submitted, including the "无限制" text set when the server has no value.
     */
    private TextView limitPrice;
    // 图片显示
    private LineGridView picsGridView;
    // 商家信息对象
    private MerchantEnterBean mMerchantInfoBean;
    /**
     * Sparse copy that holds only what the user changed. It stays null until the first edit, and
     * every edit path creates it the same way, seeded with the merchant id from mMerchantInfoBean,
     * so it can be posted on its own as the "json" parameter. mMerchantInfoBean must therefore be
     * loaded before any of those paths run.
     */
    private MerchantEnterBean mEditMerchantInfoBean;
    // 本地图片
    private List<LocalMedia> lstSelectPic = new ArrayList<>();
    /**
     * Head picture chosen in the picker this session. The picker is capped at one picture for this
     * slot, so the first entry shown in onActivityResult and the last entry uploaded on submit are
     * the same item. The list is cleared each time the head image is tapped in edit mode.
     */
    private List<LocalMedia> selectHeadList = new ArrayList<>();
    // 编辑对话框
    private EditTextDialog mEditTextDialog;
    // 当前输入类型
    private int inputType = 0;
    // 是否为刷新
    private int isRefurbish = 0;
    // 地图位置
    private MapSuggestionBean mapSuggestionBean;
    // 地址提示信息
    private TextView addressMemo;
    // 是否为自动接单
    private ImageView orderAutoImage;
    /**
     * Current auto-accept switch state. The click handler flips it before the server answers, and
     * updateMerhchantAutoOrder flips it back if the call fails, so it can briefly differ from the
     * server.
     */
    private boolean isAutoOrder;
    /**
     * Holds the delivery-type tags; loadPickType removes and re-adds its children whenever it is
     * given a non-empty list.
     */
    private FlowLayout pickTypeLayout;
    // 地址选择
    private RelativeLayout addressMemoLayout;
    private LinearLayout addressSelectLayout;

    // 用户对象
    private UserInfoBean userInfoBean;
    // 暂停按钮
    private RelativeLayout offLayout;
    // 提交按钮
    private RelativeLayout submitLayout;
    // 是否编辑状态
    private boolean isEdit = true;
    // 分类类型为1的商家
    private boolean isAuditMerchant = false;

    /**
     * Assigned in initPage; the save callbacks check it for null before updating the cached user.
     */
    private UserInfoService mUserInfoService;
    /**
     * Local store for the merchant record. It is written after the first fetch and again after
     * each successful edit post, each time with the full mMerchantInfoBean rather than the edit
     * bean.
     */
    private MerchantService mMerchantService;

    private AppConfigBean mAppConfigBean;

    // 配送方式选择对话框
    private MerchantPickTypeDialog mMerchantPickTypeDialog;


    // 当前选择状态
    private int selectImageType = 1;
    // 营业执照选择图片
    private List<LocalMedia> lstBussnisSelectPic = new ArrayList<>();
    // 营业执照图片显示
    private LinearLayout busiDefaultLayout;
    /**
     * Business-licence views. The default layout and the image layout swap visibility once a
     * licence picture is shown, and the delete icon is hidden whenever editing is off.
     */
    private RelativeLayout busiImageLayout;
    private ImageView busiImage;
    private ImageView busiDelImage;

    /**
     * Shared picture picker for the head, gallery and licence slots. Each caller sets the seed
     * list and the maximum count right before showing it rather than relying on earlier values: 1
     * for the head and licence, 6 for the gallery.
     */
    private PicSelectDialog mPicSelectDialog;

    // 各种点击事件
    // 添加事件
    private SelectPicGridAdapter.onAddPicClickListener onAddPicClickListener = new SelectPicGridAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Routes the next picker result to the gallery branch of onActivityResult. With fewer
            // than six pictures, the grid is refreshed from a copy of lstSelectPic plus one
            // trailing entry of mime type "0", which is never added to lstSelectPic itself. At
            // six, the picker still opens with the current list and a cap of six.
            selectImageType = 2;
            if(lstSelectPic.size() < 6){
                List<LocalMedia> lstPicSelect = new ArrayList<>();
                lstPicSelect.addAll(lstSelectPic);
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType("0");
                lstPicSelect.add(localMedia);
                mSelectGoodsGridAdapter.setPicList(lstPicSelect);
                mSelectGoodsGridAdapter.notifyDataSetChanged();

                mPicSelectDialog.setLstAdSelectPic(lstSelectPic);
                mPicSelectDialog.setMaxPicCount(6);
                mPicSelectDialog.showSelectPic();
            }else{
                mPicSelectDialog.setLstAdSelectPic(lstSelectPic);
                mPicSelectDialog.setMaxPicCount(6);
                mPicSelectDialog.showSelectPic();
            }

        }
    };
    // 删除事件
    private SelectPicGridAdapter.onDelPicClickListener onDelPicClickListener = new SelectPicGridAdapter.onDelPicClickListener() {
        @Override
        public void onDelPicClick(int position) {
            // position indexes the adapter list, whose leading entries mirror lstSelectPic in the
            // same order, so removing at that index drops the same picture. After a removal at
            // most five remain, so the trailing "0" entry is added back unconditionally. The edit
            // bean is created here so a submit that only removes pictures still passes the null
            // check in upLoadInfo.
            lstSelectPic.remove(position);
            if(mEditMerchantInfoBean == null){
                mEditMerchantInfoBean = new MerchantEnterBean();
                mEditMerchantInfoBean.setMerchantId(mMerchantInfoBean.getMerchantId());
            }
            List<LocalMedia> lstPicSelect = new ArrayList<>();
            lstPicSelect.addAll(lstSelectPic);
            LocalMedia localMedia = new LocalMedia();
            localMedia.setMimeType("0");
            lstPicSelect.add(localMedia);
            mSelectGoodsGridAdapter.setPicList(lstPicSelect);
            mSelectGoodsGridAdapter.notifyDataSetChanged();
            // Shows the submit bar only in the editable state; the removal from lstSelectPic
            // stands either way.
            if(isEdit){
                submitLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    private LoadingLayout mLoading;
    private SelectPicGridAdapter mSelectGoodsGridAdapter;

    private LoadingDialog loadDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_merchant_info_activity);
        // 处理沉浸式状态栏
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.colorPrimary),0);
        StatusBarUtil.setDarkMode(this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        // Registers the event observers before the views are bound and the merchant fetch starts.
        // initView ends by firing the request, and the rest of the set-up runs from its callback.
        getLiveDataBus();
        initView();
    }

    // 初始化布局
    private void initView(){
        // 返回
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMerchantInfoAcitivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.head_title)).setText("我的商铺");
        ((TextView) findViewById(R.id.head_function)).setVisibility(View.GONE);

        // 默认信息
        userInfoBean = VallarexApp.getUser_2();
        // userInfoBean, read just above, is the cached user. loadPublicData falls back to its
        // role, and both post methods refuse to send when it is null. Only the views needed before
        // the fetch are bound here; the others, and all edit handlers, are bound in initPage once
        // loadPublicData has settled isEdit.
        merchantImage = findViewById(R.id.merchant_image);
        merchantAddress = findViewById(R.id.merchant_address);
        merchantPhone = findViewById(R.id.merhcant_phone);
        merchantTime = findViewById(R.id.merhcant_time);
        merchantPrice = findViewById(R.id.merhcant_price);
        limitPrice = findViewById(R.id.limit_price);
        picsGridView = findViewById(R.id.picGridView);
        offLayout = findViewById(R.id.off_layout);
        submitLayout = findViewById(R.id.submit_layout);
        addressMemoLayout = findViewById(R.id.address_memo_layout);
        addressSelectLayout = findViewById(R.id.address_select_layout);
        addressMemo = findViewById(R.id.address_memo);
        orderAutoImage = findViewById(R.id.order_auto);
        mMerchantService = new MerchantService();
        mLoading = findViewById(R.id.loading_layout);
        // Stays in the loading state until the callback of queryUserMerchant switches it to
        // content or to the error state.
        mLoading.showLoading();

        queryUserMerchant();
    }

    // 查询用户商户信息
    private void queryUserMerchant(){
        // Sends no parameters. On a 200 response the JSON body is parsed into the full merchant
        // record. A non-200 code, an empty body that parses to null, or a network failure all end
        // in the loading layout's state view, with nothing else set up.
        HashMap<String,String> params = new HashMap<>();
        ApiService.doPost(MyMerchantInfoAcitivity.this,ApiService.LIFE_URI ,params, ApiManager.lifeMerchantMeInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if(resultModel != null && resultModel.getRespcode() == 200){
                    String sMerchant = resultModel.getJson();

                    mMerchantInfoBean = JSON.parseObject(sMerchant,MerchantEnterBean.class);
                    if(mMerchantInfoBean != null){
                        // The id is copied from the app's cached merchant info rather than taken
                        // from the response, and it is left unset when no merchant info is cached.
                        MerchantInfoBean merchantInfoBean = VallarexApp.getMerchantInfo();
                        if(merchantInfoBean != null)
                            mMerchantInfoBean.setId(merchantInfoBean.getId());
                        // 内容列表设置为null
                        mMerchantInfoBean.setLstContent(null);
                        // 保存编辑对象
                        mMerchantService.saveMerchant(mMerchantInfoBean);

                        // Order matters: loadPublicData decides isEdit, initPage reads it and
                        // creates the grid adapter through initPic, and initPicEdit then needs
                        // that adapter to exist.
                        mLoading.showContent();
                        // 加载公共数据
                        loadPublicData();
                        initPage();
                        initPicEdit();
                    }else{
                        mLoading.showState();
                    }

                }else{
                    mLoading.showState();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                mLoading.showState();
            }
        });
    }

    private void loadPublicData(){
        // Does nothing when the record has no category, which also leaves isEdit at its default of
        // true. The status branches are checked in order: deleted first, then audit states 0, 1
        // and -1, and only if none matches, a user role of 99. Example: a record with ifDeleted 1
        // and ifAudit 1 shows as deleted and read-only, because the first branch wins.
        CategoryBean cateBean = mMerchantInfoBean.getCateBean();
        if(cateBean != null){
            Integer merchantType = cateBean.getType();
            TextView classNameView = findViewById(R.id.class_name);
            if(mMerchantInfoBean.getCateBean() != null){
                classNameView.setText(cateBean.getCategoryName());
            }
            TextView statusView = findViewById(R.id.status);
            if(mMerchantInfoBean.getIfDeleted() != null && mMerchantInfoBean.getIfDeleted() == 1){
                statusView.setText("已删除");
                statusView.setTextColor(this.getColor(R.color.taxi_sleep));
                // Deleted and in-review records keep the off button but hide submit and turn
                // editing off.
                offLayout.setVisibility(View.VISIBLE);
                submitLayout.setVisibility(View.GONE);
                isEdit = false;
            }else if(mMerchantInfoBean.getIfAudit() != null && mMerchantInfoBean.getIfAudit() == 0){
                statusView.setText("审核中");
                statusView.setTextColor(getResources().getColor(R.color.taxi_running));
                offLayout.setVisibility(View.VISIBLE);
                submitLayout.setVisibility(View.GONE);
                isEdit = false;

            }else if(mMerchantInfoBean.getIfAudit() != null && mMerchantInfoBean.getIfAudit() == 1){
                statusView.setText("完成认证");
                statusView.setTextColor(this.getColor(R.color.taxi_free));
                offLayout.setVisibility(View.VISIBLE);
                submitLayout.setVisibility(View.GONE);
                isEdit = true;
                // 分类类型为1的商家
                if(merchantType == 1){
                    // Only a certified merchant whose category type is 1 sets this flag; nothing
                    // here clears it again.
                    isAuditMerchant = true;
                }
            }else if(mMerchantInfoBean.getIfAudit() != null && mMerchantInfoBean.getIfAudit() == -1){
                statusView.setText("审核未通过");
                statusView.setTextColor(getResources().getColor(R.color.taxi_sleep));
                // A rejected record is the one state that shows submit straight away. The audit
                // log goes into the audit panel when the record carries one.
                findViewById(R.id.audit_layout).setVisibility(View.VISIBLE);
                TextView auditMemoView = findViewById(R.id.audit_memo);
                if(mMerchantInfoBean.getAuditLog() != null){
                    auditMemoView.setText(mMerchantInfoBean.getAuditLog());
                }
                offLayout.setVisibility(View.VISIBLE);
                submitLayout.setVisibility(View.VISIBLE);
                isEdit = true;

            }else if(userInfoBean.getUserRole() != null && userInfoBean.getUserRole() == 99){
                // Reached only when no record flag matched. A user role of 99 is shown as in
                // review and blocks editing, but unlike the other branches it leaves the submit
                // bar's visibility as it was.
                statusView.setText("审核中");
                statusView.setTextColor(getResources().getColor(R.color.taxi_running));
                offLayout.setVisibility(View.VISIBLE);
                isEdit = false;

            }
        }
    }

    // 设置图片编辑值
    private void initPicEdit(){
        // Editable: the adapter gets a copy of lstSelectPic with a trailing "0" entry while fewer
        // than six pictures exist, plus add and delete listeners. Read-only: the adapter gets
        // lstSelectPic itself and both listeners are cleared. Example: four server pictures in
        // edit mode give five adapter items.
        if(isEdit){
            List<LocalMedia> lstPicSelect = new ArrayList<>();
            lstPicSelect.addAll(lstSelectPic);
            if(lstSelectPic != null && lstSelectPic.size() < 6){
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType("0");
                lstPicSelect.add(localMedia);
            }

            mSelectGoodsGridAdapter.setPicList(lstPicSelect);
            mSelectGoodsGridAdapter.setOnAddPicClickListener(onAddPicClickListener);
            mSelectGoodsGridAdapter.setOnDelPicClickListener(onDelPicClickListener);
            mSelectGoodsGridAdapter.notifyDataSetChanged();
        }else{
            mSelectGoodsGridAdapter.setOnAddPicClickListener(null);
            mSelectGoodsGridAdapter.setOnDelPicClickListener(null);
            mSelectGoodsGridAdapter.setPicList(lstSelectPic);
            mSelectGoodsGridAdapter.notifyDataSetChanged();
        }
    }

    // 初始化一般图片
    private void initPic(){
        // Server pictures become LocalMedia entries marked "-1". The file name holds the picture
        // code that is resubmitted unchanged, and the original path holds the value used for
        // display. The adapter is built on lstSelectPic itself, and initPicEdit replaces its list
        // right after. Each call appends to lstSelectPic, so calling it twice would list the
        // server pictures twice.
        List<ImageBean> lstInfoPic = mMerchantInfoBean.getLstInfoPic();
        if(lstInfoPic != null && lstInfoPic.size() > 0){
            for(int i = 0; i < lstInfoPic.size(); i++){
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType("-1");
                localMedia.setFileName(lstInfoPic.get(i).getPicCode());
                localMedia.setOriginalPath(lstInfoPic.get(i).getValue());
                lstSelectPic.add(localMedia);
            }
        }

        mSelectGoodsGridAdapter = new SelectPicGridAdapter(MyMerchantInfoAcitivity.this, lstSelectPic, onAddPicClickListener, onDelPicClickListener);
        picsGridView.setAdapter(mSelectGoodsGridAdapter);

    }

    // 自定义属性初始化
    private void initPage(){
        // Creates the shared picker and the one text dialog reused by every text row. Everything
        // from here on assumes mMerchantInfoBean is loaded and that loadPublicData has already set
        // isEdit.
        mUserInfoService = VallarexApp.getUserInfoService();
        mPicSelectDialog = PicSelectDialog.newInstance(MyMerchantInfoAcitivity.this,MyMerchantInfoAcitivity.this,1);
        mPicSelectDialog.setMaxPicCount(6);

        pickTypeLayout = findViewById(R.id.pick_type_layout);
        mEditTextDialog = EditTextDialog.newInstance("", 1, 6, "请输入自定义", "", new TagOnClickListener() {
            @Override
            public void onSelectClick(String sValue) {
                // Empty input is ignored without touching the edit bean. Otherwise inputType, set
                // by the row that opened the dialog, decides which label and which edit-bean field
                // receive the same text. Values are stored as typed; the order minimum is
                // converted to cents only later, in upLoadInfo.
                if(sValue != null && !"".equals(sValue)){
                    if(mEditMerchantInfoBean == null){
                        mEditMerchantInfoBean = new MerchantEnterBean();
                        mEditMerchantInfoBean.setMerchantId(mMerchantInfoBean.getMerchantId());
                    }
                    if(inputType == 1){
                        merchantAddress.setText(sValue);
                        mEditMerchantInfoBean.setAddressMemo(sValue);

                    }else if(inputType == 2){
                        merchantPhone.setText(sValue);
                        mEditMerchantInfoBean.setTelephone(sValue);

                    }else if(inputType == 3){
                        merchantTime.setText(sValue);
                        mEditMerchantInfoBean.setOpenTime(sValue);

                    }else if(inputType == 4){
                        merchantPrice.setText(sValue);
                        mEditMerchantInfoBean.setPerPrice(sValue);

                    }else if(inputType == 5){
                        limitPrice.setText(sValue);
                        mEditMerchantInfoBean.setShowOrderLimitPrice(sValue);
                    }
                    submitLayout.setVisibility(View.VISIBLE);
                }
            }
        },false);

        // 商家头像选择
        merchantImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only in edit mode: clears any earlier head choice and opens the picker with an
                // empty seed and a cap of one. selectImageType 1 makes the result load into the
                // head image.
                if(isEdit){
                    if(selectHeadList != null){
                        selectHeadList.clear();
                    }
                    selectImageType = 1;
                    mPicSelectDialog.setLstAdSelectPic(new ArrayList<LocalMedia>());
                    mPicSelectDialog.setMaxPicCount(1);
                    mPicSelectDialog.showSelectPic();
                }else{
                    ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("审核中,不能编辑信息");
                }
            }
        });

        if(mMerchantInfoBean != null){
            // 地址
            String address = mMerchantInfoBean.getAddress();
            // A stored map address swaps the select prompt for the address row; with no address
            // the prompt stays visible. Both rows open the same map page.
            if(address != null){
                addressMemoLayout.setVisibility(View.VISIBLE);
                addressSelectLayout.setVisibility(View.GONE);
                addressMemo.setText(address);
            }
            if(mMerchantInfoBean.getAddressMemo() != null){
                merchantAddress.setText(mMerchantInfoBean.getAddressMemo());
            }
            Integer autoOrder = mMerchantInfoBean.getAutoOrder();
            // Any auto-order value other than 1, including null, shows the switch as off.
            if(autoOrder != null && autoOrder == 1){
                orderAutoImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open));
                isAutoOrder = true;
            }else{
                orderAutoImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
                isAutoOrder = false;
            }
            if(mMerchantInfoBean.getShowOrderLimitPrice() != null){
                limitPrice.setText(mMerchantInfoBean.getShowOrderLimitPrice());
            }else{
                limitPrice.setText("无限制");
            }
            orderAutoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isEdit)
                        return;
                    // The switch flips locally first, and the post that follows reverts it if the
                    // server does not accept the change.
                    if(!NoDoubleClickUtil.isDoubleClick()){
                        if(!isAutoOrder){
                            orderAutoImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open));
                            isAutoOrder = true;
                        }else{
                            orderAutoImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
                            isAutoOrder = false;
                        }
                        // 同步服务器数据
                        updateMerhchantAutoOrder(isAutoOrder);
                    }
                }
            });

            // 地址选择
            findViewById(R.id.address_select_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isEdit){
                        ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("审核中,不能编辑信息");
                        return;
                    }
                    if(!NoDoubleClickUtil.isDoubleClick()){
                        // Passes pageType 1 and, when the record has both coordinates, the current
                        // location as JSON. The chosen address comes back through the
                        // map_address_info event, not through an activity result.
                        Intent mapIntent = new Intent(MyMerchantInfoAcitivity.this, AddressMapCenterActivity.class);
                        mapIntent.putExtra("pageType",1);
                        if(mMerchantInfoBean.getLat() != null && mMerchantInfoBean.getLng() != null){
                            mapIntent.putExtra("addressLocation", JSON.toJSONString(new Location(mMerchantInfoBean.getLat(),mMerchantInfoBean.getLng())));
                        }
                        startActivity(mapIntent);
                    }

                }
            });
            findViewById(R.id.address_memo_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isEdit){
                        ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("审核中,不能编辑信息");
                        return;
                    }
                    if(!NoDoubleClickUtil.isDoubleClick()){
                        Intent mapIntent = new Intent(MyMerchantInfoAcitivity.this, AddressMapCenterActivity.class);
                        mapIntent.putExtra("pageType",1);
                        if(mMerchantInfoBean.getLat() != null && mMerchantInfoBean.getLng() != null){
                            mapIntent.putExtra("addressLocation", JSON.toJSONString(new Location(mMerchantInfoBean.getLat(),mMerchantInfoBean.getLng())));
                        }
                        startActivity(mapIntent);
                    }

                }
            });
            findViewById(R.id.merchant_address_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isEdit){
                        ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("审核中,不能编辑信息");
                        return;
                    }
                    // The text rows share mEditTextDialog, so each handler resets the title, hint,
                    // input type, length limit and memo flag before showing it; the dialog then
                    // reports back through the callback in initPage. Length limits: address 30,
                    // phone 12, per-person price 8, order minimum 8.
                    inputType = 1;
                    mEditTextDialog.setsTitle("详细地址");
                    mEditTextDialog.setHint("请输入店铺详细地址");
                    mEditTextDialog.setInputType(InputType.TYPE_CLASS_TEXT);
                    mEditTextDialog.setMaxLength(30);
                    mEditTextDialog.setIfShowMemo(false);
                    mEditTextDialog.show(getSupportFragmentManager(),"merchantAddress");
                }
            });
            if(mMerchantInfoBean.getTelephone() != null){
                merchantPhone.setText(mMerchantInfoBean.getTelephone());
            }
            findViewById(R.id.merchant_phone_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isEdit){
                        ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("审核中,不能编辑信息");
                        return;
                    }
                    inputType = 2;
                    mEditTextDialog.setsTitle("店铺电话");
                    mEditTextDialog.setHint("请输入店铺联系电话");
                    mEditTextDialog.setMaxLength(12);
                    mEditTextDialog.setInputType(InputType.TYPE_CLASS_PHONE);
                    mEditTextDialog.setIfShowMemo(false);
                    mEditTextDialog.show(getSupportFragmentManager(),"merchantPhone");
                }
            });
            if(mMerchantInfoBean.getOpenTime() != null){
                merchantTime.setText(mMerchantInfoBean.getOpenTime());
            }
            findViewById(R.id.merchant_time_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isEdit){
                        ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("审核中,不能编辑信息");
                        return;
                    }
                    // Opening hours are edited on their own page. actionCode goes along as
                    // fromAction, and the MERCHANT_OPEN_TIME observer only accepts events that
                    // carry it back. inputType 3 is set here, but the dialog callback never runs
                    // for this row because the dialog is not shown.
                    inputType = 3;
                    Intent it = new Intent(MyMerchantInfoAcitivity.this, BusinessHoursActivity.class);
                    it.putExtra("openTime", mMerchantInfoBean.getOpenTimeBean());
                    it.putExtra("fromAction",actionCode);
                    startActivity(it);
                }
            });
            if(mMerchantInfoBean.getPerPrice() != null){
                merchantPrice.setText(mMerchantInfoBean.getPerPrice());
            }
            findViewById(R.id.merchant_price_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isEdit){
                        ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("审核中,不能编辑信息");
                        return;
                    }
                    inputType = 4;
                    mEditTextDialog.setsTitle("店铺人均消费");
                    mEditTextDialog.setHint("请输入店铺人均消费");
                    mEditTextDialog.setMaxLength(8);
                    mEditTextDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mEditTextDialog.setIfShowMemo(false);
                    mEditTextDialog.show(getSupportFragmentManager(),"merchantPrice");
                }
            });
            findViewById(R.id.limit_price_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isEdit){
                        ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("审核中,不能编辑信息");
                        return;
                    }
                    if(!NoDoubleClickUtil.isDoubleClick()){
                        inputType = 5;
                        mEditTextDialog.setsTitle("订单最低消费");
                        mEditTextDialog.setHint("请输入订单最低消费");
                        mEditTextDialog.setMaxLength(8);
                        mEditTextDialog.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        mEditTextDialog.setIfShowMemo(false);
                        mEditTextDialog.show(getSupportFragmentManager(),"limitPrice");
                    }


                }
            });
            // The head image is rebuilt as a "-1" entry so loadAuditImagePic displays its original
            // path. selectImageType must be 1 before the call, because that method picks the
            // target view from it.
            if(mMerchantInfoBean.getHeadPic() != null){
                selectImageType = 1;
                LocalMedia localMedia = new LocalMedia();

                localMedia.setMimeType("-1");
                localMedia.setFileName(mMerchantInfoBean.getHeadImage().getPicCode());
                localMedia.setOriginalPath(mMerchantInfoBean.getHeadImage().getValue());
                loadAuditImagePic(localMedia);
            }

            ((TextView)findViewById(R.id.merchant_name)).setText(mMerchantInfoBean.getMerchantName());
            // Blank or whitespace-only items are skipped. Margins and padding here are raw pixel
            // values, unlike the dp-converted bottom margin in loadPickType.
            List<String> lstMerchantItem = mMerchantInfoBean.getLstItem();
            if(lstMerchantItem != null && lstMerchantItem.size() > 0){
                FlowLayout tagFlowLayout= findViewById(R.id.tag_layout);

                for(int i = 0; i < lstMerchantItem.size();i++){
                    if(!StringUtils.isEmpty(lstMerchantItem.get(i).trim())){
                        TextView tagView = (TextView)LayoutInflater.from(MyMerchantInfoAcitivity.this).inflate(R.layout.tag_item,null);
                        tagView.setText(lstMerchantItem.get(i));
                        ActionBar.LayoutParams layoutParams = new
                                ActionBar.LayoutParams(
                                ActionBar.LayoutParams.WRAP_CONTENT,
                                ActionBar.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = 8;
                        layoutParams.rightMargin = 8;
                        layoutParams.topMargin = 0;
                        layoutParams.bottomMargin = 12;
                        layoutParams.gravity = Gravity.CENTER;
                        tagView.setPadding(10,4,10,4);
                        tagView.setLayoutParams(layoutParams);
                        tagFlowLayout.addView(tagView);
                    }
                }
            }
            loadPickType(mMerchantInfoBean.getLstPickType());
            // 可选择的商家配送类型
            if (mMerchantInfoBean.getCateBean() != null && mMerchantInfoBean.getCateBean().getLstPickType() != null){
                List<PickTypeBean> lstMerchantPickType = new ArrayList<>();
                List<PickTypeBean> lstUserMerchantPickType = new ArrayList<>();

                for(int i = 0; i <mMerchantInfoBean.getCateBean().getLstPickType().size();i++ ){
                    PickTypeBean pickTypeBean = mMerchantInfoBean.getCateBean().getLstPickType().get(i);
                    if(pickTypeBean.getIsMerchantPrice() == null || pickTypeBean.getIsMerchantPrice() != 1){
                        lstMerchantPickType.add(pickTypeBean);
                    }else{
                        lstUserMerchantPickType.add(pickTypeBean);
                    }
                }
                if(lstMerchantPickType.size() > 0){
                    mMerchantPickTypeDialog = MerchantPickTypeDialog.newInstance(MyMerchantInfoAcitivity.this, lstUserMerchantPickType, mMerchantInfoBean.getLstPickType(), new SelectPickTypeOnClickListener() {
                        @Override
                        public void onPick(List<MerchantPickTypeBean> list) {
                            // A confirmed choice replaces the whole pick-type list in the edit
                            // bean and redraws the tags from it. An empty choice leaves the old
                            // tags on screen, because loadPickType ignores empty lists.
                            if(mEditMerchantInfoBean == null){
                                mEditMerchantInfoBean = new MerchantEnterBean();
                                mEditMerchantInfoBean.setMerchantId(mMerchantInfoBean.getMerchantId());
                            }
                            submitLayout.setVisibility(View.VISIBLE);
                            mEditMerchantInfoBean.setLstPickType(list);

                            loadPickType(list);
                        }
                    });
                    findViewById(R.id.merchant_pick_type_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!isEdit){
                                ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("审核中,不能编辑信息");
                                return;
                            }
                            // Uses the merchant-priced list captured when the dialog was built;
                            // later pick changes do not alter it.
                            if(lstUserMerchantPickType != null && lstUserMerchantPickType.size() > 0){
                                mMerchantPickTypeDialog.show(getSupportFragmentManager(),"MerchantPickTypeDialog");
                            }else{
                                ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("暂时没有商家自定义配送");
                            }

                        }
                    });
                }
            }
            // 营业执照
            busiDefaultLayout = findViewById(R.id.merchant_busi_default_layout);
            busiImageLayout = findViewById(R.id.merchant_image_busi_layout);
            busiImage = findViewById(R.id.merchant_busi_image);
            busiDelImage = findViewById(R.id.merchant_busi_del_img);
            // Only the first audit image is shown, using its bValue as the display path.
            // selectImageType is left at 4 afterwards until the user opens another slot.
            if(mMerchantInfoBean.getAuditImage() != null && mMerchantInfoBean.getAuditImage().size() > 0){
                selectImageType = 4;

                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType("-1");
                localMedia.setFileName(mMerchantInfoBean.getAuditImage().get(0).getPicCode());
                localMedia.setOriginalPath(mMerchantInfoBean.getAuditImage().get(0).getbValue());
                loadAuditImagePic(localMedia);
            }
            findViewById(R.id.merchant_busi_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isEdit){
                        ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("审核中不能编辑信息");
                        return;
                    }
                    // Opens the card-style picker with a cap of one. The result lands in
                    // lstBussnisSelectPic through the type-4 branch of onActivityResult.
                    selectImageType = 4;
                    mPicSelectDialog.setLstAdSelectPic(new ArrayList<LocalMedia>());
                    mPicSelectDialog.setMaxPicCount(1);
                    mPicSelectDialog.showCardSelectPic();
                }
            });

            // The licence views are bound only inside this block, which is why imageNoEdit checks
            // busiDelImage for null.
            if(!isEdit) {
                busiDelImage.setVisibility(View.GONE);
            }
            // initPic must run after the picker and dialogs exist and before initPicEdit, which
            // the fetch callback calls next. Submit is wired only now, so it cannot fire before
            // the record and views are ready.
            initPic();
            // 初始化点击事件
            initOnClick();

        }

    }

    // 更新商户自动接单
    private void updateMerhchantAutoOrder(boolean ifAutoOrder){
        // Sends the merchant id with "1" or "0". On a non-200 code or a failure, the switch and
        // isAutoOrder are set to the opposite of the requested value, which is the state before
        // the tap. Example: tapping an off switch requests "1"; a failure shows it off again.
        HashMap<String,String> params = new HashMap<>();
        params.put("merchantId",mMerchantInfoBean.getMerchantId()+"");
        if(ifAutoOrder)
            params.put("autoOrder","1");
        else
            params.put("autoOrder","0");
        ApiService.doPost(MyMerchantInfoAcitivity.this, ApiService.USER_URI, params, ApiManager.userMerchantAutoOrder, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if(resultModel != null && resultModel.getRespcode() == 200){
                    ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("设置成功");
                }else{
                    // 失败时恢复开关状态
                    if(!ifAutoOrder){
                        orderAutoImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open));
                        isAutoOrder = true;
                    }else{
                        orderAutoImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
                        isAutoOrder = false;
                    }
                    ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("设置失败,请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // 失败时恢复开关状态
                if(!ifAutoOrder){
                    orderAutoImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open));
                    isAutoOrder = true;
                }else{
                    orderAutoImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
                    isAutoOrder = false;
                }
                ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("设置失败,请稍后重试");
            }
        });
    }

    // 加载图片显示
    private void loadAuditImagePic(LocalMedia media) {
        // selectImageType picks the target. 1 is the head view. 4 is the licence view, which also
        // swaps the licence placeholder for the image layout. Any other value leaves no target,
        // and nothing is loaded.
        ImageView currentHeadView = null;
        if (selectImageType == 1) {
            currentHeadView = merchantImage;
        }else if(selectImageType == 4){
            currentHeadView = busiImage;
            busiDefaultLayout.setVisibility(View.GONE);
            busiImageLayout.setVisibility(View.VISIBLE);
        }

        String path = "";
        // Path choice: media that is cropped but not compressed uses the crop path. Any compressed
        // media uses the compress path, since the second test holds whenever isCompressed is true.
        // Otherwise a "-1" server entry uses its original path and a fresh pick uses its plain
        // path.
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.getCompressPath();
        } else {
            // 原图
            if (media.getMimeType() != null && media.getMimeType().equals("-1"))
                path = media.getOriginalPath();
            else
                path = media.getPath();
        }
        if (!"".equals(path) && currentHeadView != null) {
            // The head request also sets the launcher icon as placeholder, fallback and error
            // image; the later placeholder replaces the colour one. The licence request keeps only
            // the colour placeholder. Both cache all variants on disk.
            if(selectImageType == 1){
                // 头像
                RequestOptions options = new RequestOptions();
                options = options.centerCrop().placeholder(R.color.small_image_back).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_launcher).
                        fallback(R.mipmap.ic_launcher).
                        error(R.mipmap.ic_launcher);
                Glide.with(this).load(path).
                        apply(options).
                        into(currentHeadView);
            }else{
                RequestOptions options = new RequestOptions();
                options = options.centerCrop().placeholder(R.color.small_image_back).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this).load(path).
                        apply(options).
                        into(currentHeadView);
            }

        }
    }

    // 配送方式标签
    private void loadPickType(List<MerchantPickTypeBean> lstPickType){
        // A null or empty list returns without clearing, so the previous tags stay. System types
        // get the "(系统)" suffix. Merchant-priced types with a positive price get a space, the
        // stored price divided by 100, and "元".
        if(lstPickType != null && lstPickType.size() > 0){
            pickTypeLayout.removeAllViews();

            for(int i = 0; i < lstPickType.size();i++){
                MerchantPickTypeBean pickType = lstPickType.get(i);
                String pickTypeName = pickType.getPickTypeName();
                if(pickType.getIsMerchantPrice() == null || pickType.getIsMerchantPrice() != 1){
                    pickTypeName += "(系统)";
                }else{
                    // 如果配送金额大于0
                    if(pickType.getPickPrice() != null && pickType.getPickPrice() > 0){
                        pickTypeName += " " + pickType.getPickPrice()/100+"元";
                    }

                }
                if(!StringUtils.isEmpty(pickTypeName.trim())){
                    TextView tagView = (TextView)LayoutInflater.from(MyMerchantInfoAcitivity.this).inflate(R.layout.tag_big_item,null);
                    tagView.setText(pickTypeName);
                    ActionBar.LayoutParams layoutParams = new
                            ActionBar.LayoutParams(
                            ActionBar.LayoutParams.WRAP_CONTENT,
                            ActionBar.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = 8;
                    layoutParams.rightMargin = 8;
                    layoutParams.topMargin = 0;
                    // Only the bottom margin is converted from dp; the side margins and the
                    // padding are raw pixels.
                    layoutParams.bottomMargin = ScreenUtil.dip2px(8f);
                    layoutParams.gravity = Gravity.CENTER;
                    tagView.setPadding(16,10,16,10);
                    tagView.setLayoutParams(layoutParams);
                    pickTypeLayout.addView(tagView);
                }
            }
        }
    }

    // 初始化各种点击事件
    private void initOnClick(){
        // Each tap builds a fresh loading dialog. Upload order is fixed: last head pick, then new
        // gallery pictures in list order, then last licence pick. Entries marked "-1" are already
        // on the server and are skipped. upLoadInfo pairs the returned names back by this same
        // order.
        findViewById(R.id.submit_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(loadDialog != null)
                    loadDialog = null;

                loadDialog = new LoadingDialog(MyMerchantInfoAcitivity.this);
                loadDialog.setLoadingText("保存中..").setSuccessText("提交成功")
                        .setFailedText("提交失败").setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                        .closeSuccessAnim().closeFailedAnim().setRepeatCount(0).show();

                List<LocalMedia> uploadPic = new ArrayList<>();
                if(selectHeadList != null && selectHeadList.size() > 0){
                    LocalMedia headMedia = selectHeadList.get(selectHeadList.size()-1);
                    if(headMedia.getMimeType() == null || !headMedia.getMimeType().equals("-1"))
                        uploadPic.add(headMedia);
                }
                if(lstSelectPic != null && lstSelectPic.size() > 0){
                    for(int i = 0; i < lstSelectPic.size(); i++){
                        LocalMedia localMedia = lstSelectPic.get(i);
                        if(localMedia.getMimeType() == null || !localMedia.getMimeType().equals("-1"))
                            uploadPic.add(localMedia);
                    }
                }
                if(lstBussnisSelectPic != null && lstBussnisSelectPic.size() > 0){
                    LocalMedia busiMedia = lstBussnisSelectPic.get(lstBussnisSelectPic.size()-1);
                    if(busiMedia.getMimeType() == null || !busiMedia.getMimeType().equals("-1"))
                        uploadPic.add(busiMedia);
                }
                // With nothing new to upload, the post goes straight out and server picture codes
                // are kept as they are.
                if(uploadPic.size() > 0){
                    upLoadImage(uploadPic);
                }else{
                    upLoadInfo(null);
                }
            }
        });
        // 关店、删店等操作
        findViewById(R.id.off_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing or deleting the shop happens on a separate page. This page closes itself
                // when an UPDATE_MERCHANT_OFF event arrives.
                if(!NoDoubleClickUtil.isDoubleClick()){
                    Intent it = new Intent(MyMerchantInfoAcitivity.this, MerchantLogoutActivity.class);
                    startActivity(it);
                }

            }
        });
    }

    /**
     * Tags the upload with the LIFE index from EpicType. It counts as success only when the
     * response is successful, the code is 200, the JSON is non-empty and it lists exactly as many
     * names as pictures sent. Anything else, including an exception while starting the upload,
     * marks the loading dialog failed and posts nothing.
     */
    private void upLoadImage(List<LocalMedia> lstUploadPic){
        if(lstUploadPic != null && lstUploadPic.size() > 0){
            Map<String, String> map = new HashMap<>();
            map.put("type",EpicType.LIFE.getIndex()+"");
            try {
                ApiService.uploadFile(MyMerchantInfoAcitivity.this,map,lstUploadPic,new ProgressCallback() {
                    @Override
                    public void onResponseMain(String message, HttpInfo info) {
                        if(info != null && info.isSuccessful()){
                            HttpResultModel resultModel = info.getDecodeRetDetail(info.getRetDetail());
                            String json = resultModel.getJson();
                            if(resultModel.getRespcode() == 200 && !StringUtils.isEmpty(json)){
                                List<String> lstUploadImage = JSON.parseObject(json, new TypeReference<List<String>>(){});
                                // 如果返回图片与上传的数量一致,就可以通过
                                if(lstUploadImage != null && lstUploadImage.size() ==  lstUploadPic.size()){

                                    upLoadInfo(lstUploadImage);
                                }else{
                                    if (loadDialog != null)
                                        loadDialog.loadFailed();
                                }
                            }else{
                                if (loadDialog != null)
                                    loadDialog.loadFailed();
                            }
                        }else{
                            if (loadDialog != null)
                                loadDialog.loadFailed();
                        }
                    }
                });
            }catch (Exception e){
                if (loadDialog != null)
                    loadDialog.loadFailed();
            }
        }
    }
    // 上传信息
    private void upLoadInfo(List<String> lstUploadImage){

        // The edit bean exists only after a text field, pick type, open time, map address or
        // picture has changed. Without it nothing is posted and the dialog shows failure.
        if (mEditMerchantInfoBean == null || userInfoBean == null) {
            if (loadDialog != null)
                loadDialog.loadFailed();
            return;
        }
        // Re-reads the order minimum from the label, not from the edit bean, and converts it to
        // cents. Example: "12.5" becomes 1250. It is set whenever the label parses, even if the
        // user never touched that row.
        String sLimitPrice = limitPrice.getText().toString();
        if(sLimitPrice != null && !"".equals(sLimitPrice)){
            try {
                Float FprePrice = Float.valueOf(sLimitPrice);
                int orderLimitPrice = (int)(FprePrice*100);
                mEditMerchantInfoBean.setOrderLimitPrice(orderLimitPrice);
            } catch (NumberFormatException e) {
                // 非数字(如"无限制")时不设置最低消费
            }
        }

        // uploadIndex walks the returned names in the order the submit handler sent them. Example:
        // a new head, a gallery of server A, new B and new C, and a new licence send four files
        // and get back h, b, c, l. The head takes h, the gallery becomes A's code, b, c, and the
        // licence takes l. The head test repeats the submit filter so the two stay in step.
        int uploadIndex = 0;
        if(lstUploadImage != null && lstUploadImage.size() > 0){
            if(selectHeadList != null && selectHeadList.size() > 0 && (selectHeadList.get(selectHeadList.size()-1).getMimeType() == null || !selectHeadList.get(selectHeadList.size()-1).getMimeType().equals("-1")) && lstUploadImage.size() > 0){
                mEditMerchantInfoBean.setHeadPic(lstUploadImage.get(0));
                uploadIndex++;
            }
            List<String> lstPic = new ArrayList<>();
            if(lstSelectPic != null && lstSelectPic.size() > 0){
                for(int i = 0; i < lstSelectPic.size(); i++){
                    LocalMedia localMedia = lstSelectPic.get(i);
                    if(localMedia.getMimeType() != null && localMedia.getMimeType().equals("-1")){
                        String sFileName = localMedia.getFileName();
                        lstPic.add(sFileName);
                    }else{
                        if(lstUploadImage.size() > uploadIndex){
                            lstPic.add(lstUploadImage.get(uploadIndex));
                            uploadIndex++;
                        }
                    }
                }
            }
            mEditMerchantInfoBean.setLstMerchantPic(lstPic);
            // 营业执照
            List<String> lstAuditPic = new ArrayList<>();
            if(lstBussnisSelectPic != null && lstBussnisSelectPic.size() > 0){
                LocalMedia busiMedia = lstBussnisSelectPic.get(lstBussnisSelectPic.size()-1);
                if(busiMedia.getMimeType() == null || !busiMedia.getMimeType().equals("-1")){
                    if(lstUploadImage.size() > uploadIndex){
                        lstAuditPic.add(lstUploadImage.get(uploadIndex));
                    }
                }
            }
            // The licence file list is set only when a new licence was uploaded; otherwise the
            // field stays off the edit bean.
            if(lstAuditPic.size() > 0)
                mEditMerchantInfoBean.setLstAuditFile(lstAuditPic);
        }else{
            // Reaching here without uploads means every gallery entry came from the server, so its
            // file name is the picture code to keep. An empty gallery leaves the picture list
            // unset rather than sending an empty list.
            if(lstSelectPic != null && lstSelectPic.size() > 0){
                List<String> lstPic = new ArrayList<>();
                for(int i = 0; i < lstSelectPic.size(); i++){
                    String sFileName = lstSelectPic.get(i).getFileName();
                    lstPic.add(sFileName);
                }
                mEditMerchantInfoBean.setLstMerchantPic(lstPic);
            }
        }

        // The whole edit bean travels as one JSON string under "json"; fastjson leaves null fields
        // out by default, so unset fields are not sent.
        HashMap<String,String> params = new HashMap<>();
        params.put("json", JSON.toJSONString(mEditMerchantInfoBean));

        ApiService.doPost(MyMerchantInfoAcitivity.this,ApiService.USER_URI ,params, ApiManager.userMerchantEdit, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if(resultModel != null && resultModel.getRespcode() == 200){
                    if (loadDialog != null)
                        loadDialog.loadSuccess();
                    else
                        ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("提交成功，请等待审核");

                    // On success, the cached user's merchant audit state is set to 0 and
                    // persisted. The local record is marked ifAudit 0, so loadPublicData redraws
                    // the page as in review with editing off. imageNoEdit then removes the grid's
                    // add and delete controls, and MerchantAuditBusAction is called with
                    // UserFragment's action code.
                    UserInfoBean currentUser = VallarexApp.getUser_2();
                    if(currentUser != null && mUserInfoService != null){
                        if(currentUser.getMerchantAudit() != null){
                            currentUser.getMerchantAudit().setAuditState(0);
                        }
                        mUserInfoService.updateUserInfo(currentUser);
                    }

                    isEdit = false;
                    // 设置信息
                    mMerchantInfoBean.setIfAudit(0);
                    // 保存设置信息
                    mMerchantService.saveMerchant(mMerchantInfoBean);
                    loadPublicData();

                    imageNoEdit();
                    MerchantAuditBusAction.updateMerchantInfo(UserFragment.actionCode);
                }else{
                    if (loadDialog != null)
                        loadDialog.loadFailed();
                    // A server message is shown only when it is non-empty; transport failures just
                    // mark the dialog failed.
                    if(resultModel != null && resultModel.getMessage() != null && !"".equals(resultModel.getMessage())){
                        ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon(resultModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if (loadDialog != null)
                    loadDialog.loadFailed();

            }
        });
    }
    // 更新信息
    private void updateInfo(){
        // Posts the pending edit bean at once, without uploading pictures or changing the audit
        // flags, so any other unsaved edits in the bean go out with it. It is called from the
        // opening-hours event. On success it updates the cached user's audit state and stores the
        // full local record, which the caller has already changed.
        if(mEditMerchantInfoBean == null || userInfoBean == null){
            return;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("json", JSON.toJSONString(mEditMerchantInfoBean));
        ApiService.doPost(MyMerchantInfoAcitivity.this,ApiService.USER_URI ,params, ApiManager.userMerchantEdit, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if(resultModel != null && resultModel.getRespcode() == 200){
                    // The toast is the fallback when no loading dialog exists, which is the case
                    // if submit was never tapped before the hours changed.
                    if (loadDialog != null)
                        loadDialog.loadSuccess();
                    else
                        ToastUtil.getInstance(MyMerchantInfoAcitivity.this).showIcon("提交成功");

                    UserInfoBean currentUser = VallarexApp.getUser_2();
                    if(currentUser != null && mUserInfoService != null){
                        if(currentUser.getMerchantAudit() != null){
                            currentUser.getMerchantAudit().setAuditState(0);
                        }
                        mUserInfoService.updateUserInfo(currentUser);
                    }
                    mMerchantService.saveMerchant(mMerchantInfoBean);
                }else{
                    if (loadDialog != null)
                        loadDialog.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if (loadDialog != null)
                    loadDialog.loadFailed();

            }
        });
    }
    /**
     * 不能编辑设置
     */
    private void imageNoEdit(){
        // Shows lstSelectPic without the trailing add entry and detaches both listeners, the same
        // read-only set-up as in initPicEdit.
        if(mSelectGoodsGridAdapter != null){
            mSelectGoodsGridAdapter.setPicList(lstSelectPic);
            mSelectGoodsGridAdapter.setOnDelPicClickListener(null);
            mSelectGoodsGridAdapter.setOnAddPicClickListener(null);
            mSelectGoodsGridAdapter.notifyDataSetChanged();
        }
        if(busiDelImage != null)
            busiDelImage.setVisibility(View.GONE);
    }

    // 关闭页面
    @Override
    public void finish() {
        // Closes the loading dialog before the activity goes away. After super.finish, the exit
        // uses no enter animation and the bottom push-out animation.
        if (loadDialog != null) {
            loadDialog.close();
            loadDialog = null;
        }
        super.finish();
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }

    /**
     * 注册页面事件监听
     */
    private void getLiveDataBus(){
        // Observers are bound to this activity's lifecycle. The opening-hours event is accepted
        // only when its fromAction equals actionCode, the value sent as fromAction when the hours
        // page was opened.
        LiveEventBus.get("MERCHANT_OPEN_TIME", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                if(liveEvent.getFromAction() != null && actionCode.equals(liveEvent.getFromAction())){
                    OpenTimeBean openTimeBean = (OpenTimeBean)liveEvent.getBusObject();
                    if(openTimeBean != null){
                        // Shows the days, start time and end time as one line. It then records the
                        // hours in both beans and posts them at once through updateInfo instead of
                        // waiting for the submit bar.
                        merchantTime.setText(DateTimeUtil.openTimeString(openTimeBean.getLstDays()) + " " + DateTimeUtil.converTime(openTimeBean.getStartTime()) + " " + DateTimeUtil.converTime(openTimeBean.getEndTime()));
                        if(mEditMerchantInfoBean == null){
                            mEditMerchantInfoBean = new MerchantEnterBean();
                            mEditMerchantInfoBean.setMerchantId(mMerchantInfoBean.getMerchantId());
                        }
                        mEditMerchantInfoBean.setOpenTimeBean(openTimeBean);
                        mMerchantInfoBean.setOpenTime(DateTimeUtil.openTimeString(openTimeBean));
                        mMerchantInfoBean.setOpenTimeBean(openTimeBean);
                        updateInfo();
                    }
                }

            }
        });

        LiveEventBus.get("UPDATE_MERCHANT_OFF", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // Any UPDATE_MERCHANT_OFF event closes this page, whatever its payload.
                MyMerchantInfoAcitivity.this.finish();
            }
        });
        LiveEventBus.get("map_address_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // Only events from AddressMapCenterActivity are used. The chosen place's title and
                // coordinates go into the full record, so the next map open starts there, and into
                // the edit bean. The submit bar is then shown without checking isEdit.
                if(liveEvent.getFromAction() != null && "AddressMapCenterActivity".equals(liveEvent.getFromAction())){
                    MapSuggestionBean addressInfo = (MapSuggestionBean)liveEvent.getBusObject();
                    if(addressInfo != null){
                        mapSuggestionBean = addressInfo;
                        addressMemoLayout.setVisibility(View.VISIBLE);
                        addressSelectLayout.setVisibility(View.GONE);
                        addressMemo.setText(addressInfo.getTitle());
                        mMerchantInfoBean.setLng(mapSuggestionBean.getLocation().getLng());
                        mMerchantInfoBean.setLat(mapSuggestionBean.getLocation().getLat());
                        mMerchantInfoBean.setAddress(mapSuggestionBean.getTitle());
                        if(mEditMerchantInfoBean == null){
                            mEditMerchantInfoBean = new MerchantEnterBean();
                            mEditMerchantInfoBean.setMerchantId(mMerchantInfoBean.getMerchantId());
                        }
                        mEditMerchantInfoBean.setLng(mapSuggestionBean.getLocation().getLng());
                        mEditMerchantInfoBean.setLat(mapSuggestionBean.getLocation().getLat());
                        mEditMerchantInfoBean.setAddress(mapSuggestionBean.getTitle());

                        submitLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * Handles only successful results for PictureConfig.CHOOSE_REQUEST; cancels and other codes
     * are ignored. The edit bean is created even when the picker returns nothing. selectImageType,
     * set by whichever slot opened the picker, routes the result: 1 head, 4 licence, anything else
     * the gallery.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LocalMedia localMedia;
        // 188 为图片选择请求码
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            if(mEditMerchantInfoBean == null){
                mEditMerchantInfoBean = new MerchantEnterBean();
                mEditMerchantInfoBean.setMerchantId(mMerchantInfoBean.getMerchantId());
            }
            if (selectImageType == 1) {
                // 头像图片
                selectHeadList = PictureSelector.obtainMultipleResult(data);
                if (selectHeadList != null && selectHeadList.size() > 0) {
                    loadAuditImagePic(selectHeadList.get(0));
                    submitLayout.setVisibility(View.VISIBLE);
                }
            } else if (selectImageType == 4) {
                // 营业执照,这里只接收一个图片
                lstBussnisSelectPic = PictureSelector.obtainMultipleResult(data);
                if (lstBussnisSelectPic != null && lstBussnisSelectPic.size() > 0) {
                    loadAuditImagePic(lstBussnisSelectPic.get(0));
                    submitLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // 其他图片
                lstSelectPic = PictureSelector.obtainMultipleResult(data);

                // The gallery result replaces lstSelectPic as a whole. Example: five pictures give
                // six adapter items, including the trailing "0" entry; six pictures give exactly
                // six. Unlike the head and licence branches, this branch shows submit only when
                // editing is allowed.
                if (lstSelectPic.size() < 6) {

                    // 末尾添加一个添加按钮占位
                    List<LocalMedia> lstPicSelect = new ArrayList<>();
                    lstPicSelect.addAll(lstSelectPic);
                    localMedia = new LocalMedia();
                    localMedia.setMimeType("0");
                    lstPicSelect.add(localMedia);
                    mSelectGoodsGridAdapter.setPicList(lstPicSelect);
                    mSelectGoodsGridAdapter.notifyDataSetChanged();
                }else{
                    mSelectGoodsGridAdapter.setPicList(lstSelectPic);
                    mSelectGoodsGridAdapter.notifyDataSetChanged();
                }

                if (isEdit)
                    submitLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
