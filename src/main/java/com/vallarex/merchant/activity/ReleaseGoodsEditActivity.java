/*
 * Lets a merchant view and edit one existing goods listing: it loads the record by the goodsId
 * extra, fills the form, and sends the edited record back to the server. onCreate binds views,
 * registers the event-bus observers and click handlers, then calls getGoodsData, whose success
 * callback runs initData to fill the form, build the attribute table and pick the buttons for the
 * listing status. The submit button runs checkData to build mReleaseGoodsBean, passes new images
 * through upLoadImage, and ends in uploadGoodsInfo. Quantity and attribute changes skip that path:
 * updateGoodsAtt posts them straight away, and delist and delete go through deleteGoods.
 * mGoodsInfoBean, mGoodsAttribute, lstSelectPic and loadDialog are the state these callbacks
 * share, so most handlers expect the record to have loaded first.
 */
package com.vallarex.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsAttBean;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.ReleaseGoodsAtt;
import com.vallarex.app.framework.model.ReleaseGoodsBean;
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
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.EditTextDialog;
import com.vallarex.merchant.dialog.PicSelectDialog;
import com.vallarex.merchant.listener.TagOnClickListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.GoodsAttTableUtil;
import com.vallarex.merchant.util.NoDoubleClickUtil;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户版app,修改商品页面
 */
public class ReleaseGoodsEditActivity extends BaseActivity {
    //发布商品
    public static final int REQUEST_ATT_CODE = 1001;
    //发布商品Result状态
    public static final int RESULT_RELEASE_GOODS = 2001;
    //商品属性保存
    private static final String actionCode = "ReleaseGoodsEditActivity";
    //是否更新过数据
    private boolean isUpdateData = false;
    /**
     * Each clear icon belongs to the edit field below it; that field's text watcher shows the icon
     * only while the field has text, and pageViewVisibility hides the icons when editing is
     * locked.
     */
    private ImageView nameClearAll;
    private EditText nameEdit;
    private ImageView priceClearAll;
    private EditText priceEdit;
    private ImageView discountClearAll;
    private EditText discountEdit;
    private EditText packingPriceEdit;
    /**
     * Shows the plain stock count when the goods have no attribute table. checkData parses its
     * text back as the quantity, and a tap opens the quantity dialog unless pageViewVisibility has
     * replaced that listener.
     */
    private TextView countText;
    /**
     * 商品详情
     */
    private ScrollEditText contentEdit;
    private TextView editTextErrors;
    private TextView textNum;

    private RecyclerView recyclerView;
    /**
     * 数量修改
     */
    private EditTextDialog mCountEditTextDialog;
    private GridImageAdapter mGridImageAdapter;
    /**
     * Limit handed to the image grid adapter; the picker dialog is given its own literal 6 in
     * onAddPicClick.
     */
    private Integer maxSelectImageCount = 6;

    /**
     * Images shown in the grid and read by checkData and the submit handler; entries with mime
     * type "-1" are images already stored for the goods. onActivityResult and the img_net_save
     * observer replace this reference rather than adding to it, so each of them hands the new list
     * to the adapter.
     */
    private List<LocalMedia> lstSelectPic = new ArrayList<>();

    /**
     * Goods record parsed in getGoodsData. It stays null until that request succeeds, and
     * initData, updatePageButton, checkData, the submit handler and the quantity dialog all read
     * it.
     */
    private GoodsInfoBean mGoodsInfoBean;

    /**
     * Request body rebuilt from the form on every checkData call and serialised by
     * uploadGoodsInfo, so checkData must run before any upload starts.
     */
    private ReleaseGoodsBean mReleaseGoodsBean;

    /**
     * Progress dialog created anew on each submit; the upload callbacks mark it failed or
     * succeeded, and finish closes it.
     */
    private LoadingDialog loadDialog;
    /**
     * Id of the goods being edited, taken from the goodsId extra, with 0 when the extra is absent;
     * the load, delist/delete and attribute-update requests all send it.
     */
    private Integer goodsId;

    private PicSelectDialog mPicSelectDialog;
    //商家信息
    private MerchantInfoBean mMerchantInfoBean;

    /**
     * Category of the loaded goods, set only in initData; the result intents read its typeId and
     * the attribute screen receives it as JSON.
     */
    private CategoryTypeBean selectCateTypeBean;


    private LoadingLayout mLoading;

    private TextView txtGoodsType;

    /**
     * 1 when the loaded goods carry an attribute list, so the quantity is the sum of the table
     * rows; 0 when a plain count is used; null until initData runs.
     */
    private Integer isGoodsAtt;

    /**
     * Attribute data loaded with the goods. calculateTableData adds the display rows and
     * row-shading flags, and the object is replaced by a copy whenever an att_save event arrives
     * for this screen.
     */
    private GoodsAttribute mGoodsAttribute;


    private LinearLayout moreLayout;
    private TextView txtMore;
    private ImageView imgMore;

    private TextView goodsStat;



    private SmartTable mSmartTable;
    /**
     * 表格的列
     */
    private List<Column> lstTableColumn;




