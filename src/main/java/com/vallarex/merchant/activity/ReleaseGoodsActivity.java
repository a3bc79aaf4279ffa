/*
 * Runs the merchant screen for listing a new goods item: it loads the merchant's category setup,
 * collects name, prices, stock or attribute rows, pictures and a description, then submits them.
 * onCreate builds the views, subscribes to the attribute and picture events, then calls initData;
 * the input listeners are attached only once the init request succeeds. On submit, checkData
 * validates the form into mReleaseGoodsBean. upLoadImage then sends only the newly picked
 * pictures, and uploadGoodsInfo merges the returned addresses with the already-remote ones in
 * their original order before posting the goods. The shared state lives in fields that the event
 * observers, dialogs and callbacks update: the selected type, the attribute set and the picture
 * list.
 */
package com.vallarex.merchant.activity;

import android.content.Intent;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.ReleaseGoodsAtt;
import com.vallarex.app.framework.model.ReleaseGoodsBean;
import com.vallarex.app.framework.model.ReleaseGoodsInit;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.framework.util.SoftHideKeyBoardUtil;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.GridImageAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.common.EpicType;
import com.vallarex.merchant.dialog.GoodsTypeGrideSelectDialog;
import com.vallarex.merchant.dialog.GoodsTypeSelectDialog;
import com.vallarex.merchant.dialog.PicSelectDialog;
import com.vallarex.merchant.listener.CateTypeOnClickListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.GoodsAttTableUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.citypicker.FullyGridLayoutManager;
import com.vallarex.merchant.widget.extendview.ScrollEditText;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qudian.table.core.SmartTable;
import com.qudian.table.data.column.Column;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseGoodsActivity extends BaseActivity {

    /**
     * Tag that identifies this screen. It is passed to the picture dialog and the attribute
     * screens, and the event observers only accept events whose fromAction equals it, so events
     * meant for other screens are ignored.
     */
    private static final String actionCode = "ReleaseGoodsActivity";

    /**
     * Result code set on success, together with extras "status" 200 and "typeId" of the chosen
     * category type, so the caller can refresh that type.
     */
    public static final int RESULT_RELEASE_GOODS = 2001;

    /**
     * Request code used when opening ReleaseGoodsColorActivity; the attribute data itself comes
     * back through the "att_save" event handled in getLiveDataBus.
     */
    public static final int REQUEST_ATT_CODE = 1001;

    private ScrollEditText contentEdit;

    private TextView editTextErrors;

    private RecyclerView recyclerView;

    /**
     * Cap handed to the grid adapter; onAddPicClick passes the literal 6 to the picture dialog, so
     * both must be changed together.
     */
    private Integer maxSelectImageCount = 6;

    /**
     * Current picture selection, shown by mGridImageAdapter and replaced as a whole by picker
     * results or the "img_net_save" event. Entries whose mime type is "-1" are never uploaded;
     * their original path is sent instead.
     */
    private List<LocalMedia> lstSelectPic = new ArrayList<>();

    private GoodsTypeSelectDialog mGoodsTypeSelectDialog;

    private GoodsTypeGrideSelectDialog mGoodsTypeGrideSelectDialog;

    /**
     * Category type chosen in a dialog or auto-selected when only one exists; checkData rejects
     * submission while it is null, and its typeId goes into the request and the result intent.
     */
    private CategoryTypeBean selectCateTypeBean;

    private GridImageAdapter mGridImageAdapter;

    private PicSelectDialog mPicSelectDialog;

    //商家信息
    private MerchantInfoBean mMerchantInfoBean;

    //发布商品初始化
    private ReleaseGoodsInit mReleaseGoodsInit;

    /**
     * Created fresh on every submit that passes checkData; the upload callbacks and finish() use
     * it, so it stays null until the first submit.
     */
    private LoadingDialog loadDialog;

    //商品更多选项显示设置
    private int isShow = 1;

    //更多布局
    private LinearLayout moreLayout;

    //更多文字
    private TextView txtMore;

    //更多图片
    private ImageView imgMore;

    //商品属性
    private GoodsAttribute mGoodsAttribute;

    //商品添加的数据
    private ReleaseGoodsBean mReleaseGoodsBean;

    /**
     * Table columns built once on the first attribute load; later loads only reload row data, so
     * the column headers keep the colour and size names from that first load.
     */
    private List<Column> lstTableColumn;

    //表格
    private SmartTable mSmartTable;

    /**
     * Loading panel: shows a spinner until the init request answers, then switches to content on
     * success or to the error state on any failure.
     */
    private LoadingLayout mLoading;

    //控件
    private EditText nameEdit;
    /**
     * Price-like fields (price, discount, packing price) are limited by their watchers in
     * initOnClick to at most two decimals and no redundant leading zero.
     */
    private EditText priceEdit;
    private EditText discountEdit;
    private EditText countEdit;
    private EditText packingPriceEdit;
    /**
     * Clear icons sit next to their fields; each is shown only while its field has text and
     * empties the field when tapped.
     */
    private ImageView nameClearAll;
    private ImageView priceClearAll;
    private ImageView discountClearAll;
    private ImageView countClearAll;
    //商品分类控件
    private TextView txtGoodsType;
    //是否需要填写商品属性
    private Integer isGoodsAtt;

    //图片点击回调
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Hands the dialog the live selection list, the limit of six, the typed goods name and
            // actionCode, so the chosen pictures can come back to this screen through the
            // "img_net_save" event.
            String s = nameEdit.getText().toString();
            mPicSelectDialog.setLstAdSelectPic(lstSelectPic);
            mPicSelectDialog.setMaxPicCount(6);
            mPicSelectDialog.setsName(s);
            mPicSelectDialog.showGoodsSelectPic(actionCode);
        }
    };

    /**
     * Shows how many characters of the 1000-character description are left.
     */
    private TextView textNum;

    /**
     * Order matters: initView must run first because it creates the views and the grid adapter
     * that the event observers and the init callback touch. initData runs last because its
     * callback attaches the click listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_goods_activity);

        //修改状态栏属性
        StatusBarUtil.setColorForSwipeBack(this, this.getColor(R.color.colorPrimary), 0);
        StatusBarUtil.setDarkMode(this);

        SoftHideKeyBoardUtil.assistActivity(this);

        //设置导航栏高度距离
        View vNavigation = findViewById(R.id.navigation);
        // Sizes the navigation placeholder view to the system navigation height reported by
        // ScreenUtil.
        vNavigation.getLayoutParams().height = ScreenUtil.getNavigationHeight();

        initView();

        getLiveDataBus();

        initData();
    }

    /**
     * Looks up every view the activity keeps in fields and sets the header. It also starts the
     * loading state and wires the back button. The picture grid is set up last because it needs
     * recyclerView.
     */
    private void initView(){

        //设置标题
        TextView headTitleText = findViewById(R.id.head_title);
        headTitleText.setText("发布商品");
        TextView headFunction = findViewById(R.id.head_function);
        headFunction.setText("保存");
        // The header action text is set but hidden; submission goes through the bottom button
        // instead.
        headFunction.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler);

        nameClearAll = findViewById(R.id.name_clear_all);
        nameEdit = findViewById(R.id.goods_name_edit);
        priceClearAll = findViewById(R.id.price_clear_all);
        priceEdit = findViewById(R.id.goods_price_edit);
        discountClearAll = findViewById(R.id.discount_clear_all);
        discountEdit = findViewById(R.id.goods_discount_edit);
        packingPriceEdit = findViewById(R.id.packing_price_edit);
        countEdit = findViewById(R.id.goods_count_edit);
        countClearAll = findViewById(R.id.count_clear_all);
        contentEdit = findViewById(R.id.edit_content);
        editTextErrors = findViewById(R.id.edit_text_errors);

        //描述文字
        textNum = findViewById(R.id.text_num);

        txtGoodsType = findViewById(R.id.txt_goods_type);

        moreLayout = findViewById(R.id.more_layout);
        txtMore = findViewById(R.id.txt_more);
        imgMore = findViewById(R.id.img_more);

        findViewById(R.id.head_title).setFocusable(true);
        findViewById(R.id.head_title).setFocusableInTouchMode(true);

        mSmartTable = findViewById(R.id.table);

        mLoading = findViewById(R.id.loading_layout);
        // The form stays covered until initData's request returns, so the user cannot interact
        // before the category dialogs exist.
        mLoading.showLoading();

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must follow the recyclerView lookup above, since initImageSelect attaches its layout
        // manager and adapter to it.
        initImageSelect();
    }

    /**
     * Fetches the release-init data for the current merchant and builds the category picker from
     * it. With no merchant info the screen goes straight to the error state and no request is
     * sent.
     */
    private void initData() {
        //获取到商家信息
        mMerchantInfoBean = VallarexApp.getMerchantInfo();
        if(mMerchantInfoBean!=null){
            HashMap<String, String> pairs = new HashMap<>();
            pairs.put("merchantId", ""+ mMerchantInfoBean.getMerchantId());
            // The merchantId is sent as a string, built by concatenating an empty string with the
            // id.
            ApiService.doPost(this, ApiService.LIFE_URI, pairs, ApiManager.lifeMerchantGoodsInit, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if (httpModel != null && httpModel.getRespcode() == 200) {
                        String json = httpModel.getJson();
                        // The decoded JSON becomes mReleaseGoodsInit; a null result is treated
                        // like a bad session and shows the error state with a toast.
                        mReleaseGoodsInit = JSON.parseObject(json, ReleaseGoodsInit.class);
                        if (mReleaseGoodsInit != null) {
                            mLoading.showContent();
                            // The category shape decides the picker. A non-empty category list
                            // gives the two-level GoodsTypeSelectDialog. Otherwise a flat type
                            // list is used: a single entry is auto-selected with no dialog, and
                            // several entries open GoodsTypeGrideSelectDialog. If both lists are
                            // empty, no dialog exists and tapping the category field does nothing.
                            if(mReleaseGoodsInit.getLstCategory()!=null && mReleaseGoodsInit.getLstCategory().size()>0){
                                mGoodsTypeSelectDialog = GoodsTypeSelectDialog.newInstance(ReleaseGoodsActivity.this,mReleaseGoodsInit.getLstCategory(), new CateTypeOnClickListener() {
                                    @Override
                                    public void onClick(CategoryBean bean, CategoryTypeBean typeBean, String cateName) {
                                        // Switching to a different typeId drops the attribute set
                                        // and hides its table, because attributes belong to one
                                        // type. Picking the same type again keeps them.
                                        if(selectCateTypeBean!=null && typeBean.getTypeId().intValue() != selectCateTypeBean.getTypeId().intValue()){
                                            //分类不同属性清空
                                            mGoodsAttribute = null;
                                            moreLayout.setVisibility(View.GONE);
                                            mSmartTable.setVisibility(View.GONE);
                                        }
                                        selectCateTypeBean = typeBean;
                                        // The label shows the category name and the type name
                                        // separated by a space.
                                        txtGoodsType.setText(bean.getCategoryName()+ " "+ selectCateTypeBean.getTypeName());
                                        if(selectCateTypeBean.getCateBean()!=null){
                                            // The type's releaseGoodsAtt decides the stock input.
                                            // When it is greater than 0, attribute rows replace
                                            // the plain count field, and checkData later sums the
                                            // row counts; when it is null or 0, the plain count
                                            // field is shown.
                                            isGoodsAtt = selectCateTypeBean.getCateBean().getReleaseGoodsAtt();
                                            if(isGoodsAtt!=null && isGoodsAtt>0){
                                                findViewById(R.id.goods_count_layout).setVisibility(View.GONE);
                                                findViewById(R.id.goods_att_layout).setVisibility(View.VISIBLE);
                                            }else{
                                                findViewById(R.id.goods_att_layout).setVisibility(View.GONE);
                                                findViewById(R.id.goods_count_layout).setVisibility(View.VISIBLE);
                                            }
                                        }else{
                                            findViewById(R.id.goods_att_layout).setVisibility(View.GONE);
                                            findViewById(R.id.goods_count_layout).setVisibility(View.VISIBLE);
                                        }
                                        // The dialog is dismissed only after the selection state
                                        // and layouts are updated.
                                        mGoodsTypeSelectDialog.dismiss();
                                    }
                                    // The two-level dialog calls the three-argument overload, so
                                    // this one is left empty.
                                    @Override
                                    public void onClick(CategoryTypeBean typeBean, String cateName) {

                                    }
                                });
                            }else if(mReleaseGoodsInit.getLstCateGoryType()!=null && mReleaseGoodsInit.getLstCateGoryType().size()>0){
                                // With exactly one type there is nothing to choose. It is selected
                                // immediately, and no dialog is created for the category field to
                                // open.
                                if(mReleaseGoodsInit.getLstCateGoryType().size() == 1){
                                    selectCateTypeBean = mReleaseGoodsInit.getLstCateGoryType().get(0);
                                    txtGoodsType.setText(selectCateTypeBean.getTypeName());
                                    if(selectCateTypeBean.getCateBean()!=null){
                                        isGoodsAtt = selectCateTypeBean.getCateBean().getReleaseGoodsAtt();
                                        if(isGoodsAtt!=null && isGoodsAtt>0){
                                            findViewById(R.id.goods_count_layout).setVisibility(View.GONE);
                                            findViewById(R.id.goods_att_layout).setVisibility(View.VISIBLE);
                                        }
                                    }
                                }else{
                                    // Same selection logic as the two-level dialog, but the label
                                    // shows only the type name and the two-argument overload is
                                    // the one used.
                                    mGoodsTypeGrideSelectDialog = GoodsTypeGrideSelectDialog.newInstance(ReleaseGoodsActivity.this, mReleaseGoodsInit.getLstCateGoryType(), new CateTypeOnClickListener() {
                                        @Override
                                        public void onClick(CategoryTypeBean typeBean, String cateName) {
                                            if(selectCateTypeBean!=null && typeBean.getTypeId().intValue() != selectCateTypeBean.getTypeId().intValue()){
                                                //分类不同属性清空
                                                mGoodsAttribute = null;
                                                moreLayout.setVisibility(View.GONE);
                                                mSmartTable.setVisibility(View.GONE);
                                            }
                                            selectCateTypeBean = typeBean;
                                            txtGoodsType.setText(selectCateTypeBean.getTypeName());
                                            if(selectCateTypeBean.getCateBean()!=null){
                                                isGoodsAtt = selectCateTypeBean.getCateBean().getReleaseGoodsAtt();
                                                if(isGoodsAtt!=null && isGoodsAtt>0){
                                                    findViewById(R.id.goods_count_layout).setVisibility(View.GONE);
                                                    findViewById(R.id.goods_att_layout).setVisibility(View.VISIBLE);
                                                }else{
                                                    findViewById(R.id.goods_att_layout).setVisibility(View.GONE);
                                                    findViewById(R.id.goods_count_layout).setVisibility(View.VISIBLE);
                                                }
                                            }else{
                                                findViewById(R.id.goods_att_layout).setVisibility(View.GONE);
                                                findViewById(R.id.goods_count_layout).setVisibility(View.VISIBLE);
                                            }
                                            mGoodsTypeGrideSelectDialog.dismiss();
                                        }
                                        @Override
                                        public void onClick(CategoryBean bean, CategoryTypeBean typeBean, String cateName) {

                                        }
                                    });
                                }
                            }
                            // Listeners are attached only here, after a successful init, so on a
                            // failed init the form buttons stay inert behind the error state.
                            initOnClick();
                        }else{
                            // A 200 response whose JSON does not parse lands here.
                            mLoading.showState();
                            ToastUtil.getInstance(ReleaseGoodsActivity.this).showIcon("用户异常，请重新登录");
                        }
                    } else {
                        // A response that is null or has a code other than 200 shows the error
                        // state without a toast.
                        mLoading.showState();
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    mLoading.showState();
                    ToastUtil.getInstance(ReleaseGoodsActivity.this).showIcon("用户异常，请重新登录");
                }
            });
        }else{
            mLoading.showState();
            ToastUtil.getInstance(this).showIcon("用户异常，请重新登录");
        }
    }

    /**
     * Attaches every interactive listener: the table toggle, the category and attribute launchers,
     * the clear icons and input filters, the description counter, the submit flow and the
     * packing-price help page.
     */
    private void initOnClick(){

        // Toggles the attribute table. isShow is 1 while the table is visible and 0 while it is
        // hidden, and the text and arrow icon flip to match.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //isShow = 1显示，0隐藏
                if(isShow == 1){
                    txtMore.setText("展开表格");
                    imgMore.setImageDrawable(getResources().getDrawable(R.mipmap.more));
                    mSmartTable.setVisibility(View.GONE);
                    isShow = 0;
                }else{
                    txtMore.setText("收起表格");
                    imgMore.setImageDrawable(getResources().getDrawable(R.mipmap.less));
                    mSmartTable.setVisibility(View.VISIBLE);
                    isShow = 1;
                }
            }
        });

        // Opens whichever category dialog initData created; the two-level one wins if both could
        // exist.
        findViewById(R.id.txt_goods_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mGoodsTypeSelectDialog!=null){
                    mGoodsTypeSelectDialog.show(getSupportFragmentManager(),"goodsTypeSelectDialog");
                }else if(mGoodsTypeGrideSelectDialog!=null){
                    mGoodsTypeGrideSelectDialog.show(getSupportFragmentManager(),"goodsTypeGrideSelectDialog");
                }
            }
        });

        // Chooses the attribute screen by current state. An attribute set that already has colours
        // goes straight to ReleaseGoodsAttActivity for editing. Otherwise, once a type is chosen,
        // ReleaseGoodsColorActivity opens first. With no type selected, only a toast is shown.
        findViewById(R.id.txt_goods_att).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoodsAttribute != null && mGoodsAttribute.getLstGoodsColr() != null) {
                    Intent intent = new Intent(ReleaseGoodsActivity.this, ReleaseGoodsAttActivity.class);
                    intent.putExtra("categoryTypeBean", JSON.toJSONString(selectCateTypeBean));
                    intent.putExtra("type","add");
                    intent.putExtra("actionCode", actionCode);
                    intent.putExtra("goodsAttribute", JSON.toJSONString(mGoodsAttribute));
                    startActivity(intent);
                    overridePendingTransition(R.anim.cp_push_bottom_in,0);
                }else if(selectCateTypeBean !=null){
                    Intent intent = new Intent(ReleaseGoodsActivity.this, ReleaseGoodsColorActivity.class);
                    intent.putExtra("categoryTypeBean", JSON.toJSONString(selectCateTypeBean));
                    intent.putExtra("type","add");
                    intent.putExtra("actionCode", actionCode);
                    // Existing rows are forwarded only when there is at least one, so the colour
                    // screen starts empty otherwise.
                    if(mGoodsAttribute!=null && mGoodsAttribute.getLstColorSize()!=null && mGoodsAttribute.getLstColorSize().size() > 0){
                        intent.putExtra("goodsAttribute", JSON.toJSONString(mGoodsAttribute));
                    }
                    startActivityForResult(intent, REQUEST_ATT_CODE);
                    overridePendingTransition(R.anim.cp_push_bottom_in,0);
                }else{
                    ToastUtil.getInstance(ReleaseGoodsActivity.this).showIcon("请选择商品分类");
                }
            }
        });

        // The name, count, price and discount watchers all keep their clear icon in step with
        // whether the field is empty.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    nameClearAll.setVisibility(View.GONE);
                }else{
                    nameClearAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nameClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
            }
        });

        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    countClearAll.setVisibility(View.GONE);
                }else{
                    countClearAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        countClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countEdit.setText("");
            }
        });
        // Restricts input to a money format. Text with more than two digits after the dot is cut
        // back: "12.345" has its dot at index 2 and a length of 6, and 6 - 1 - 2 = 3 > 2, so it
        // keeps characters 0 to 4, giving "12.34". Each setText fires this watcher again with the
        // corrected text, which then passes.
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2+1);
                        priceEdit.setText(s);
                        priceEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    priceEdit.setText(s);
                    priceEdit.setSelection(2);
                }

                // A leading zero followed by anything other than a dot is reduced to "0", so "05"
                // becomes "0". The early return skips the clear-icon update, but the re-fired
                // watcher call for "0" performs it.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        priceEdit.setText(s.subSequence(0, 1));
                        priceEdit.setSelection(1);
                        return;
                    }
                }
                if(TextUtils.isEmpty(priceEdit.getText().toString())){
                    priceClearAll.setVisibility(View.GONE);
                }else{
                    priceClearAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same two-decimal, leading-dot and leading-zero rules as the price field, with no clear
        // icon.
        packingPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        packingPriceEdit.setText(s);
                        packingPriceEdit.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    packingPriceEdit.setText(s);
                    packingPriceEdit.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        packingPriceEdit.setText(s.subSequence(0, 1));
                        packingPriceEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        priceClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceEdit.setText("");
            }
        });

        // Same money rules as the price field; the clear icon's visibility is not updated here.
        discountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        discountEdit.setText(s);
                        discountEdit.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    discountEdit.setText(s);
                    discountEdit.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        discountEdit.setText(s.subSequence(0, 1));
                        discountEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        discountClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discountEdit.setText("");
            }
        });

        // Counts down from 1000 as the description grows, so 12 characters show 988. Any edit also
        // hides the description error label.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = contentEdit.getText().toString();
                editTextErrors.setVisibility(View.GONE);
                if (content == null || content.length() < 1) {
                    textNum.setText("1000");
                } else {
                    //能输入的字数
                    int num = 1000 - content.length();
                    textNum.setText("" + num);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Submit flow: validate, show the progress dialog, then upload only the pictures whose
        // mime type is not "-1". If none need uploading, go straight to the goods post with a null
        // list.
        findViewById(R.id.btn_lgoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkData()){
                    loadDialog = new LoadingDialog(ReleaseGoodsActivity.this);
                    loadDialog.setLoadingText("保存中..")
                            .setSuccessText("提交成功")
                            .setFailedText("提交失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();
                    if(lstSelectPic!=null && lstSelectPic.size()>0){
                        //图片上传
                        List<LocalMedia> lstLocalMedia = new ArrayList<>();
                        for(int i = 0; i< lstSelectPic.size(); i++){
                            // Entries marked "-1" are excluded from the upload; uploadGoodsInfo
                            // re-inserts their original paths in position.
                            if(!lstSelectPic.get(i).getMimeType().equals("-1")){
                                lstLocalMedia.add(lstSelectPic.get(i));
                            }
                        }
                        if(lstLocalMedia.size()>0){
                            upLoadImage(lstLocalMedia);
                        }else{
                            uploadGoodsInfo(null);
                        }
                    }else{
                        uploadGoodsInfo(null);
                    }
                }
            }
        });

        findViewById(R.id.packing_memo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReleaseGoodsActivity.this, WebPageActivity.class);
                intent.putExtra("title", "配送价格说明");
                String url = "http://www.merchant-app.example/app/static/goods_packing.html";
                intent.putExtra("url", url);
                intent.putExtra("share", "1");
                intent.putExtra("referpage", "3.4");
                startActivity(intent);
            }
        });
    }

    //上传图片
    private void upLoadImage(List<LocalMedia> lstLocalMedia){
        // Uploads the new pictures with the LIFE epic type index. On a 200 response with a
        // non-empty body, the JSON array of addresses is passed on to uploadGoodsInfo. Every other
        // outcome, including an exception thrown while starting the upload, marks the progress
        // dialog as failed.
        Map pairs = new HashMap();
        pairs.put("type", "" + EpicType.LIFE.getIndex());
        try {
            ApiService.uploadFile(ReleaseGoodsActivity.this, pairs, lstLocalMedia, new ProgressCallback() {
                @Override
                public void onResponseMain(String uploadFrom, HttpInfo info) {
                    if ((info != null && info.isSuccessful())) {
                        HttpResultModel httpModel = info.getDecodeRetDetail(info.getRetDetail());
                        String json = httpModel.getJson();
                        if (httpModel.getRespcode() == 200 && !StringUtils.isEmpty(json)) {
                            // The returned list is expected to follow the order of lstLocalMedia;
                            // uploadGoodsInfo matches it by position.
                            List<String> lstPic = JSON.parseObject(json, new TypeReference<List<String>>() {});
                            uploadGoodsInfo(lstPic);
                        } else {
                            loadDialog.loadFailed();
                        }
                    } else {
                        loadDialog.loadFailed();
                    }
                }
            });
        } catch (Exception e) {
            loadDialog.loadFailed();
        }
    }

    //上传商品信息
    private void uploadGoodsInfo(List<String> lstPic){

        // Rebuilds the picture list in the user's order. Each uploaded entry takes the next
        // returned address, and each "-1" entry contributes its URL-encoded original path. For
        // example, [new A, remote B, new C] with returned [a, c] gives [a, encoded B, c]. A null
        // lstPic is passed only when every entry is "-1", so it is never read in that case.
        List<String> lstBackPic = new ArrayList<>();
        if(lstSelectPic !=null && lstSelectPic.size()>0){
            int picIndex = 0;
            for(int i = 0; i< lstSelectPic.size(); i++){
                if(!lstSelectPic.get(i).getMimeType().equals("-1")){
                    // Fewer returned addresses than uploaded pictures aborts the submit with a
                    // toast. The progress dialog is not closed here.
                    if(lstPic.size()> picIndex){
                        lstBackPic.add(lstPic.get(picIndex));
                        picIndex +=1;
                    }else{
                        ToastUtil.getInstance(ReleaseGoodsActivity.this).showIcon("图片上传错误请,请重新提交");
                        return;
                    }
                }else if(lstSelectPic.get(i).getOriginalPath()!=null){
                    lstBackPic.add(URLEncoder.encode(lstSelectPic.get(i).getOriginalPath()));
                }
            }
        }
        // The list is set only when it is non-empty; checkData already requires at least one
        // picture.
        if(lstBackPic.size()>0){
            mReleaseGoodsBean.setLstPic(lstBackPic);
        }

        //发送上传信息
        HashMap<String, String> pairs = new HashMap<>();
        // The whole bean built by checkData is sent as a single "json" form field.
        pairs.put("json", JSON.toJSONString(mReleaseGoodsBean));
        ApiService.doPost(ReleaseGoodsActivity.this, ApiService.LIFE_URI, pairs, ApiManager.lifeMerchantGoodsAdd, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                // On success the caller receives RESULT_RELEASE_GOODS and the chosen typeId, then
                // the screen closes. Any other code or a failure leaves the form open and the
                // dialog shows failure.
                if (httpModel != null && httpModel.getRespcode() == 200) {
                    //添加成功
                    if(loadDialog !=null){
                        loadDialog.loadSuccess();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("status",200);
                    intent.putExtra("typeId",selectCateTypeBean.getTypeId());
                    setResult(RESULT_RELEASE_GOODS, intent);
                    finish();
                }else{
                    if(loadDialog !=null){
                        loadDialog.loadFailed();
                    }
                }
            }
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(loadDialog !=null){
                    loadDialog.loadFailed();
                }
            }
        });
    }

    //检测基本数据
    private boolean checkData(){
        // Validates the form in a fixed order and stops at the first problem with a toast. Each
        // run starts from a new ReleaseGoodsBean, so values from an earlier failed attempt never
        // carry over. Money values are stored as whole cents.
        mReleaseGoodsBean = new ReleaseGoodsBean();
        //商品名称
        String name = nameEdit.getText().toString();
        if(name==null ||"".equals(name)){
            ToastUtil.getInstance(this).showIcon("商品名称不能为空");
            return false;
        }
        mReleaseGoodsBean.setGoodsName(name);

        //商品价格
        String sPrice = priceEdit.getText().toString();
        if(sPrice ==null ||"".equals(sPrice)){
            ToastUtil.getInstance(this).showIcon("商品价格不能为空");
            return false;
        }
        // The price watcher keeps the text numeric, so "0." parses to 0 and is rejected by the
        // check below.
        Float price = Float.valueOf(sPrice);
        if(price<=0){
            ToastUtil.getInstance(this).showIcon("商品价格应大于0");
            return false;
        }
        // Prices are sent in cents with rounding, so "12.34" becomes 1234. Rounding absorbs float
        // error, such as 19.99 times 100 coming out just below 1999.
        mReleaseGoodsBean.setPrice(Math.round(price*100));

        //商品折扣价格
        String sDiscount = discountEdit.getText().toString();
        if(sDiscount!=null && !"".equals(sDiscount)){
            Float disCount = Float.valueOf(sDiscount);
            // An optional discount must lie strictly between 0 and the price; for a price of 10, a
            // discount of 10 or 0 is rejected.
            if(disCount>=price){
                ToastUtil.getInstance(this).showIcon("折扣价格应小于商品价格");
                return false;
            }
            if(disCount<=0){
                ToastUtil.getInstance(this).showIcon("商品折扣价应大于0");
                return false;
            }
            // Stored in cents like the price; the packing check below compares against this stored
            // value.
            mReleaseGoodsBean.setDiscount(Math.round(disCount*100));
        }

        //商品分类
        if(selectCateTypeBean==null){
            ToastUtil.getInstance(this).showIcon("请选择商品分类");
            return false;
        }

        //商品包装配送价格
        String sPackingPrice = packingPriceEdit.getText().toString();
        if(sPackingPrice!=null && !"".equals(sPackingPrice)){
            Float packingPrice = Float.valueOf(sPackingPrice);
            // The packing price must be below the price and, if a discount was set, below the
            // discount. The discount check is in cents: with a discount of 800, a packing price of
            // 8 gives 800 and is rejected.
            if(price!=null && packingPrice>=price){
                ToastUtil.getInstance(this).showIcon("包装价格不能大于商品价格");
                return false;
            }
            if(mReleaseGoodsBean.getDiscount()!=null && packingPrice*100>=mReleaseGoodsBean.getDiscount()){
                ToastUtil.getInstance(this).showIcon("包装价格不能大于商品折扣价格");
                return false;
            }
            mReleaseGoodsBean.setPackingPrice(Math.round(packingPrice*100));
        }
        mReleaseGoodsBean.setTypeId(selectCateTypeBean.getTypeId());
        // In attribute mode the stock is the sum of all row counts, with rows that have a null
        // count skipped. Rows of 3, null and 5 give 8. The plain count field is ignored in this
        // mode.
        if(isGoodsAtt!=null && isGoodsAtt>0){
            if(mGoodsAttribute==null || mGoodsAttribute.getLstColorSize()==null || mGoodsAttribute.getLstColorSize().size()<1){
                ToastUtil.getInstance(this).showIcon("请添加商品属性");
                return false;
            }else{
                List<ReleaseGoodsAtt> lstGoodsAtt = mGoodsAttribute.getLstColorSize();
                if(lstGoodsAtt!=null && lstGoodsAtt.size()>0){
                    int goodsNum = 0;
                    for(int i=0;i<lstGoodsAtt.size();i++){
                        if(lstGoodsAtt.get(i).getCount()!=null){
                            goodsNum +=lstGoodsAtt.get(i).getCount();
                        }
                    }
                    mReleaseGoodsBean.setNums(goodsNum);
                    mReleaseGoodsBean.setLstGoodsSize(mGoodsAttribute.getLstColorSize());
                }
            }
        }else{
            //商品数量
            String goodsNum = countEdit.getText().toString();
            if(goodsNum ==null ||"".equals(goodsNum)){
                ToastUtil.getInstance(this).showIcon("商品数量不能为空");
                return false;
            }
            // Parses the count as an Integer and requires at least 1.
            Integer num = Integer.valueOf(goodsNum);
            if(num<1){
                ToastUtil.getInstance(this).showIcon("商品数量不能小于1");
                return false;
            }
            mReleaseGoodsBean.setNums(num);
        }
        //商品图片
        if(lstSelectPic==null || lstSelectPic.size()<1){
            ToastUtil.getInstance(this).showIcon("请上传商品图片");
            return false;
        }
        //商品介绍
        String goodsDesc = contentEdit.getText().toString();
        mReleaseGoodsBean.setIntro(goodsDesc);
        // mMerchantInfoBean was set in initData, and the submit listener exists only after that
        // request succeeded.
        mReleaseGoodsBean.setMerchantId(mMerchantInfoBean.getMerchantId());
        return true;
    }

    /**
     * 初始化图片选择器
     */
    private void initImageSelect(){
        // Sets up the picture grid: four columns in a fully expanded grid layout, backed by
        // lstSelectPic and capped at maxSelectImageCount. The add tile calls
        // onAddPicClickListener.
        mPicSelectDialog = PicSelectDialog.newInstance(this, this, 1);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mGridImageAdapter = new GridImageAdapter(this, onAddPicClickListener);
        mGridImageAdapter.setList(lstSelectPic);
        mGridImageAdapter.setSelectMax(maxSelectImageCount);
        recyclerView.setAdapter(mGridImageAdapter);
    }

    /**
     * 加载表格数据
     */
    private void loadTableData() {
        // Shows the attribute rows as a table. The first call builds the columns: an optional
        // colour column that merges equal adjacent cells, an optional size column, and a count
        // column with a total. Later calls only resize the table and reload rows, reusing those
        // columns.
        if(mGoodsAttribute!=null && mGoodsAttribute.getLstColorSize()!=null){
            if(lstTableColumn ==null){
                mSmartTable.setVisibility(View.VISIBLE);
                lstTableColumn = new ArrayList<>();
                String sColorName = mGoodsAttribute.getGoodsColrName();
                String sSizeName = mGoodsAttribute.getGoodsSizeName();
                if(sColorName!=null && !StringUtils.isEmpty(sColorName)){
                    Column<String> colColor = new Column<>(sColorName, "colorName");
                    // Auto-merge joins consecutive rows with the same colour name into one cell.
                    colColor.setAutoMerge(true);
                    lstTableColumn.add(colColor);
                }
                if(sSizeName!=null && !StringUtils.isEmpty(sSizeName)){
                    Column<String> colorSize = new Column<>(sSizeName, "sizeName");
                    lstTableColumn.add(colorSize);
                }
                Column<String> colorCount = new Column<>("数量", "count");
                // Auto-count makes the table sum the count column.
                colorCount.setAutoCount(true);
                lstTableColumn.add(colorCount);
                // The height must be set before the table is filled so every row fits without
                // inner scrolling; 10 is passed through to GoodsAttTableUtil.
                reTableHeight(mGoodsAttribute.getLstColorSize());
                GoodsAttTableUtil.initShowSmartTable(this, mSmartTable ,lstTableColumn, mGoodsAttribute.getLstRowBack(),mGoodsAttribute.getLstColorSize(), 10);
            }else{
                reTableHeight(mGoodsAttribute.getLstColorSize());
                GoodsAttTableUtil.reLoadTableData(this, mSmartTable,mGoodsAttribute.getLstRowBack(), mGoodsAttribute.getLstColorSize());
            }
            // Every load forces the table open and resets the toggle text and icon, but isShow is
            // not changed here.
            moreLayout.setVisibility(View.VISIBLE);
            txtMore.setText("收起表格");
            imgMore.setImageDrawable(getResources().getDrawable(R.mipmap.less));
            mSmartTable.setVisibility(View.VISIBLE);
        }else{
            mSmartTable.setVisibility(View.GONE);
        }
    }

    /**
     * 修改表格高度
     */
    private void reTableHeight(List<ReleaseGoodsAtt> lstGoodsAtt){
        // Sizes the table for the row count. With rows present the count is the row total plus 2,
        // so 3 attribute rows give 5. An empty or null list gives 1. GoodsAttTableUtil turns that
        // count into pixels.
        int rows = 1;
        if(lstGoodsAtt!=null && lstGoodsAtt.size()!=0){
            rows = lstGoodsAtt.size()+2;
        }
        int columnHeight = GoodsAttTableUtil.getSmartTableHeight(rows);
        mSmartTable.getLayoutParams().height = columnHeight;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picture picker result is handled here; attribute data arrives through the
        // "att_save" event.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    //图片选择
                    lstSelectPic = PictureSelector.obtainMultipleResult(data);
                    mGridImageAdapter.setList(lstSelectPic);
                    mGridImageAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Subscribes to two events, bound to this activity's lifecycle: attribute saves, which rebuild
     * the table, and picture choices from the picture dialog, which replace the grid list. Both
     * drop events whose fromAction is not actionCode.
     */
    private void getLiveDataBus(){

        //属性回调
        LiveEventBus.get("att_save",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // appLiveEvent is dereferenced without a null check, so a null event would fail
                // here.
                if(appLiveEvent.getFromAction()!=null && actionCode.equals(appLiveEvent.getFromAction())){
                    if(appLiveEvent.getBusObject()!=null){
                        GoodsAttribute goodsAttribute = (GoodsAttribute) appLiveEvent.getBusObject();
                        if(goodsAttribute!=null && goodsAttribute.getLstColorSize()!=null){
                            // A JSON round trip makes a separate GoodsAttribute, so later changes
                            // to the event's object do not alter the state held here.
                            mGoodsAttribute = JSON.parseObject(JSON.toJSONString(goodsAttribute), GoodsAttribute.class);
                            loadTableData();
                        }
                    }
                }
            }
        });

        //网络图片回调
        LiveEventBus.get("img_net_save",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null && actionCode.equals(appLiveEvent.getFromAction())){
                    if(appLiveEvent.getBusObject()!=null){
                        // The event's list becomes the selection and is re-attached to the
                        // adapter, for the same reason as in onActivityResult.
                        lstSelectPic = (List<LocalMedia>)appLiveEvent.getBusObject();
                        mGridImageAdapter.setList(lstSelectPic);
                        mGridImageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Closes any progress dialog before the window goes away, so it is not left on screen, and
     * plays the slide-down exit animation on every close path.
     */
    @Override
    public void finish() {
        if(loadDialog!=null){
            loadDialog.close();
        }
        super.finish();
        overridePendingTransition(0,R.anim.cp_push_bottom_out);
    }
}
