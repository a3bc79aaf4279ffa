/*
 * Lets a merchant choose the sizes for a goods listing for one category type, using two tag grids.
 * Launch extras supply the category, the mode and any sizes already chosen. The category's custom
 * and system sizes are then fetched into the lower "user" grid, and any already chosen are dropped
 * from it. Tapping a tag moves it between the user list and the selected list, and both grids are
 * redrawn through loadPageData. New sizes can be added only on this screen, or also saved to the
 * server. The chosen list is then forwarded to the attribute screen or published back to the
 * editing flow.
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
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.app.framework.model.GoodsTypeSizeBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.ReleaseSelectSizeGridAdapter;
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

public class ReleaseGoodsSizeActivity extends BaseActivity {

    /**
     * Switches between the loading, content and error state views while sizes are being fetched.
     */
    private LoadingLayout mLoading;
    /**
     * Taken from the app in initView. When it is null, the grids, dialog and network calls are
     * never set up.
     */
    private MerchantInfoBean mMerchantInfoBean;
    /**
     * Parsed from the "categoryTypeBean" extra. Its type id scopes both the size query and the
     * saving of new sizes.
     */
    private CategoryTypeBean mCategoryTypeBean;

    /**
     * The value "edit" shows the submit button instead of the next button.
     */
    private String type;

    /**
     * The selected grid shows lstSelectSize and the user grid shows lstUserSize. Each grid gets
     * its adapter lazily on first load.
     */
    private TagFlowLayout selectGridView,userGridView;

    private ReleaseSelectSizeGridAdapter sysGridViewAdapter,userGridViewAdapter,selectGridViewAdapter;

    /**
     * Sizes already chosen for the goods. Starts as a copy of the incoming attribute's size list
     * when that list is non-empty.
     */
    private List<GoodsSizeBean> lstSelectSize = new ArrayList<>();

    /**
     * Sizes available to choose: custom sizes first, then system sizes, minus anything already
     * selected. Newly added sizes are inserted at index 0.
     */
    private List<GoodsSizeBean> lstUserSize = new ArrayList<>();

    /**
     * Every size name known on this screen, used to reject duplicates. Each put in this class
     * stores 1. Selected sizes that came from the intent are only recorded if the server list also
     * contains them.
     */
    private Map<String,Integer> mapAllSizeName = new HashMap<>();

    private RelativeLayout btnEditLayout;
    private TextView txtEdit;

    /**
     * True while the user grid is in delete mode, where tapping a tag asks to delete it instead of
     * selecting it.
     */
    private boolean isShowDelete = false;

    private EditAttTextDialog mSizeEditTextDialog;

    /**
     * Opaque action code taken from the intent. It is passed on unchanged to the next screen or to
     * the edit bus call.
     */
    private String fromAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the colour screen, so initView relabels its titles for sizes.
        setContentView(R.layout.release_goods_color_size_activity);

        StatusBarUtil.setColorForSwipeBack(this, getColor( R.color.colorPrimary), 0);
        StatusBarUtil.setDarkMode(this);

        View navigationLayout = findViewById(R.id.navigation);
        // Sizes the navigation bar to the height reported by ScreenUtil, so content sits below the
        // status bar area.
        navigationLayout.getLayoutParams().height = ScreenUtil.getNavigationHeight();

        // Order matters: initExtra must fill type, the category and lstSelectSize before initView
        // reads them and starts the query. initOnClick relies on btnEditLayout, which initView
        // finds.
        initExtra();
        initView();
        initOnClick();
    }

    /**
     * Attribute carried in from the previous screen. It is created on demand when moving on if
     * none was passed.
     */
    private GoodsAttribute mGoodsAttribute;
    private void initExtra(){
        Intent intent = getIntent();
        String typeBean = intent.getStringExtra("categoryTypeBean");
        // Both extras are optional JSON. A missing or empty string leaves the field at its
        // default.
        if(typeBean!=null && !StringUtils.isEmpty(typeBean)){
            mCategoryTypeBean = JSON.parseObject(typeBean,CategoryTypeBean.class);
        }
        type = intent.getStringExtra("type");

        fromAction = intent.getStringExtra("actionCode");
        String goodsAttribute = intent.getStringExtra("goodsAttribute");
        if(goodsAttribute!=null && !StringUtils.isEmpty(goodsAttribute)){
            mGoodsAttribute = JSON.parseObject(goodsAttribute,GoodsAttribute.class);
            // An empty or missing size list keeps the fresh empty ArrayList, so later add and
            // remove calls never hit null.
            if(mGoodsAttribute.getLstGoodsSize()!=null && mGoodsAttribute.getLstGoodsSize().size()>0){
                lstSelectSize = mGoodsAttribute.getLstGoodsSize();
            }
        }

    }

    private void initView() {

        TextView headTitleView = (TextView) findViewById(R.id.head_title);
        TextView memoView = (TextView) findViewById(R.id.txtMemo);
        btnEditLayout = (RelativeLayout)findViewById(R.id.btn_edit);
        txtEdit = (TextView)findViewById(R.id.txt_edit);
        headTitleView.setText("编辑商品尺码");
        memoView.setText("尺码");
        TextView selectTxt = (TextView) findViewById(R.id.goods_color);
        selectTxt.setText("商品尺码");
        TextView customTxt = (TextView) findViewById(R.id.custom_color);
        customTxt.setText("尺码列表");
        findViewById(R.id.head_function).setVisibility(View.GONE);
        mLoading = (LoadingLayout)findViewById(R.id.loading_layout);
        mLoading.showLoading();
        mMerchantInfoBean = VallarexApp.getMerchantInfo();
        // Without merchant info, only the error state is shown. mSizeEditTextDialog stays null,
        // which the add button checks for.
        if(mMerchantInfoBean == null) {
            mLoading.showState();
        }else {
            selectGridView = (TagFlowLayout) findViewById(R.id.selectGridView);
            userGridView = (TagFlowLayout) findViewById(R.id.customGridView);

            // Two callbacks handle the entered text. onSelectClick adds the size locally only.
            // onSaveSelectClick also posts it to the server. Both upper-case the text first, so
            // entering "xl" is checked and stored as "XL".
            mSizeEditTextDialog = EditAttTextDialog.newInstance("商品尺码", 1,12,"请输入自定义尺码", "","保存为常用尺码",new AttOnClickListener() {
                @Override
                public void onSelectClick(String editText) {
                    String addAttName = editText.toUpperCase();
                    // A local-only size gets the merchant id but no id. That is why delete later
                    // removes it without a server call.
                    if(!mapAllSizeName.containsKey(addAttName)){
                        GoodsSizeBean  customGoodsSize = new GoodsSizeBean();
                        customGoodsSize.setName(addAttName);

                        customGoodsSize.setMerchantId(mMerchantInfoBean.getMerchantId());
                        addAttUpdateGride(customGoodsSize);
                        mapAllSizeName.put(addAttName,1);
                    }else{
                        showTipAddAtt(addAttName);
                    }
                }
                @Override
                public void onSaveSelectClick(String editText) {
                    String addAttName = editText.toUpperCase();
                    // The name is recorded before the server answers. uploadAtt adds a tag on
                    // success and on failure alike, so the map matches the grid either way.
                    if(!mapAllSizeName.containsKey(addAttName)){
                        uploadAtt(addAttName);
                        mapAllSizeName.put(addAttName,1);
                    }else{
                        showTipAddAtt(addAttName);
                    }
                }
            },false);

            if(type!=null && type.equals("edit")){
                findViewById(R.id.btn_next).setVisibility(View.GONE);
                findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_submit).setVisibility(View.GONE);
            }

            getQueryData();
        }
    }

    /**
     * Only called when the name is already in mapAllSizeName, so the unboxed get never sees null.
     * Each message is chosen by the stored marker value.
     */
    private void showTipAddAtt(String addAttName){
        if(mapAllSizeName.get(addAttName)== 0){
            ToastUtil.getInstance(this).showIcon(addAttName+" 系统推荐中已经存在");
        }else if(mapAllSizeName.get(addAttName)== 1){
            ToastUtil.getInstance(this).showIcon(addAttName+" 自定义中已经存在");
        }else {
            ToastUtil.getInstance(this).showIcon(addAttName+" 已经存在");
        }
    }

    /**
     * Posts the new size for this merchant and category type. When the response carries JSON, the
     * server's bean is added. On any other outcome a local bean with the same name is added and a
     * save-failed toast is shown.
     */
    private void uploadAtt(String addAttName) {
        if (mMerchantInfoBean != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("merchantId", mMerchantInfoBean.getMerchantId()+"");
            params.put("sizeName", addAttName);
            params.put("typeId", mCategoryTypeBean.getTypeId()+"");

            ApiService.doPost(ReleaseGoodsSizeActivity.this, ApiService.LIFE_URI, params,
                    ApiManager.lifeMerchantCateTypeSizeAdd, new HttpCallback() {
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            String json = httpEntity.getRetDetail();
                            HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(json);
                            if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                                if(httpResultModel.getJson()!=null && !"".equals(httpResultModel.getJson())){
                                    GoodsSizeBean bean = JSON.parseObject(httpResultModel.getJson(), GoodsSizeBean.class);
                                    addAttUpdateGride(bean);
                                }else{
                                    GoodsSizeBean bean = new GoodsSizeBean();
                                    bean.setName(addAttName);
                                    bean.setMerchantId(mMerchantInfoBean.getMerchantId());
                                    addAttUpdateGride(bean);
                                    ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("保存失败");
                                }
                            }else{
                                GoodsSizeBean bean = new GoodsSizeBean();
                                bean.setName(addAttName);
                                bean.setMerchantId(mMerchantInfoBean.getMerchantId());
                                addAttUpdateGride(bean);
                                ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("保存失败");
                            }
                        }

                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            GoodsSizeBean bean = new GoodsSizeBean();
                            bean.setName(addAttName);
                            bean.setMerchantId(mMerchantInfoBean.getMerchantId());
                            addAttUpdateGride(bean);
                            ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("保存失败");
                        }
                    });
        }
    }
    /**
     * 删除属性
     * */
    private void deleteAtt(Integer sizeId,int postion) {
        if (mMerchantInfoBean != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("merchantId", mMerchantInfoBean.getMerchantId()+"");
            params.put("sizeId", sizeId+"");

            ApiService.doPost(ReleaseGoodsSizeActivity.this, ApiService.LIFE_URI, params,
                    ApiManager.lifeMerchantCateTypeSizeDel, new HttpCallback() {
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            String json = httpEntity.getRetDetail();
                            HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(json);
                            if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                                // The map entry is removed as well, so the same name can be added
                                // again.
                                mapAllSizeName.remove(lstUserSize.get(postion).getName());
                                lstUserSize.remove( postion);
                                loadUserGride();
                                ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("删除成功");
                            }else{
                                ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("删除失败,请稍后重试");
                            }
                        }

                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("删除失败,请稍后重试");
                        }
                    });
        }
    }


    /**
     * Shows the edit toggle, since the user list now has at least one entry. Puts the new size at
     * the front of the user grid and redraws it.
     */
    private void  addAttUpdateGride(GoodsSizeBean  customGoodsSize) {
        btnEditLayout.setVisibility(View.VISIBLE);
        lstUserSize.add(0,customGoodsSize);
        loadUserGride();
    }


    private void initOnClick() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReleaseGoodsSizeActivity.this.finish();
            }
        });


        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears any text left from the previous entry before showing the dialog again.
                if(mSizeEditTextDialog!=null){
                    mSizeEditTextDialog.setEditValue("");
                    mSizeEditTextDialog.show(getSupportFragmentManager(),"SizeTagAddDialog");
                }
            }
        });


        // Toggles delete mode and redraws the user grid, so its adapter shows or hides the delete
        // state.
        btnEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isShowDelete){
                    isShowDelete = false;
                    txtEdit.setText("编辑");
                }else {
                    isShowDelete = true;
                    txtEdit.setText("完成");
                }

                loadUserGride();
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // At least one size must be selected. Otherwise a toast asks the user to choose or
               // add sizes.
               if(lstSelectSize!=null && lstSelectSize.size()>0){
                   if(mGoodsAttribute == null){
                       mGoodsAttribute = new GoodsAttribute();
                   }
                   Intent intent= new Intent(ReleaseGoodsSizeActivity.this, ReleaseGoodsAttActivity.class);
                   intent.putExtra("categoryTypeBean",JSON.toJSONString(mCategoryTypeBean));
                   intent.putExtra("type",type);

                   if(lstSelectSize!=null ){
                       mGoodsAttribute.setGoodsSizeName("尺码");
                       // Stores the selection under a fixed label and forwards the whole attribute
                       // as JSON. This screen then finishes, so back navigation skips it.
                       mGoodsAttribute.setLstGoodsSize(lstSelectSize);
                   }

                   intent.putExtra("actionCode",fromAction);

                   intent.putExtra("goodsAttribute",JSON.toJSONString(mGoodsAttribute));
                   startActivity(intent);
                   overridePendingTransition(R.anim.cp_push_bottom_in, 0);
                   finish();
               }else{
                   ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("选择或新增商品的所有尺码");
               }
            }
        });


        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lstSelectSize!=null && lstSelectSize.size()>0){
                    // Edit mode: hands the selection to ReleaseGoodsBusAction with the action
                    // code, instead of opening another screen.
                    ReleaseGoodsBusAction.editGoodsSize(lstSelectSize,fromAction);
                    finish();
                }else{
                    ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("选择或新增商品的所有尺码");
                }
            }
        });
    }

    /**
     * Loads the merchant's custom and system sizes for the category type. It builds lstUserSize
     * and the name map, shows content and draws both grids. A failed request, a non-200 code or an
     * empty body all show the error state with a re-login toast.
     */
    private void getQueryData(){
        if(mMerchantInfoBean != null){
            HashMap<String, String> params = new HashMap<String,String>();
            params.put("merchantId",mMerchantInfoBean.getMerchantId()+"");
            params.put("typeId",mCategoryTypeBean.getTypeId()+"");

            ApiService.doPost(ReleaseGoodsSizeActivity.this, ApiService.LIFE_URI, params,
                    ApiManager.lifeMerchantCateTypeSize, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    String json = httpEntity.getRetDetail();
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(json);
                    if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                        if(httpResultModel.getJson()!=null && !"".equals(httpResultModel.getJson())){
                            GoodsTypeSizeBean typeSizeBean = JSON.parseObject(httpResultModel.getJson(),GoodsTypeSizeBean.class);

                            if(typeSizeBean.getLstCustomGoodsSize()!=null){
                                // The server's custom list replaces lstUserSize. If it is null,
                                // the existing empty list is kept, and system sizes are appended
                                // after any custom ones.
                                lstUserSize = typeSizeBean.getLstCustomGoodsSize();
                            }
                            if(typeSizeBean.getLstSysGoodsSize()!= null && typeSizeBean.getLstSysGoodsSize().size()>0){
                                lstUserSize.addAll(typeSizeBean.getLstSysGoodsSize());
                            }
                            if(lstUserSize!=null && lstUserSize.size()>0){
                                for (int i = 0; i< lstUserSize.size(); i++){
                                    // Names are recorded before selected sizes are removed. So a
                                    // size already selected still counts as a duplicate when it is
                                    // entered again.
                                    mapAllSizeName.put(lstUserSize.get(i).getName(),1);
                                }
                            }

                            if(lstUserSize!=null && lstUserSize.size()>0 && lstSelectSize!=null && lstSelectSize.size()>0){
                                // Drops sizes that equal an already-selected entry, as
                                // GoodsSizeBean defines equality, so no size shows in both grids.
                                lstUserSize.removeAll(lstSelectSize);
                            }

                            mLoading.showContent();
                            loadPageData();
                        }else{
                            mLoading.showState();
                            ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("用户异常，请重新登录");
                        }
                    }else{
                        mLoading.showState();
                        ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("用户异常，请重新登录");
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    mLoading.showState();
                    ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("用户异常，请重新登录");
                }
            });
        }
    }

    /**
     * Builds the user-grid adapter on first call, with mode 0 and the current delete flag. Later
     * calls push the current list and flag into that adapter and refresh it.
     */
    private void loadUserGride(){
        if(lstUserSize!=null){
            if(userGridViewAdapter == null){
                userGridViewAdapter = new ReleaseSelectSizeGridAdapter(this, lstUserSize,0,isShowDelete,false,new ReleaseGoodsAttListener() {

                    @Override
                    public void onSizeSelect(GoodsSizeBean goodsSizeBean, int id, int postion) {
                        // In delete mode, system sizes are protected. A size with no merchant id,
                        // or an id of 0, is treated as a system size and cannot be deleted.
                        if(goodsSizeBean!=null) {
                            if(isShowDelete){
                                if(goodsSizeBean.getMerchantId()==null || goodsSizeBean.getMerchantId()==0){
                                    ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("系统属性不允许被删除");
                                    return;
                                }

                                AlterDialog.newInstance("删除尺码", "确定删除"+goodsSizeBean.getName()+"?", "删除", "取消", new AlterDialog.CallBack() {
                                    @Override
                                    public void onNegative() {
                                        // A size without a server id was only added locally, so it
                                        // is removed from the list and the map without a request.
                                        if(goodsSizeBean.getId()!=null){
                                            deleteAtt(goodsSizeBean.getId(),postion);
                                        }else{
                                            mapAllSizeName.remove(goodsSizeBean.getName());
                                            lstUserSize.remove( postion);
                                            loadUserGride();
                                            ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("删除成功");
                                        }
                                    }
                                    @Override
                                    public void onCancel() {

                                    }
                                }).show(getSupportFragmentManager(), "alertDialog");
                            }else{
                                // Normal mode moves the tapped size into the selection, removes it
                                // from the user list by position, and redraws both grids.
                                lstSelectSize.add(goodsSizeBean);
                                lstUserSize.remove( postion);
                                loadPageData();
                            }
                        }
                    }

                    @Override
                    public void onColorSelect(GoodsColorBean goodsColorBean, int id, int i1) {

                    }
                },new OnVisibleListener() {
                    @Override
                    public void onVisible(boolean isVisible) {
                        // The adapter reports whether the user grid has anything to show. When it
                        // does not, the edit toggle is hidden and delete mode is reset to off.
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
            }else {
                // The list is passed in again because getQueryData can replace the lstUserSize
                // reference after the adapter was made.
                userGridViewAdapter.setLstGoodsSize(lstUserSize);
                userGridViewAdapter.setIsShowDelete(isShowDelete);
                userGridViewAdapter.notifyDataChanged();
            }

        }else {//lstUserSize==null
            btnEditLayout.setVisibility(View.GONE);
        }

    }

    private void loadSelectGride(){
        if(lstSelectSize!=null){
            if(selectGridViewAdapter == null){
                // The selected grid always runs in mode 1 with removal enabled. It has no
                // visibility listener.
                selectGridViewAdapter = new ReleaseSelectSizeGridAdapter(this, lstSelectSize,1,true,true,new ReleaseGoodsAttListener() {
                    @Override
                    public void onSizeSelect(GoodsSizeBean goodsSizeBean, int i,int position) {

                        // Moves the tapped size back to the user list. Merchant sizes, with
                        // merchant id > 0, go to the front. System sizes go to the end, keeping
                        // custom sizes ahead of system ones.
                        lstSelectSize.remove( position);
                        if(goodsSizeBean.getMerchantId()!=null && goodsSizeBean.getMerchantId() >0){
                            lstUserSize.add(0,goodsSizeBean);
                        }else{
                            lstUserSize.add(goodsSizeBean);
                        }
                        loadPageData();
                    }

                    @Override
                    public void onColorSelect(GoodsColorBean goodsColorBean, int i, int i1) {

                    }
                },null);
                selectGridView.setAdapter(selectGridViewAdapter);
            }else {
                selectGridViewAdapter.setLstGoodsSize(lstSelectSize);
                selectGridViewAdapter.notifyDataChanged();
            }

        }
    }


    /**
     * Redraws both grids. It is called after every change that moves a size between the two lists.
     */
    private void loadPageData(){
        loadUserGride();
        loadSelectGride();
    }


    @Override
    public void finish() {
        super.finish();
        // Every exit from this screen uses the slide-down animation, including the finish after
        // moving on to the next screen.
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }
}