    /**
     * 1 while the attribute table is expanded and 0 while it is collapsed; only the more-layout
     * click toggles it.
     */
    private int isShow = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_goods_edit_activity);

        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.colorPrimary), 0);
        StatusBarUtil.setDarkMode(this);

        // Sizes the bottom navigation placeholder to the system navigation bar height that
        // ScreenUtil reports.
        View mainFoot = findViewById(R.id.navigation);
        ViewGroup.LayoutParams layoutParams = mainFoot.getLayoutParams();
        layoutParams.height = ScreenUtil.getNavigationHeight();

        SoftHideKeyBoardUtil.assistActivity(this);

        // The order matters: initView must look up the views before the observers and click
        // handlers touch them, and getGoodsData runs last because its callback fills those same
        // views through initData.
        initExtra();
        initView();
        getLiveDataBus();
        initOnClick();

        getGoodsData();


    }

    /**
     * 初始化参数
     */
    private void  initExtra(){
        Intent intent = getIntent();
        // A missing extra yields 0, which is still sent to the server as the goods id.
        goodsId = intent.getIntExtra("goodsId", 0);
    }

    /**
     * 初始化视图
     */
    private void initView(){
        TextView mTextTitle = findViewById(R.id.head_title);
        mTextTitle.setText("修改商品");
        TextView mHeadFunction = findViewById(R.id.head_function);
        mHeadFunction.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler);

        nameClearAll = findViewById(R.id.name_clear_all);
        nameEdit = findViewById(R.id.goods_name_edit);

        priceClearAll = findViewById(R.id.price_clear_all);
        priceEdit = findViewById(R.id.goods_price_edit);

        discountClearAll = findViewById(R.id.discount_clear_all);
        discountEdit = findViewById(R.id.goods_discount_edit);

        packingPriceEdit = findViewById(R.id.packing_price_edit);
        countText = findViewById(R.id.goods_count_txt);

        contentEdit = findViewById(R.id.edit_content);
        editTextErrors = findViewById(R.id.edit_text_errors);
        textNum = findViewById(R.id.text_num);
        txtGoodsType = findViewById(R.id.txt_goods_type);

        moreLayout = findViewById(R.id.more_layout);
        txtMore = findViewById(R.id.txt_more);
        imgMore = findViewById(R.id.img_more);
        goodsStat = findViewById(R.id.goods_stat);

        mTextTitle.setFocusable(true);
        mTextTitle.setFocusableInTouchMode(true);

        mSmartTable = findViewById(R.id.table);
        mLoading = findViewById(R.id.loading_layout);
        // The loading layout stays in its loading state until getGoodsData switches it to the
        // content or to an error state.
        mLoading.showLoading();
    }

    /**
     * 初始化图片上传列表
     */
    private void initImageSelect(){
        // Only initData calls this, and only when the loaded record has at least one image, so the
        // grid adapter and the picker dialog exist only in that case. The grid uses four columns
        // and starts from the list already filled with the stored images.
        mPicSelectDialog = PicSelectDialog.newInstance(this, this, 1);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        mGridImageAdapter = new GridImageAdapter(this, onAddPicClickListener);

        mGridImageAdapter.setList(lstSelectPic);
        mGridImageAdapter.setSelectMax(maxSelectImageCount);
        recyclerView.setAdapter(mGridImageAdapter);
    }

    /**
     * 初始化界面响应事件
     */
    private void initOnClick(){
        //更多下的表格
        moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapses the table and changes the label to "expand table", or shows it again
                // with the label "collapse table", flipping isShow each time.
                if(isShow == 1){
                    txtMore.setText("展开表格");
                    imgMore.setImageDrawable(getDrawable(R.mipmap.more));
                    mSmartTable.setVisibility(View.GONE);
                    isShow = 0;
                }else{
                    txtMore.setText("收起表格");
                    imgMore.setImageDrawable(getDrawable(R.mipmap.less));
                    mSmartTable.setVisibility(View.VISIBLE);
                    isShow = 1;
                }
            }
        });

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result is set only after updateGoodsAtt has succeeded at least once, because
                // those changes are already live on the server; otherwise the caller receives no
                // result data. The typeId lets the caller refresh the matching category.
                if(isUpdateData){
                    Intent intent = new Intent();
                    intent.putExtra("status", 200);
                    intent.putExtra("typeId", selectCateTypeBean.getTypeId());
                    setResult(RESULT_RELEASE_GOODS, intent);
                }
                finish();
            }
        });
        findViewById(R.id.txt_goods_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category is read-only on this screen, so the tap only shows a notice.
                ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("商品分类不允许修改");
                return;
            }
        });

        //添加属性
        findViewById(R.id.txt_goods_att).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //防止重复点击
                if(!NoDoubleClickUtil.isDoubleClick()){
                    // The attribute screen needs both the category and the loaded attribute list,
                    // so goods without attributes get the "select a category" notice instead.
                    if (selectCateTypeBean == null || mGoodsAttribute == null || mGoodsAttribute.getLstGoodsAtt() == null) {
                        //没有数据
                        ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("请选择商品分类");
                        return;
                    }
                    // Started without a result request; the edited attributes come back through
                    // the att_save event, which getLiveDataBus accepts only when its fromAction
                    // equals the actionCode passed here.
                    Intent intent = new Intent(ReleaseGoodsEditActivity.this, ReleaseGoodsAttActivity.class);
                    intent.putExtra("categoryTypeBean", JSON.toJSONString(selectCateTypeBean));
                    intent.putExtra("type", "add");
                    intent.putExtra("actionCode", actionCode);
                    intent.putExtra("goodsAttribute", JSON.toJSONString(mGoodsAttribute));
                    startActivity(intent);
                    overridePendingTransition(R.anim.cp_push_bottom_in, 0);
                }
            }
        });



        //商品标题
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Toggles the clear icon on every change, including the changes made by setText in
                // initData and by the clear icon itself.
                if(TextUtils.isEmpty(arg0)) {
                    nameClearAll.setVisibility(View.GONE);
                } else {
                    nameClearAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        nameClearAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                nameEdit.setText("");
            }
        });

        priceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimal places. For "12.345", the dot sits at index 2 and 6 -
                // 1 - 2 = 3 > 2, so the text becomes the first 5 characters, "12.34", with the
                // caret at the end. setText runs this watcher again on the shortened text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        priceEdit.setText(s);
                        priceEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the caret after the dot; substring(0) is the whole
                // trimmed text, so this matches only when the field holds just the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    priceEdit.setText(s);
                    priceEdit.setSelection(2);
                }

                // Stops a leading zero unless a dot follows it: "05" is cut back to "0" and the
                // caret goes to 1. The early return is covered because setText runs the watcher
                // again, and that second pass updates the clear icon.
                if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        priceEdit.setText(s.subSequence(0, 1));
                        priceEdit.setSelection(1);
                        return;
                    }
                }
                // Reads the field itself rather than s, because s may have been rewritten above.
                if(TextUtils.isEmpty(priceEdit.getText().toString())) {
                    priceClearAll.setVisibility(View.GONE);
                } else {
                    priceClearAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        priceClearAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                priceEdit.setText("");
                // Clearing the price also sets the price on the loaded record to 0.
                mGoodsInfoBean.setPrice(0);
            }
        });

        discountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same decimal, lone-dot and leading-zero rules as the price field; the discount
                // field has no clear-icon visibility update.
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

                if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        discountEdit.setText(s.subSequence(0, 1));
                        discountEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        discountClearAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                discountEdit.setText("");
                mGoodsInfoBean.setDiscount(0);
            }
        });

        //商品详情剩余字数
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many characters are left out of 1000, for example 750 after 250
                // characters; this only updates the counter and hides the error text.
                String content = contentEdit.getText().toString();
                //重置错误提示为不显示
                editTextErrors.setVisibility(View.GONE);
                if(content==null||content.length()<1){
                    textNum.setText("1000");
                }else{
                    int num = 1000 - content.length();
                    textNum.setText(""+num);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //包装价格
        packingPriceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Packing price follows the same two-decimal, lone-dot and leading-zero rules as
                // the price field.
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

                if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        packingPriceEdit.setText(s.subSequence(0, 1));
                        packingPriceEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.down_button).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // When the dialog invokes onNegative, deleteGoods runs with type 1, which the
                // success toast reports as delisting.
                AlterDialog.newInstance("下架商品", "是否确认下架该商品", "确认", "取消", new AlterDialog.CallBack(){
                    @Override
                    public void onNegative() {
                        deleteGoods(1);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(getSupportFragmentManager(), "alertDialog");
            }
        });

        findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Same confirmation flow as delisting, but with type 2, which the success toast
                // reports as deletion.
                AlterDialog.newInstance("删除商品", "是否确认删除该商品", "确认", "取消", new AlterDialog.CallBack(){
                    @Override
                    public void onNegative() {
                        deleteGoods(2);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(getSupportFragmentManager(), "alertDialog");
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //防止重复点击
                if(!NoDoubleClickUtil.isDoubleClick()){
                    // checkData both validates the form and rebuilds mReleaseGoodsBean, so a false
                    // result stops here before any dialog or upload.
                    boolean isResult = checkData();
                    if(isResult) {
                        // An ifAudit of 1 is the listed status in initData; for listed goods a
                        // warning first says that any flash sale for the goods will be taken down
                        // automatically.
                        if(mGoodsInfoBean.getIfAudit() != null && mGoodsInfoBean.getIfAudit() == 1){
                            AlterDialog.newInstance("商品修改提示", "如果该商品发布秒杀,系统自动下架秒杀，是否确认提交", "确认", "取消", new AlterDialog.CallBack() {

                                @Override
                                public void onNegative() {
                                    // A fresh loading dialog per submit; the upload callbacks
                                    // later report success or failure on it.
                                    loadDialog = new LoadingDialog(ReleaseGoodsEditActivity.this);
                                    loadDialog.setLoadingText("保存中..")
                                            .setSuccessText("提交成功")
                                            .setFailedText("提交失败")
                                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                            .closeSuccessAnim()
                                            .closeFailedAnim()
                                            .setRepeatCount(0)
                                            .show();

                                    // Images marked "-1" were loaded from the goods record in
                                    // initData (sent back by file name) or picked in the web
                                    // image search (no file name, sent as the encoded URL, as the
                                    // publish screen does). Any other image is uploaded.
                                    List<LocalMedia> lstUploadPic = new ArrayList<>();//需要上传的图片
                                    List<String> lstGoodsPic = new ArrayList<>();//图片完整文件名
                                    LocalMedia mLocalMedia = null;
                                    for(int i=0;i<lstSelectPic.size();i++) {
                                        mLocalMedia = lstSelectPic.get(i);
                                        if (mLocalMedia.getMimeType().equals("-1")) {
                                            //网络图片
                                            if (mLocalMedia.getFileName() == null) {
                                                //网络搜索的图片,传编码后的地址
                                                lstGoodsPic.add(URLEncoder.encode(mLocalMedia.getOriginalPath()));
                                            } else {
                                                lstGoodsPic.add(mLocalMedia.getFileName());
                                            }
                                        } else {
                                            lstUploadPic.add(mLocalMedia);
                                        }
                                    }
                                    // When there are new images, upLoadImage uploads them and then
                                    // calls uploadGoodsInfo itself with the combined list; with
                                    // nothing to upload, the kept names go straight into the
                                    // update request.
                                    if(lstUploadPic.size()>0){
                                        upLoadImage(lstUploadPic,lstGoodsPic);
                                    }else{
                                        uploadGoodsInfo(lstGoodsPic);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show(getSupportFragmentManager(), "alertDialog");
                        }else{
                            // Goods in any other status skip the warning and go through the same
                            // split of kept and new images directly.
                            loadDialog = new LoadingDialog(ReleaseGoodsEditActivity.this);
                            loadDialog.setLoadingText("保存中..")
                                    .setSuccessText("提交成功")
                                    .setFailedText("提交失败")
                                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                    .closeSuccessAnim()
                                    .closeFailedAnim()
                                    .setRepeatCount(0)
                                    .show();

                            List<LocalMedia> lstUploadPic = new ArrayList<>();//需要上传的图片
                            List<String> lstGoodsPic = new ArrayList<>();//图片完整文件名
                            LocalMedia mLocalMedia = null;
                            for(int i=0;i<lstSelectPic.size();i++) {
                                mLocalMedia = lstSelectPic.get(i);
                                // An image marked "-1" is sent by its existing file name, or by
                                // its encoded URL when it came from the web image search. Every
                                // other image is uploaded first.
                                if (mLocalMedia.getMimeType() != null && mLocalMedia.getMimeType().equals("-1")) {
                                    //网络图片
                                    lstGoodsPic.add(mLocalMedia.getFileName() != null ? mLocalMedia.getFileName() : URLEncoder.encode(mLocalMedia.getOriginalPath()));
                                } else {
                                    lstUploadPic.add(mLocalMedia);
                                }
                            }
                            if(lstUploadPic.size()>0){
                                upLoadImage(lstUploadPic,lstGoodsPic);
                            }else{
                                uploadGoodsInfo(lstGoodsPic);
                            }
                        }
                    }
                }

            }
        });
        findViewById(R.id.goods_count_txt).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //点击修改商品数量
                String goodsCount = "";
                // Pre-fills the dialog with the record's current stock, or leaves it empty when
                // the record or its count is missing.
                if(mGoodsInfoBean != null && mGoodsInfoBean.getNums() != null){
                    goodsCount = mGoodsInfoBean.getNums() + "";
                }
                // The dialog is built once and reused; setEditValue below refreshes its value on
                // every later open.
                if(mCountEditTextDialog == null){
                    mCountEditTextDialog = EditTextDialog.newInstance("商品数量", 2, 4, "请输入数量", goodsCount, new TagOnClickListener(){

                        @Override
                        public void onSelectClick(String text) {
                            // Empty input is ignored; any other text is parsed as an integer.
                            if(text == null || "".equals(text)){
                                return;
                            }
                            Integer total = Integer.valueOf(text);
                            AlterDialog.newInstance("更新商品属性", "确定更新属性，线上直接生效", "确认", "取消", new AlterDialog.CallBack() {
                                @Override
                                public void onNegative() {
                                    // The label changes when onNegative fires, before the server
                                    // answers; updateGoodsAtt sends the count alone, with no
                                    // attribute list.
                                    countText.setText(text);
                                    updateGoodsAtt(null, total);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show(getSupportFragmentManager(), "alertDialog");
                        }
                    }, true);
                }
                mCountEditTextDialog.setEditValue(goodsCount);
                mCountEditTextDialog.setsMemo("修改商品数量");
                mCountEditTextDialog.show(getSupportFragmentManager(),"countEditTextDialog");
            }
        });

        findViewById(R.id.packing_memo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the in-app web page that explains packing and delivery prices.
                Intent intent = new Intent(ReleaseGoodsEditActivity.this, WebPageActivity.class);
                intent.putExtra("title", "配送价格说明");
                intent.putExtra("url", "http://www.merchant-app.example/app/static/goods_packing.html");
                intent.putExtra("share", "1");
                intent.putExtra("referpage", "3.4");
                startActivity(intent);
            }
        });
    }

    /**
     * 图片上传
     * @param lstUploadPic
     * @param lstGoodsPic
     */
    private void upLoadImage(List<LocalMedia> lstUploadPic,List<String> lstGoodsPic){
        // The caller fills lstUploadPic only with images that lack the "-1" mime type; lstGoodsPic
        // already holds the names of the kept images.
        if (lstUploadPic != null && lstUploadPic.size() > 0) {
            Map<String, String> fileForm = new HashMap();
            // The form field tells the upload service which category of file this is, taken from
            // EpicType.LIFE.
            fileForm.put("type", "" + EpicType.LIFE.getIndex());
            try {
                ApiService.uploadFile(this, fileForm, lstUploadPic, new ProgressCallback() {
                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        if(info != null && info.isSuccessful()){
                            HttpResultModel resultModel = info.getDecodeRetDetail(info.getRetDetail());
                            String jsonData = resultModel.getJson();
                            // Anything but a 200 code or an empty JSON body fails the dialog, and
                            // the goods update is not sent.
                            if(resultModel.getRespcode() != 200 || StringUtils.isEmpty(jsonData)){
                                if(loadDialog != null){
                                    loadDialog.loadFailed();
                                }
                                return;
                            }
                            List<String> retArray = JSON.parseObject(jsonData, new TypeReference<List<String>>(){});
                            // The server names are added only when one name comes back for each
                            // uploaded file. They go after the kept names, so in the request the
                            // kept images always come before the new ones, whatever their order in
                            // the grid.
                            if(retArray != null && retArray.size() == lstUploadPic.size()){
                                lstGoodsPic.addAll(retArray);
                                if (lstGoodsPic != null && lstGoodsPic.size() > 0) {
                                    uploadGoodsInfo(lstGoodsPic);
                                }else{
                                    if(loadDialog != null) {
                                        loadDialog.loadFailed();
                                    }
                                }
                            }
                            return;
                        }
                        if(loadDialog != null){
                            loadDialog.loadFailed();
                        }
                    }
                });
            } catch (Exception ex) {
                // A thrown error while starting the upload marks the dialog failed.
                loadDialog.loadFailed();
                return;
            }
        }
    }

    /**
     * 商品信息上传到服务器
     * @param base64List 图片文件名列表，为空时不设置图片
     */
    private void uploadGoodsInfo(List<String> base64List){
        // With a null or empty list the bean keeps no image list, so the request carries no
        // images.
        if (base64List != null && base64List.size() > 0) {
            mReleaseGoodsBean.setLstPic(base64List);
        }
        HashMap<String, String> params = new HashMap();
        // The whole bean is sent as one JSON string in the json form field.
        params.put("json", JSON.toJSONString(mReleaseGoodsBean));
        ApiService.doPost(ReleaseGoodsEditActivity.this, ApiService.LIFE_URI, params,
                ApiManager.lifeMerchantGoodsUpdate, new HttpCallback(){

                    @Override
                    public void onSuccess(HttpEntity entity) throws IOException {
                        HttpResultModel resultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                        // On a 200 reply the screen returns status 200 and the category typeId to
                        // its caller and closes; finish also closes the loading dialog.
                        if(resultModel != null && resultModel.getRespcode() == 200){
                            if(loadDialog != null){
                                loadDialog.loadSuccess();
                            }
                            Intent intent = new Intent();
                            intent.putExtra("status", 200);
                            intent.putExtra("typeId", selectCateTypeBean.getTypeId());
                            setResult(RESULT_RELEASE_GOODS, intent);
                            finish();
                            return;
                        }
                        if(loadDialog != null){
                            loadDialog.loadFailed();
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity entity) throws IOException {
                        if(loadDialog != null){
                            loadDialog.loadFailed();
                        }
                    }
                });
    }
    /**
     *
     * @return true:数据校验成功
     */
    private boolean checkData(){
        // A new bean on each call keeps values from an earlier failed attempt out of the request;
        // mGoodsInfoBean must already be loaded to supply the goods id.
        mReleaseGoodsBean = new ReleaseGoodsBean();
        mReleaseGoodsBean.setGoodsId(mGoodsInfoBean.getGoodsId());
        String nameText = nameEdit.getText().toString();//商品名称
        if(nameText == null || "".equals(nameText)){
            ToastUtil.getInstance(this).showIcon("商品名称不能为空");
            return false;
        }
        mReleaseGoodsBean.setGoodsName(nameText);
        String priceText = priceEdit.getText().toString();
        Float fPrice = null;
        // An empty price stops validation, so fPrice is non-null for every check after this block.
        if(priceText == null || "".equals(priceText)){
            if(priceText == null || "".equals(priceText)){
                ToastUtil.getInstance(this).showIcon("商品价格不能为空");
                return false;
            }
        }else{
            fPrice = Float.valueOf(priceText);
            if(fPrice<=0){
                ToastUtil.getInstance(this).showIcon("商品价格应大于0");
                return false;
            }
            // Prices are sent as whole cents: "12.34" gives 12.34 * 100, rounded to 1234.
            mReleaseGoodsBean.setPrice(Math.round(fPrice * 100));
        }
        String discountText = discountEdit.getText().toString();
        Float fdiscount = null;
        if(discountText != null && !"".equals(discountText)){
            fdiscount = Float.valueOf(discountText);
            // The discount must be strictly below the price and above 0: with price 10, a discount
            // of 10 is rejected and 9.5 becomes 950. An empty discount is sent as 0.
            if(fdiscount >= fPrice){
                ToastUtil.getInstance(this).showIcon("折扣价格应小于商品价格");
                return false;
            }
            if(fdiscount<=0){
                ToastUtil.getInstance(this).showIcon("商品折扣价应大于0");
                return false;
            }
            mReleaseGoodsBean.setDiscount(Math.round(fdiscount * 100));
        }else{
            mReleaseGoodsBean.setDiscount(0);
        }
        String packingPriceText = packingPriceEdit.getText().toString();
        Float fpackingPrice = null;
        if(packingPriceText == null || "".equals(packingPriceText)){
            mReleaseGoodsBean.setPackingPrice(0);
        }else{
            fpackingPrice = Float.valueOf(packingPriceText);
            // Packing must be below the price. When a discount is set it is compared in cents:
            // with a discount of 8 (800), a packing price of 8 gives 800 >= 800 and is rejected,
            // while 7.99 passes.
            if(fPrice != null && fpackingPrice >= fPrice){
                ToastUtil.getInstance(this).showIcon("包装价格不能大于商品价格");
                return false;
            }
            if(mReleaseGoodsBean.getDiscount() != null && mReleaseGoodsBean.getDiscount()>0){
                if(fpackingPrice*100 >= mReleaseGoodsBean.getDiscount()){
                    ToastUtil.getInstance(this).showIcon("包装价格不能大于商品折扣价格");
                    return false;
                }
            }
            mReleaseGoodsBean.setPackingPrice(Math.round(fpackingPrice * 100));
        }

        if(selectCateTypeBean != null) {
            mReleaseGoodsBean.setTypeId(selectCateTypeBean.getTypeId());
        }
        // With attributes, the stock is the sum of the row counts and rows with a null count are
        // skipped: counts 3, null and 5 give 8.
        if(isGoodsAtt != null && isGoodsAtt > 0){
            //有表格
            if(mGoodsAttribute == null || mGoodsAttribute.getLstColorSize() == null || mGoodsAttribute.getLstColorSize().size() < 1){
                ToastUtil.getInstance(this).showIcon("请添加商品属性");
                return false;
            }
            List<ReleaseGoodsAtt> lstGoodsAtt = mGoodsAttribute.getLstColorSize();
            if(lstGoodsAtt != null && lstGoodsAtt.size() > 0){
                int nums = 0;
                for(int i=0;i<lstGoodsAtt.size();i++){
                    if(lstGoodsAtt.get(i).getCount() != null){
                        nums += lstGoodsAtt.get(i).getCount();
                    }
                }
                mReleaseGoodsBean.setNums(nums);
                mReleaseGoodsBean.setLstGoodsSize(mGoodsAttribute.getLstColorSize());
            }
        }else{
            // Without attributes, the displayed count must parse as an integer of at least 1.
            String countStr = countText.getText().toString();//商品数量
            if(countStr == null || "".equals(countStr)){
                ToastUtil.getInstance(this).showIcon("商品数量不能为空");
                return false;
            }
            Integer nums = Integer.valueOf(countStr);
            if(nums < 1){
                ToastUtil.getInstance(this).showIcon("商品数量不能小于1");
                return false;
            }
            mReleaseGoodsBean.setNums(nums);
        }
        // At least one image is required; the submit handler later splits these into kept and new
        // images.
        if(lstSelectPic==null||lstSelectPic.size()<1){
            ToastUtil.getInstance(this).showIcon("请上传商品图片");
            return false;
        }
        String contentText = contentEdit.getText().toString();//商品详情
        mReleaseGoodsBean.setIntro(contentText);
        // The merchant id comes from mMerchantInfoBean, which getGoodsData set before the form
        // could be filled.
        mReleaseGoodsBean.setMerchantId(mMerchantInfoBean.getMerchantId());
        return true;
    }

    /**
     * 获取商品信息
     */
    private void getGoodsData(){
        // Without stored merchant info the loading layout shows a "user error, please log in
        // again" state and nothing is requested.
        mMerchantInfoBean = VallarexApp.getMerchantInfo();
        if(mMerchantInfoBean == null){
            mLoading.showState("用户异常，请重新登录");
            return;
        }
        HashMap<String, String> params = new HashMap();
        params.put("goodsId", ""+goodsId);
        // The goods record is requested by goodsId; any failure or non-200 reply leaves the
        // generic error state.
        ApiService.doPost(ReleaseGoodsEditActivity.this, ApiService.USER_URI, params, ApiManager.userMerchantGoodsInfo, new HttpCallback(){

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                if(resultModel == null || resultModel.getRespcode() != 200){
                    mLoading.showState();
                    return;
                }
                // The content is shown before initData fills it; initData relies on mGoodsInfoBean
                // having been set just above.
                mGoodsInfoBean = JSON.parseObject(resultModel.getJson(), GoodsInfoBean.class);
                mLoading.showContent();
                initData();
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                mLoading.showState();
            }
        });
    }
    /**
     * 初始化页面数据
     */
    private void initData(){
        // Status labels: 0 under review, 1 listed, 2 or -1 rejected, 3 delisted; a null status
        // hides the label, and any other value keeps the layout text.
        Integer status = mGoodsInfoBean.getIfAudit();
        if(status != null){
            if(status == 0){
                goodsStat.setText("审核中");
            }else if(status == 1){
                goodsStat.setText("已上架");
            }else if(status == 2 || status == -1){
                goodsStat.setText("审核不通过");
            }else if(status == 3){
                goodsStat.setText("已下架");
            }
        }else{
            goodsStat.setVisibility(View.GONE);
        }
        if(mGoodsInfoBean.getGoodsName() != null){
            nameEdit.setText(mGoodsInfoBean.getGoodsName());
        }
        // When an original price exists, the price field shows it and the discount field shows the
        // current price; otherwise the current price goes into the price field. Each setText also
        // runs that field's watcher.
        if(mGoodsInfoBean.getOriginalShowPrice() != null){
            priceEdit.setText(mGoodsInfoBean.getOriginalShowPrice());
            if(mGoodsInfoBean.getGoodsShowPrice() != null) {
                discountEdit.setText(mGoodsInfoBean.getGoodsShowPrice());
            }
        }else{
            priceEdit.setText(mGoodsInfoBean.getGoodsShowPrice());
        }
        if(mGoodsInfoBean.getShowPackingPrice() != null) {
            packingPriceEdit.setText(mGoodsInfoBean.getShowPackingPrice());
        }
        //商品类型 start
        if(mGoodsInfoBean.getCateTypeBean() != null){
            if(mGoodsInfoBean.getCateTypeBean().getCateBean() != null){
                // Shows the category name and type name separated by a space, or just the type
                // name when there is no category.
                txtGoodsType.setText(mGoodsInfoBean.getCateTypeBean().getCateBean().getCategoryName()+" "+mGoodsInfoBean.getCateTypeBean().getTypeName());
            }else{
                txtGoodsType.setText(mGoodsInfoBean.getCateTypeBean().getTypeName());
            }
            // Only this assignment sets the category, which the result intents and the attribute
            // screen depend on.
            selectCateTypeBean = mGoodsInfoBean.getCateTypeBean();
        }
        //商品类型 end
        if(mGoodsInfoBean.getIntro() != null){
            contentEdit.setText(mGoodsInfoBean.getIntro());
        }
        //图片列表 start
        List<ImageBean> lstImageBean = mGoodsInfoBean.getLstInfoPic();
        // Each stored image becomes a LocalMedia marked "-1", with the server code as its file
        // name and the value as its original path; the submit handler sends the file name back for
        // these.
        if(lstImageBean != null && lstImageBean.size()>0){
            for(int i=0;i<lstImageBean.size();i++){
                LocalMedia mLocalMedia = new LocalMedia();
                mLocalMedia.setMimeType("-1");
                mLocalMedia.setFileName(lstImageBean.get(i).getPicCode());
                mLocalMedia.setOriginalPath(lstImageBean.get(i).getValue());
                lstSelectPic.add(mLocalMedia);
            }
            //加载图片
            initImageSelect();
        }
        //图片列表 end
        //商品属性 start
        mGoodsAttribute = mGoodsInfoBean.getGoodsAttribute();
        // An attribute list switches to the table layout and builds the table; otherwise the plain
        // count layout shows the record's count.
        if(mGoodsAttribute != null && mGoodsAttribute.getLstGoodsAtt() != null){
            //有属性
            findViewById(R.id.goods_count_layout).setVisibility(View.GONE);
            findViewById(R.id.goods_att_layout).setVisibility(View.VISIBLE);
            isGoodsAtt = 1;
            calculateTableData();
        }else{
            findViewById(R.id.goods_att_layout).setVisibility(View.GONE);
            findViewById(R.id.goods_count_layout).setVisibility(View.VISIBLE);
            countText.setText(mGoodsInfoBean.getNums()+"");
            isGoodsAtt = 0;
        }
        //商品属性 end
        updatePageButton();
    }

    private void updatePageButton(){
        // Picks the buttons by status; a null or unlisted status leaves the buttons as the layout
        // defines them.
        Integer status = mGoodsInfoBean.getIfAudit();
        if(status != null){
            // Under review, only deletion is offered and the form is locked.
            if(status == 0){
                findViewById(R.id.btn_submit).setVisibility(View.GONE);
                findViewById(R.id.down_button).setVisibility(View.GONE);
                findViewById(R.id.delete_button).setVisibility(View.VISIBLE);
                pageViewVisibility();


            }else if(status == 1){
                // Listed goods can be saved, delisted or deleted.
                findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                findViewById(R.id.down_button).setVisibility(View.VISIBLE);
                findViewById(R.id.delete_button).setVisibility(View.VISIBLE);
            }else if(status == 2 || status == -1){
                // Rejected and delisted goods can be saved or deleted but not delisted again.
                findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                findViewById(R.id.down_button).setVisibility(View.GONE);
                findViewById(R.id.delete_button).setVisibility(View.VISIBLE);
            }else if(status == 3){
                findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                findViewById(R.id.down_button).setVisibility(View.GONE);
                findViewById(R.id.delete_button).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 审核中不让点击
     */
    private void pageViewVisibility(){
        // Disables every edit field and hides the clear icons for goods under review.
        nameEdit.setEnabled(false);
        nameClearAll.setVisibility(View.GONE);
        priceEdit.setEnabled(false);
        priceClearAll.setVisibility(View.GONE);
        discountEdit.setEnabled(false);
        discountClearAll.setVisibility(View.GONE);
        contentEdit.setEnabled(false);
        packingPriceEdit.setEnabled(false);
        // The adapter exists only when the record had images, hence the null check; setIsEdit(0)
        // switches the grid out of edit mode.
        if(mGridImageAdapter != null){
            mGridImageAdapter.setIsEdit(0);
            mGridImageAdapter.notifyDataSetChanged();
        }

        // countText is the goods_count_txt view, so this empty listener replaces the
        // quantity-dialog listener set in initOnClick; that works because this runs after
        // initOnClick. The attribute button below gets the same treatment.
        countText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.txt_goods_att).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 计算表格数据
     */
    private void calculateTableData(){
        // Turns the raw attribute rows into display rows with color and size names, plus a shading
        // flag for each row.
        if(mGoodsAttribute == null){
            return;
        }
        List<GoodsAttBean> lstData = mGoodsAttribute.getLstGoodsAtt();
        if(lstData == null){
            return;
        }
        List<GoodsColorBean> lstGoodsColrBean = mGoodsAttribute.getLstGoodsColr();//颜色
        List<GoodsSizeBean> lstGoodsSizeBean = mGoodsAttribute.getLstGoodsSize();//尺寸

        // Lookup maps keyed by the id as a string, so each row's color and size names can be
        // found.
        Map<String, GoodsColorBean> mGoodsColr = new HashMap();//颜色
        if(lstGoodsColrBean != null){
            for(int i=0;i<lstGoodsColrBean.size();i++){
                mGoodsColr.put(lstGoodsColrBean.get(i).getId()+"", lstGoodsColrBean.get(i));
            }
        }
        Map<String, GoodsSizeBean> mGoodsSizeBean = new HashMap();//尺寸
        if(lstGoodsSizeBean != null){
            for(int i=0;i<lstGoodsSizeBean.size();i++){
                mGoodsSizeBean.put(lstGoodsSizeBean.get(i).getId()+"", lstGoodsSizeBean.get(i));
            }
        }
        //按照颜色或尺寸排序
        Collections.sort(lstData);
        // lstColorSize and lstRowBack must end up the same length, because each display row needs
        // one shading flag.
        List<ReleaseGoodsAtt> lstColorSize = new ArrayList();
        List<Integer> lstRowBack = new ArrayList<>();
        boolean isBack = true;
        int temp = 0;
        // The starting flag depends on whether the row count is even, so the flags alternate per
        // group. For three rows with colors 5, 5 and 7 it starts false and gives flags 1, 1, 0;
        // for two rows with colors 5 and 7 it starts true and gives 0, 1.
        if(lstData.size()%2 == 0){
            isBack = true;
        }else{
            isBack = false;
        }

        for(int i=0;i<lstData.size();i++){
            ReleaseGoodsAtt goodsAtt = new ReleaseGoodsAtt();
            GoodsAttBean goodBean = lstData.get(i);
            Integer colorId = goodBean.getColorId();
            Integer sizeId = goodBean.getSizeId();
            Integer count = goodBean.getCount();

            // A change of color id flips the flag; rows with the same color keep it. temp starts
            // at 0, so the first positive id always flips.
            if(colorId != null && colorId > 0){
                if(colorId != temp) {
                    isBack = !isBack;
                    temp = colorId;
                }
                lstRowBack.add(isBack?1:0);
            }else if(sizeId != null && sizeId > 0){
                // With no positive color, a change of size id flips the flag. Such rows share temp
                // with the color ids; a row with neither a positive color nor a positive size gets
                // no flag.
                if(sizeId != temp) {
                    if(isBack == false){
                        isBack = true;
                    }else{
                        isBack = false;
                    }
                    temp = sizeId;
                }
                lstRowBack.add(isBack?1:0);
            }
            goodsAtt.setId(goodBean.getId());
            // Names are filled in only when the id is found in the maps; unknown ids leave the
            // color or size unset on the display row.
            if(mGoodsColr.size() > 0 && colorId != null && mGoodsColr.containsKey(colorId+"")){
                goodsAtt.setColorId(colorId);
                goodsAtt.setColorName(mGoodsColr.get(colorId+"").getName());
            }
            if(mGoodsSizeBean.size() > 0 && sizeId != null && mGoodsSizeBean.containsKey(sizeId+"")){
                goodsAtt.setSizeId(sizeId);
                goodsAtt.setSizeName(mGoodsSizeBean.get(sizeId+"").getName());
            }
            goodsAtt.setCount(count);
            lstColorSize.add(goodsAtt);
        }
        // A missing flag, from a row with neither a color nor a size, makes the lengths differ;
        // the page then shows a reload error instead of the table.
        if(lstRowBack.size() != lstColorSize.size()){
            mLoading.showState("数据加载错误，请重新打开该页面");
            return;
        }
        mGoodsAttribute.setLstRowBack(lstRowBack);
        mGoodsAttribute.setLstColorSize(lstColorSize);
        loadTableData();
    }
    /**
     * 加载表格
     */
    private void loadTableData(){
        // With no display rows the table is hidden and nothing else changes.
        if(mGoodsAttribute == null || mGoodsAttribute.getLstColorSize() == null){
            mSmartTable.setVisibility(View.GONE);
            return;
        }
        // Columns are built only on the first call; later calls reuse them and reload just the
        // data, so the column set from the first load stays.
        if(lstTableColumn == null) {
            mSmartTable.setVisibility(View.VISIBLE);
            lstTableColumn = new ArrayList<Column>();
            String colrName = mGoodsAttribute.getGoodsColrName();//颜色分组
            String sizeName = mGoodsAttribute.getGoodsSizeName();//尺寸分组

            // A color column appears only when there is a color group name, which becomes its
            // header; it is marked auto-merge.
            if (colrName != null && !StringUtils.isEmpty(colrName)) {
                Column column1 = new Column(colrName, "colorName");
                column1.setAutoMerge(true);
                lstTableColumn.add(column1);
            }
            if (sizeName != null && !StringUtils.isEmpty(sizeName)) {
                Column column2 = new Column(sizeName, "sizeName");
                lstTableColumn.add(column2);
            }


            // The quantity column keys match the ReleaseGoodsAtt count property, just as colorName
            // and sizeName match the values set in calculateTableData; it is marked auto-count.
            Column column3 = new Column("数量", "count");
            column3.setAutoCount(true);
            lstTableColumn.add(column3);

            // The height is set before the table is filled, sized from the number of rows.
            reTableHeight(mGoodsAttribute.getLstColorSize());
            GoodsAttTableUtil.initShowSmartTable(this, mSmartTable, lstTableColumn, mGoodsAttribute.getLstRowBack(), mGoodsAttribute.getLstColorSize(), 10);
        }else{
            //重新加载表格的表数据
            reTableHeight(mGoodsAttribute.getLstColorSize());
            // Reloads the table data after an att_save event, using the row flags and rows of the
            // current mGoodsAttribute.
            GoodsAttTableUtil.reLoadTableData(this, mSmartTable, mGoodsAttribute.getLstRowBack(), mGoodsAttribute.getLstColorSize());
        }
        // Every load shows the table expanded with the "collapse table" label.
        moreLayout.setVisibility(View.VISIBLE);
        txtMore.setText("收起表格");
        imgMore.setImageDrawable(getResources().getDrawable(R.mipmap.less));
        mSmartTable.setVisibility(View.VISIBLE);
    }

    /**
     * type 1 delists the goods and type 2 deletes them, matching the two confirmation dialogs.
     */
    private void deleteGoods(final int type){
        HashMap<String, String> params = new HashMap();
        params.put("goodsId", ""+goodsId);
        params.put("type", ""+type);
        ApiService.doPost(ReleaseGoodsEditActivity.this, ApiService.LIFE_URI, params,ApiManager.lifeMerchantGoodsDelete, new HttpCallback(){

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                // Both outcomes hand status 200 and the category typeId to the caller and close
                // the screen; any other reply only shows a retry toast.
                if(resultModel != null && resultModel.getRespcode() == 200){
                    if(type == 1){
                        ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("下架成功");
                        Intent intent = new Intent();
                        intent.putExtra("status", 200);
                        intent.putExtra("typeId", selectCateTypeBean.getTypeId());
                        setResult(RESULT_RELEASE_GOODS, intent);
                        finish();
                    }else if(type == 2){
                        ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("删除成功");
                        Intent intent = new Intent();
                        intent.putExtra("status", 200);
                        intent.putExtra("typeId", selectCateTypeBean.getTypeId());
                        setResult(RESULT_RELEASE_GOODS, intent);
                        finish();
                    }
                }else{
                    ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("操作失败，请重试");
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("操作失败，请重试");
            }
        });
    }

    /**
     * 表格重新设置高度
     * @param lstColorSize
     */
    private void reTableHeight(List<ReleaseGoodsAtt> lstColorSize){

        // Adds two rows to the data count, for example 4 data rows give 6, and uses 1 when the
        // list is empty; GoodsAttTableUtil turns the row count into pixels.
        int rows = 1;
        if(lstColorSize != null && lstColorSize.size() != 0){
            rows = lstColorSize.size() + 2;
        }
        int height = GoodsAttTableUtil.getSmartTableHeight(rows);
        ViewGroup.LayoutParams lp= mSmartTable.getLayoutParams();
        lp.height = height;
    }
    /**
     * 图片上传显示事件
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The current goods name is passed to the picker dialog along with the current images.
            String sName = nameEdit.getText().toString();
            //选择图片
            mPicSelectDialog.setLstAdSelectPic(lstSelectPic);
            mPicSelectDialog.setMaxPicCount(6);
            mPicSelectDialog.setsName(sName);
            // The tag passed here is the same value as actionCode.
            mPicSelectDialog.showGoodsSelectPic("ReleaseGoodsEditActivity");
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's result replaces the whole image list, then the adapter is pointed at the
        // new list.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // 图片选择结果回调
            lstSelectPic = PictureSelector.obtainMultipleResult(data);
            mGridImageAdapter.setList(lstSelectPic);
            mGridImageAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 更新商品属性
     * @param lstColorSize
     */
    private void updateGoodsAtt(List<ReleaseGoodsAtt> lstColorSize, Integer total){
        // Sends only what is given: the color-size list when it is non-empty, and goodsTotal when
        // it is above 0. Callers pass one or the other.
        HashMap<String, String> params = new HashMap();
        params.put("goodsId", ""+goodsId);
        if(lstColorSize != null && lstColorSize.size() > 0){
            params.put("lstColorSize", JSON.toJSONString(lstColorSize));
        }
        if(total != null && total > 0){
            params.put("goodsTotal", ""+total);
        }
        ApiService.doPost(this, ApiService.LIFE_URI, params, ApiManager.merchantGoodsAttUpdate, new HttpCallback(){

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                if(resultModel != null && resultModel.getRespcode() == 200){
                    // A count-only update stores the new total on the record, so the quantity
                    // dialog pre-fills it next time. Either success sets isUpdateData, so the back
                    // button reports a change.
                    if(lstColorSize == null) {
                        mGoodsInfoBean.setNums(total);
                    }
                    ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("更新成功");
                    isUpdateData = true;
                }else{
                    ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("更新失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("更新失败，请稍后重试");
            }
        });
    }

    //注册事件监听
    private void getLiveDataBus(){
        //商品属性保存:属性页保存时本页已停止,回到前台后再收到,确认框才能显示
        LiveEventBus.config("att_save").lifecycleObserverAlwaysActive(false);
        LiveEventBus
                .get("att_save", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Only events from this screen's own actionCode are handled, and empty
                        // payloads are ignored.
                        if (event.getFromAction() != null && actionCode.equals(event.getFromAction())) {
                            if(event.getBusObject() != null){
                                // The payload must be a GoodsAttribute with a color-size list. The
                                // JSON round trip below gives this screen its own copy, separate
                                // from the sender's object.
                                GoodsAttribute goodsAtt = (GoodsAttribute) event.getBusObject();
                                if(goodsAtt == null || goodsAtt.getLstColorSize() == null){
                                    return;
                                }
                                //深拷贝
                                mGoodsAttribute = JSON.parseObject(JSON.toJSONString(goodsAtt), GoodsAttribute.class);
                                //显示表格
                                if(mGoodsAttribute.getLstColorSize() != null && mGoodsAttribute.getLstColorSize().size() > 0){
                                    // The table is redrawn from the copied rows and flags before
                                    // the confirmation, so the merchant sees what will be sent.
                                    loadTableData();
                                }
                                AlterDialog.newInstance("更新商品属性", "确定更新属性，线上直接生效", "确认", "取消", new AlterDialog.CallBack() {
                                    @Override
                                    public void onNegative() {
                                        // onNegative sends the attribute rows with no total, so
                                        // the record's stored count is left unchanged here.
                                        updateGoodsAtt(mGoodsAttribute.getLstColorSize(), null);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }).show(getSupportFragmentManager(), "alertDialog");
                            }
                        }
                    }
                });
        LiveEventBus
                .get("img_net_save", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Images chosen through the web image search arrive here and replace the
                        // current list, again filtered by actionCode.
                        if (event.getFromAction() != null && actionCode.equals(event.getFromAction())) {
                            if(event.getBusObject() != null){
                                //从网络地址获取图片列表
                                lstSelectPic = (List<LocalMedia>)event.getBusObject();
                                // The adapter was created by initImageSelect and is given the new
                                // list reference.
                                mGridImageAdapter.setList(lstSelectPic);
                                mGridImageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void finish() {
        // Closes any loading dialog before the screen goes away, then plays the slide-out that
        // matches the slide-in used when the attribute screen opens.
        if(loadDialog!=null){
            loadDialog.close();
        }
        super.finish();
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }

}
