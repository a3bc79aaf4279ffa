/*
 * Lets a merchant choose the colors, or for some categories the types, of a goods item being
 * released, using two tag grids: chosen values on top and candidates below. The launching Intent
 * supplies the category and any earlier selection, and getQueryData then fetches the merchant's
 * custom values and the system values for that category's typeId. Tapping a value moves it between
 * lstSelectColor and lstUserColor, and loadPageData redraws both grids. A dialog adds new values
 * either locally or through a backend save, mapAllColorName blocks duplicate names, and edit mode
 * lets merchant-owned values be deleted. Next forwards the selection as JSON to the attribute or
 * size screen; submit (edit mode) hands it to ReleaseGoodsBusAction.
 */
package com.vallarex.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.app.framework.model.GoodsTypeColorBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.ReleaseSelectColorGridAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.EditAttTextDialog;
import com.vallarex.merchant.listener.AttOnClickListener;
import com.vallarex.merchant.listener.OnVisibleListener;
import com.vallarex.merchant.listener.ReleaseGoodsAttListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.ReleaseGoodsBusAction;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.extendview.tag.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能发布商品--类目--颜色
 */
public class ReleaseGoodsColorActivity extends BaseActivity {
    /**
     * Grid that shows the values already chosen; its adapter is bound to lstSelectColor.
     */
    private TagFlowLayout selectGridView;

    /**
     * Grid that shows candidate values not yet chosen; its adapter is bound to lstUserColor.
     */
    private TagFlowLayout userGridView;

    /**
     * Chosen values, and the list that next and submit pass on; replaced by the incoming
     * GoodsAttribute's list when that list is non-empty.
     */
    private List<GoodsColorBean> lstSelectColor = new ArrayList<GoodsColorBean>();

    /**
     * Candidates: the server's custom list followed by its system list, with newly added values
     * inserted at index 0.
     */
    private List<GoodsColorBean> lstUserColor = new ArrayList<GoodsColorBean>();

    private ReleaseSelectColorGridAdapter selectGridViewAdapter;

    private ReleaseSelectColorGridAdapter userGridViewAdapter;

    /**
     * Used as a set of known names (the value is always 1) so the dialog can reject a duplicate;
     * dialog names are uppercased before both lookup and insert.
     */
    private Map<String,Integer> mapAllColorName = new HashMap<>();

    private EditAttTextDialog mColorEditTextDialog;

    /**
     * Edit mode: when true, tapping a candidate asks to delete it instead of selecting it; toggled
     * by the edit button and reset when the adapter reports the grid hidden.
     */
    private boolean isShowDelete = false;

    private TextView txtEdit;

    private RelativeLayout btnEditLayout;

    private LoadingLayout mLoading;

    private MerchantInfoBean mMerchantInfoBean;

    private CategoryBean mCategoryBean;

    private CategoryTypeBean mCategoryTypeBean;

    private String type;

    private String fromAction;

    /**
     * Label word used in titles, dialog texts and toasts, and stored as the goods color name on
     * next; switched to the type wording when the category's release flag is 1.
     */
    private String colorName = "颜色";

    private int tableCount = 4;

    /**
     * Incoming attribute state parsed from the Intent; created on demand in the next handler when
     * absent.
     */
    private GoodsAttribute mGoodsAttribute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_goods_color_size_activity);
        StatusBarUtil.setColorForSwipeBack(this,getColor(R.color.colorPrimary),0);
        StatusBarUtil.setDarkMode(this);
        View navigation = findViewById(R.id.navigation);
        navigation.getLayoutParams().height = ScreenUtil.getNavigationHeight();
        // initExtra must run first because initView reads mCategoryBean and type, and initOnClick
        // must follow initView because it uses btnEditLayout, which is assigned there.
        initExtra();
        initView();
        initOnClick();

    }

    private void initExtra() {
        Intent intent = getIntent();
        // The categoryTypeBean extra is expected to be present, since the later requests read its
        // typeId and the next handler reads its category bean.
        String jsonValue = intent.getStringExtra("categoryTypeBean");
        if(jsonValue!=null&&!StringUtils.isEmpty(jsonValue)){
            mCategoryTypeBean = JSON.parseObject(jsonValue,CategoryTypeBean.class);
            mCategoryBean = mCategoryTypeBean.getCateBean();
        }

        type = intent.getStringExtra("type");
        fromAction = intent.getStringExtra("actionCode");

        String jsonValue1 = intent.getStringExtra("goodsAttribute");
        if(jsonValue1!=null&&!StringUtils.isEmpty(jsonValue1)){
            mGoodsAttribute = JSON.parseObject(jsonValue1,GoodsAttribute.class);
            // Only a non-empty earlier selection replaces the empty default, so the top grid
            // starts with the previous choices when the screen is reopened.
            if(mGoodsAttribute.getLstGoodsColr()!=null&&mGoodsAttribute.getLstGoodsColr().size()>0){
                lstSelectColor = mGoodsAttribute.getLstGoodsColr();
            }
        }
    }

    private void initView() {
        TextView titleView = findViewById(R.id.head_title);
        TextView txtMemo = findViewById(R.id.txtMemo);
        btnEditLayout = findViewById(R.id.btn_edit);
        txtEdit = findViewById(R.id.txt_edit);
        if(mCategoryBean!=null){
            Integer status = mCategoryBean.getReleaseGoodsAtt();
            // Release flag 1 switches the wording to type and 2 keeps color; a null or any other
            // value leaves the layout's default title.
            if(status!=null&&status==1){
                titleView.setText("编辑商品类型");
                colorName = "类型";
                txtMemo.setText(colorName);
            }else if(status!=null&&status==2){
                titleView.setText("编辑商品颜色");
                txtMemo.setText("颜色");
            }
        }
        TextView goods_color = findViewById(R.id.goods_color);
        goods_color.setText("商品"+colorName);
        TextView custom_color = findViewById(R.id.custom_color);
        custom_color.setText(colorName+"列表");
        View mHeadFunction = findViewById(R.id.head_function);
        mHeadFunction.setVisibility(View.GONE);
        mLoading = findViewById(R.id.loading_layout);
        // The loading view stays up until getQueryData answers; without merchant info only the
        // state view is shown, and the grids and dialog are never set up.
        mLoading.showLoading();
        mMerchantInfoBean = VallarexApp.getMerchantInfo();
        if(mMerchantInfoBean ==null){
            mLoading.showState();
        }else{
            selectGridView = findViewById(R.id.selectGridView);
            userGridView = findViewById(R.id.customGridView);
            // Two callbacks: onSelectClick adds the value only locally, while onSaveSelectClick
            // also stores it on the backend through uploadAtt.
            mColorEditTextDialog = EditAttTextDialog.newInstance("商品"+colorName,1,12,"请输入自定义"+colorName,"","保存为常用"+colorName,new AttOnClickListener(){

                @Override
                public void onSelectClick(String name) {
                    // Uppercasing makes "red" and "RED" the same entry, so the second one entered
                    // triggers the "already exists" toast.
                    name = name.toUpperCase();
                    if(!mapAllColorName.containsKey(name)){
                        GoodsColorBean goodsColorBean = new GoodsColorBean();
                        goodsColorBean.setName(name);
                        goodsColorBean.setMerchantId(mMerchantInfoBean.getMerchantId());
                        addAttUpdateGride(goodsColorBean);
                        // The name is recorded only after it is added, so later entries with the
                        // same name are rejected.
                        mapAllColorName.put(name,1);
                    }else{
                        showTipAddAtt(name);
                    }

                }

                @Override
                public void onSaveSelectClick(String name) {
                    name = name.toUpperCase();
                    if(!mapAllColorName.containsKey(name)){
                        uploadAtt(name);
                        mapAllColorName.put(name,1);
                    }else{
                        showTipAddAtt(name);
                    }

                }
            },false);
            // Edit mode shows submit instead of next, so the selection is returned to the caller
            // rather than carried forward to the next step.
            if(type!=null&&type.equals("edit")){
                findViewById(R.id.btn_next).setVisibility(View.GONE);
                findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_submit).setVisibility(View.GONE);
            }
            getQueryData();
        }

    }

    private void showTipAddAtt(String name) {
        ToastUtil.getInstance(this).showIcon(name+" 已经存在");
    }


    /** 保存属性到后台，失败时仍加入本地列表 */
    private void uploadAtt(final String addAttName) {
        // Sends merchantId, the name as colorName, and typeId. When the reply is 200 with a JSON
        // body, the parsed bean (as returned by the server) is added; every other outcome builds a
        // local bean carrying only name and merchantId. Such a bean has no id, so deleting it
        // later takes the local-only branch in loadUserGride.
        if(mMerchantInfoBean!=null){

            Map<String,String> requestBody = new HashMap<>();
            requestBody.put("merchantId",mMerchantInfoBean.getMerchantId()+"");
            requestBody.put("colorName",addAttName);
            requestBody.put("typeId",mCategoryTypeBean.getTypeId()+"");
            ApiService.doPost(ReleaseGoodsColorActivity.this, ApiService.LIFE_URI, requestBody, ApiManager.lifeMerchantCateTypeColorAdd, new HttpCallback() {

                @Override
                public void onSuccess(HttpEntity obj) throws IOException {
                    HttpResultModel resultModel = obj.getDecodeRetDetail(obj.getRetDetail());
                    if(resultModel!=null&&resultModel.getRespcode()==200){
                        if(resultModel.getJson()!=null&&!"".equals(resultModel.getJson())){
                            GoodsColorBean goodsColorBean = JSON.parseObject(resultModel.getJson(),GoodsColorBean.class);
                            addAttUpdateGride(goodsColorBean);
                        }else{
                            GoodsColorBean goodsColorBean = new GoodsColorBean();
                            goodsColorBean.setName(addAttName);
                            goodsColorBean.setMerchantId(mMerchantInfoBean.getMerchantId());
                            addAttUpdateGride(goodsColorBean);
                            ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("保存失败");
                        }
                    }else{
                        GoodsColorBean goodsColorBean = new GoodsColorBean();
                        goodsColorBean.setName(addAttName);
                        goodsColorBean.setMerchantId(mMerchantInfoBean.getMerchantId());
                        addAttUpdateGride(goodsColorBean);
                        ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("保存失败");
                    }
                }

                @Override
                public void onFailure(HttpEntity obj) throws IOException {
                    GoodsColorBean goodsColorBean = new GoodsColorBean();
                    goodsColorBean.setName(addAttName);
                    goodsColorBean.setMerchantId(mMerchantInfoBean.getMerchantId());
                    addAttUpdateGride(goodsColorBean);
                    ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("保存失败");
                }
            });
        }
    }


    /** 从后台删除已保存的属性 */
    private void deleteAtt(Integer colorId,final int postion) {
        // postion is the index captured when the item was tapped. Only a 200 reply removes the
        // name from mapAllColorName and the item from lstUserColor; any failure leaves both
        // unchanged.
        if(mMerchantInfoBean!=null){

            Map<String,String> requestBody = new HashMap<>();
            requestBody.put("merchantId",mMerchantInfoBean.getMerchantId()+"");
            requestBody.put("colorId",colorId+"");
            ApiService.doPost(ReleaseGoodsColorActivity.this, ApiService.LIFE_URI, requestBody, ApiManager.lifeMerchantCateTypeColorDel, new HttpCallback() {

                @Override
                public void onSuccess(HttpEntity obj) throws IOException {
                    HttpResultModel resultModel = obj.getDecodeRetDetail(obj.getRetDetail());
                    if(resultModel!=null&&resultModel.getRespcode()==200){
                        mapAllColorName.remove(lstUserColor.get(postion).getName());
                        lstUserColor.remove(postion);
                        loadUserGride();
                        ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("删除成功");
                    }else{
                        ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("删除失败,请稍后重试");
                    }
                }

                @Override
                public void onFailure(HttpEntity obj) throws IOException {
                    ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("删除失败,请稍后重试");

                }
            });
        }
    }

    /** 添加属性值刷新表格 */
    private void addAttUpdateGride(GoodsColorBean goodsColorBean){
        // Insertion at index 0 puts the newest value first in the candidate grid; the edit button
        // is shown because the list is now non-empty.
        btnEditLayout.setVisibility(View.VISIBLE);
        lstUserColor.add(0,goodsColorBean);
        loadUserGride();
    }

    private void initOnClick() {
        View backImage = findViewById(R.id.backImage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is null when merchant info was missing, so the add button then does
                // nothing.
                if(mColorEditTextDialog!=null){
                    // Clears the text left over from the previous entry before reopening the
                    // dialog.
                    mColorEditTextDialog.setEditValue("");
                    mColorEditTextDialog.show(getSupportFragmentManager(),"colorTagAddDialog");
                }
            }
        });

        btnEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles edit mode and redraws the grid so the adapter receives the new delete
                // flag.
                if(isShowDelete){
                    isShowDelete = false;
                    txtEdit.setText("编辑");
                }else{
                    isShowDelete = true;
                    txtEdit.setText("完成");
                }
                loadUserGride();
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one value must be chosen before moving on.
                if(lstSelectColor!=null&&lstSelectColor.size()>0){
                    Integer status = mCategoryBean.getReleaseGoodsAtt();
                    if(mGoodsAttribute==null){
                        mGoodsAttribute = new GoodsAttribute();
                    }
                    // Flag 1 continues to ReleaseGoodsAttActivity and passes type along; flag 2
                    // continues to ReleaseGoodsSizeActivity without it. Any other flag leaves the
                    // button with no effect. finish() runs after startActivity so back does not
                    // return to this screen.
                    if(status!=null&&status==1){
                        mGoodsAttribute.setGoodsColrName(colorName);
                        mGoodsAttribute.setLstGoodsColr(lstSelectColor);
                        //类型
                        Intent intent = new Intent(ReleaseGoodsColorActivity.this,ReleaseGoodsAttActivity.class);
                        intent.putExtra("categoryTypeBean",JSON.toJSONString(mCategoryTypeBean));
                        intent.putExtra("type",type);
                        intent.putExtra("goodsAttribute",JSON.toJSONString(mGoodsAttribute));
                        intent.putExtra("actionCode",fromAction);
                        startActivity(intent);
                        overridePendingTransition(R.anim.cp_push_bottom_in,0);
                        finish();
                    }else if(status!=null&&status==2){
                        mGoodsAttribute.setGoodsColrName(colorName);
                        mGoodsAttribute.setLstGoodsColr(lstSelectColor);
                        Intent intent = new Intent(ReleaseGoodsColorActivity.this,ReleaseGoodsSizeActivity.class);
                        intent.putExtra("categoryTypeBean",JSON.toJSONString(mCategoryTypeBean));
                        intent.putExtra("goodsAttribute",JSON.toJSONString(mGoodsAttribute));
                        intent.putExtra("actionCode",fromAction);
                        startActivity(intent);
                        overridePendingTransition(R.anim.cp_push_bottom_in,0);
                        finish();
                    }
                }else{
                    ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("选择或新增商品的所有"+colorName);
                }

            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection and the original action code are handed back through
                // ReleaseGoodsBusAction instead of being sent to another screen.
                if(lstSelectColor!=null&&lstSelectColor.size()>0){
                    ReleaseGoodsBusAction.editGoodsColor(lstSelectColor,fromAction);
                    finish();
                }else{
                    ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("选择或新增商品的所有"+colorName);
                }
            }
        });
    }

    /**请求属性数据*/
    private void getQueryData() {
        // Builds the candidate list. Example: custom [A,B], system [C], selected [B] gives
        // lstUserColor [A,C] and mapAllColorName {A,B,C}; custom values stay ahead of system
        // values.
        if(mMerchantInfoBean!=null){
            Map<String,String> requestBody = new HashMap<>();
            requestBody.put("merchantId",mMerchantInfoBean.getMerchantId()+"");
            requestBody.put("typeId",mCategoryTypeBean.getTypeId()+"");
            ApiService.doPost(ReleaseGoodsColorActivity.this, ApiService.LIFE_URI, requestBody, ApiManager.lifeMerchantCateTypeColor, new HttpCallback() {

                @Override
                public void onSuccess(HttpEntity obj) throws IOException {
                    HttpResultModel resultModel = obj.getDecodeRetDetail(obj.getRetDetail());
                    if(resultModel!=null&&resultModel.getRespcode()==200){
                        if(resultModel.getJson()!=null&&!"".equals(resultModel.getJson())){
                            GoodsTypeColorBean goodsTypeColor = JSON.parseObject(resultModel.getJson(),GoodsTypeColorBean.class);
                            if(goodsTypeColor.getLstCustomGoodsColr()!=null){
                                // The custom list replaces the current list object, and the
                                // adapter receives the new reference on its next refresh.
                                lstUserColor = goodsTypeColor.getLstCustomGoodsColr();
                            }
                            if(goodsTypeColor.getLstSysGoodsColr()!=null && goodsTypeColor.getLstSysGoodsColr().size()>0){
                                lstUserColor.addAll(goodsTypeColor.getLstSysGoodsColr());
                            }
                            if(lstUserColor!=null&&lstUserColor.size()>0){
                                for(int i=0;i<lstUserColor.size();i++){
                                    mapAllColorName.put(lstUserColor.get(i).getName(),1);
                                }
                            }
                            //删除已经选择的
                            if(lstUserColor!=null&&lstUserColor.size()>0&&lstSelectColor!=null&&lstSelectColor.size()>0 ){
                                // removeAll matches by GoodsColorBean.equals, so a value already
                                // chosen is not shown again as a candidate.
                                lstUserColor.removeAll(lstSelectColor);
                            }

                            // The content view is shown before both grids are drawn for the first
                            // time.
                            mLoading.showContent();
                            loadPageData();
                        }else{
                            // A 200 reply with an empty body is handled the same way as a failed
                            // request.
                            mLoading.showState();
                            ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("用户异常，请重新登录");
                        }
                    }else{
                        mLoading.showState();
                        ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("用户异常，请重新登录");
                    }
                }
                @Override
                public void onFailure(HttpEntity obj) throws IOException {
                    mLoading.showState();
                    ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("用户异常，请重新登录");

                }
            });
        }
    }

    /**
     * The adapter is created once and bound to lstUserColor; later calls pass it the current list
     * reference and the delete flag, then notify it. A null list only hides the edit button.
     */
    private void loadUserGride(){
        if(lstUserColor!=null){
            if(userGridViewAdapter==null){
                userGridViewAdapter = new ReleaseSelectColorGridAdapter(this,lstUserColor,0, isShowDelete ,false,new ReleaseGoodsAttListener(){
                    @Override
                    public void onColorSelect(final GoodsColorBean goodsColorBean, int type, final int postion) {
                            if(goodsColorBean!=null){
                                /** 删除 编辑 */
                                if(isShowDelete){
                                    // Values with a non-null, non-zero merchantId belong to the
                                    // merchant and can be deleted after confirmation; the others
                                    // are system values and are refused with a toast.
                                    if (goodsColorBean.getMerchantId()!=null&&goodsColorBean.getMerchantId()!=0){
                                        AlterDialog alterDialog =  AlterDialog.newInstance("删除"+colorName,"确定删除"+goodsColorBean.getName()+"?","删除","取消",new AlterDialog.CallBack(){
                                            @Override
                                            public void onNegative() {
                                                // The delete runs in onNegative. A value with a
                                                // server id is removed through deleteAtt; a value
                                                // without one exists only locally and is removed
                                                // directly, together with its name entry.
                                                if(goodsColorBean.getId()!=null ){
                                                    deleteAtt(goodsColorBean.getId(),postion);
                                                }else{
                                                    mapAllColorName.remove(goodsColorBean.getName());
                                                    lstUserColor.remove(postion);
                                                    loadUserGride();
                                                    ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("删除成功");
                                                }

                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                                        alterDialog.show(getSupportFragmentManager(),"alertDialog");
                                    }else{
                                        ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("系统属性不允许被删除");
                                    }

                                }else{
                                    // Moving a value to the chosen list keeps its name in
                                    // mapAllColorName, so the dialog still treats it as existing.
                                    lstSelectColor.add(goodsColorBean);
                                    lstUserColor.remove(postion);
                                    loadPageData();
                                }
                            }
                    }

                    @Override
                    public void onSizeSelect(GoodsSizeBean goodsSizeBean, int type, int postion) {

                    }
                },new OnVisibleListener(){
                    @Override
                    public void onVisible(boolean isVisible) {
                        // When the adapter reports the grid hidden, the edit button is hidden and
                        // edit mode ends, so a later tap selects instead of deleting.
                        if(isVisible){
                            btnEditLayout.setVisibility(View.VISIBLE);
                        }else{
                            btnEditLayout.setVisibility(View.GONE);
                            isShowDelete = false;
                            txtEdit.setText("编辑");
                        }
                    }
                });
                userGridView.setAdapter(userGridViewAdapter);
            }else{
                userGridViewAdapter.setLstGoodsColor(lstUserColor);
                userGridViewAdapter.setIsShowDelete(isShowDelete);
                userGridViewAdapter.notifyDataChanged();
            }
        }else{
            btnEditLayout.setVisibility(View.GONE);
        }
    }

    private void loadSelectGride(){
        if(lstSelectColor!=null){
            if(selectGridViewAdapter==null){
                // Each tap in the chosen grid removes the value at postion and returns it to the
                // candidates.
                selectGridViewAdapter = new ReleaseSelectColorGridAdapter(this,lstSelectColor,1,true,true,new ReleaseGoodsAttListener(){
                    @Override
                    public void onColorSelect(GoodsColorBean goodsColorBean, int type, int postion) {
                        lstSelectColor.remove(postion);
                        // Merchant-owned values (merchantId > 0) go back to the front and the
                        // others go to the end. Example: candidates [A,C] plus custom B gives
                        // [B,A,C]; plus system D gives [A,C,D].
                        if(goodsColorBean.getMerchantId()!=null && goodsColorBean.getMerchantId().intValue()>0){
                            lstUserColor.add(0,goodsColorBean);
                        }else{
                            lstUserColor.add(goodsColorBean);
                        }

                        loadPageData();
                    }

                    @Override
                    public void onSizeSelect(GoodsSizeBean goodsSizeBean, int type, int postion) {

                    }
                },null);
                selectGridView.setAdapter(selectGridViewAdapter);
            }else{
                selectGridViewAdapter.setLstGoodsColor(lstSelectColor);
                selectGridViewAdapter.notifyDataChanged();
            }
        }
    }

    private void loadPageData(){
        // Both grids are redrawn because every move changes both lists.
        loadUserGride();
        loadSelectGride();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
