/*
 * Shows a merchant's goods types in two grids and lets the merchant add, edit and delete its own
 * types. initData posts the merchant id, parses the returned JSON list, and splits it into system
 * types (merchantId null or not positive) and custom types (merchantId positive). All of those
 * names go into lstTypeName, which the dialog listeners use to reject duplicates. Add, edit and
 * delete all go through the single GoodsTypeDialog, which posts to the server. On success each one
 * patches the local lists instead of reloading, re-renders the custom grid and sets isPageRefresh,
 * so that finish() asks the goods page to refresh. initView must run before initData and
 * initOnClick, because they read mMerchantInfoBean and goodsTypeDialog.
 */
package com.vallarex.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.GoodsTypeGrideAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.dialog.GoodsTypeDialog;
import com.vallarex.merchant.listener.GoodsTypeOnClickListener;
import com.vallarex.merchant.listener.SelectOnClickListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.gridview.LineGridView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类型编辑页面
 */
public class EditGoodsTypeActivity extends BaseActivity {

    /**
     * Grid for the merchant's own types; it receives its adapter the first time initCustomTypeData
     * finds a non-empty list.
     */
    private LineGridView customLineGridView;

    /**
     * Created lazily on the first non-empty render, then reused; later renders pass it the list
     * again and call notifyDataSetChanged.
     */
    private GoodsTypeGrideAdapter customTypeGrideAdapter;
    //系统分类列表
    private List<CategoryTypeBean> lstSysCateTypeBean = new ArrayList<>();
    //自定义分类列表
    private List<CategoryTypeBean> lstCustomCateTypeBean = new ArrayList<>();

    //分类名称列表
    private List<String> lstTypeName = new ArrayList<>();

    /**
     * Read once in initView. When it is null, loading shows the empty state and every add, edit or
     * delete only shows an error toast.
     */
    private MerchantInfoBean mMerchantInfoBean;

    /**
     * Stays in the loading state from initView until an initData callback switches it to content,
     * empty or error.
     */
    private LoadingLayout mLoading;

    /**
     * Replaced by a new dialog on every add, edit or delete. Callbacks and finish() act on
     * whichever dialog was created last.
     */
    private LoadingDialog loadDialog;

    /**
     * One dialog serves both add and edit; setOperatorType selects the mode (0 for add, 1 for
     * edit) before each show.
     */
    private GoodsTypeDialog goodsTypeDialog;

    /**
     * Set only after a successful add, edit or delete; finish() reads it to decide whether to
     * broadcast a refresh.
     */
    private boolean isPageRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below.
        setContentView(R.layout.edit_goods_type_activity);
        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.colorPrimary), 0);
        StatusBarUtil.setDarkMode(this);
        View navBar = findViewById(R.id.navigation);
        // Sizes the navigation view to the height reported by ScreenUtil.
        navBar.getLayoutParams().height =  ScreenUtil.getNavigationHeight();
        // Must come first: initData needs mMerchantInfoBean and the click handlers need
        // goodsTypeDialog, both set here.
        initView();
        initData();
        initOnClick();
    }

    private void initView(){
        mMerchantInfoBean = VallarexApp.getMerchantInfo();
        TextView headTitleTextView = (TextView) findViewById(R.id.head_title);
        headTitleTextView.setText("商品类型");
        TextView headFunctionTextView = (TextView) findViewById(R.id.head_function);
        headFunctionTextView.setText("确定");
        // The header's confirm button stays hidden because every change is saved as soon as it is
        // made.
        headFunctionTextView.setVisibility(View.GONE);
        mLoading = (LoadingLayout) findViewById(R.id.loading_layout);
        mLoading.showLoading();
        //展示自定义分类界面
        customLineGridView = (LineGridView)findViewById(R.id.customGridView);
        // The listener is the only bridge from the dialog to the server calls; it validates names
        // before any request is sent.
        goodsTypeDialog = GoodsTypeDialog.newInstance("新增商品类型", new GoodsTypeOnClickListener() {
            @Override
            public void onAddClick(String value,int sort) {
                // lstTypeName holds system and custom names alike, so a new type may not reuse
                // either kind. The String.equals match is exact, so "Tea" and "tea" both pass.
                if(lstTypeName.contains(value)){
                    ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("该名称已经存在");
                    return ;
                }
                //调用新增分类接口
                EditGoodsTypeActivity.this.addGoodsType(value,sort);
            }

            // postion is the index set through setPosition in the custom grid's click handler, so
            // it indexes the sorted lstCustomCateTypeBean.
            @Override
            public void onEditClick(String value,int sort,int postion) {
                // The edited type's current name is still in lstTypeName, so it may keep it (a
                // change of sort only); the name of any other type is rejected as a duplicate.
                if(lstTypeName.contains(value) && !value.equals(lstCustomCateTypeBean.get(postion).getTypeName())){
                    ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("该名称已经存在");
                    return ;
                }
                //调用编辑分类接口
                EditGoodsTypeActivity.this.editGoodsType(value,sort,postion);
            }

            // The rule that a type must have no goods is checked in delGoodsType, not here.
            @Override
            public void onDelClick(int position) {
                //调用删除分类接口
                EditGoodsTypeActivity.this.delGoodsType(position);
            }
        });
    }

    /**
     * 新增商品分类
     * @param typeName
     * @param seq
     */
    private void addGoodsType(final String typeName,final int seq){
        // Without merchant data no request is sent; the user only gets the re-login toast.
        if(mMerchantInfoBean!=null){
            loadDialog = new LoadingDialog(EditGoodsTypeActivity.this);
            loadDialog.setLoadingText("保存中..")
                    .setSuccessText("提交成功")//显示加载成功时的文字
                    .setFailedText("提交失败")
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                    .closeSuccessAnim()//不需要成功动画可以关闭
                    .closeFailedAnim()//不需要失败动画可以关闭
                    .setRepeatCount(0)//不重复显示
                    .show();
            // Every value is sent as a string; numbers are converted by concatenating with "".
            Map<String, String> params=new HashMap<>();
            params.put("merchantId", mMerchantInfoBean.getMerchantId()+"");
            params.put("typeName", typeName);
            params.put("seq", seq+"");
            ApiService.doPost(EditGoodsTypeActivity.this,ApiService.USER_URI,params, ApiManager.userMerchantGoodsTypeAdd,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel model=  httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                            // Success needs code 200 and a non-empty json body, which is read as
                            // the new type's integer id. A null model, another code or an empty
                            // body all fall through to the failure handling below.
                            if(model!=null&&model.getRespcode()==200){
                                String json=model.getJson();
                                if(json!=null&&!"".equals(json)){
                                    // Builds the bean locally instead of reloading the list.
                                    // goodsCount is 0, so delGoodsType allows the new type to be
                                    // deleted at once.
                                    CategoryTypeBean categoryTypeBean = new CategoryTypeBean();
                                    categoryTypeBean.setSeq(seq);
                                    categoryTypeBean.setTypeId(Integer.valueOf(json));
                                    categoryTypeBean.setTypeName(typeName);
                                    categoryTypeBean.setGoodsCount(0);
                                    lstCustomCateTypeBean.add(categoryTypeBean);
                                    // Recording the name lets the duplicate check in onAddClick
                                    // reject it from now on.
                                    lstTypeName.add(typeName);
                                    // Re-sorts the custom list and creates or refreshes the grid,
                                    // which also makes the custom section visible if this was the
                                    // first type.
                                    initCustomTypeData();
                                    if(loadDialog!=null){
                                        loadDialog.loadSuccess();
                                    }else{
                                        ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("新增成功");
                                    }
                                    isPageRefresh = true;
                                    return ;
                                }
                            }
                            //异常信息处理
                            if(loadDialog!=null){
                                loadDialog.loadFailed();
                            }else{
                                ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("新增失败,请稍后重试");
                            }
                        }

                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            //异常信息处理
                            if(loadDialog!=null){
                                loadDialog.loadFailed();
                            }else{
                                ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("新增失败,请稍后重试");
                            }
                        }
                    });
        }else{
            ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("用户数据错误,请重新登陆");
        }
    }

    /**
     * 编辑商品分类
     * @param typeName
     * @param sort
     * @param postion
     */
    private void editGoodsType(final String typeName ,final int sort,final int postion){
        // The index must still be inside the list, because the type id and the old name are both
        // read from it.
        if(mMerchantInfoBean!=null&&lstCustomCateTypeBean!=null&&lstCustomCateTypeBean.size()>postion){
            loadDialog = new LoadingDialog(EditGoodsTypeActivity.this);
            loadDialog.setLoadingText("保存中..")
                    .setSuccessText("提交成功")//显示加载成功时的文字
                    .setFailedText("提交失败")
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                    .closeSuccessAnim()//不需要成功动画可以关闭
                    .closeFailedAnim()//不需要失败动画可以关闭
                    .setRepeatCount(0)//不重复显示
                    .show();
            Map<String, String> params=new HashMap<>();
            // Only typeId is sent, not merchantId; the server identifies the type by its id.
            params.put("typeId", lstCustomCateTypeBean.get(postion).getTypeId()+"");
            params.put("typeName", typeName);
            params.put("seq", sort+"");
            ApiService.doPost(EditGoodsTypeActivity.this,ApiService.USER_URI,params, ApiManager.userMerchantGoodsTypeEdit,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel model=  httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                            // A code of 200 is enough here; the json body is not read.
                            if(model!=null&&model.getRespcode()==200){
                                //删除老的名称
                                lstTypeName.remove(lstCustomCateTypeBean.get(postion).getTypeName());
                                lstTypeName.add(typeName);
                                // The bean is updated in place; initCustomTypeData then re-sorts
                                // the list by the bean's natural order, so its index may change.
                                lstCustomCateTypeBean.get(postion).setSeq(sort);
                                lstCustomCateTypeBean.get(postion).setTypeName(typeName);
                                // The adapter already holds this list, so this call re-sorts it
                                // and notifies the grid.
                                initCustomTypeData();
                                if(loadDialog!=null){
                                    loadDialog.loadSuccess();
                                }else{
                                    ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("编辑成功");
                                }
                                isPageRefresh = true;
                                return ;
                            }
                            //异常信息处理
                            if(loadDialog!=null){
                                loadDialog.loadFailed();
                            }else{
                                ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("编辑失败,请稍后重试");
                            }
                        }

                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            //异常信息处理
                            if(loadDialog!=null){
                                loadDialog.loadFailed();
                            }else{
                                ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("编辑失败,请稍后重试");
                            }
                        }
                    });
        }else{
            ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("用户数据错误,请重新登陆");
        }
    }

    /**
     * 删除商品分类
     * @param postion
     */
    private void delGoodsType(final int postion){
        // The same bounds check as in editGoodsType, since the bean at postion supplies typeId,
        // goodsCount and the name.
        if(mMerchantInfoBean!=null&&lstCustomCateTypeBean!=null&&lstCustomCateTypeBean.size()>postion){
            // A null goodsCount counts as zero goods. A type with one or more goods is refused
            // locally and no request is sent.
            if(lstCustomCateTypeBean.get(postion).getGoodsCount()==null||lstCustomCateTypeBean.get(postion).getGoodsCount()<1){
                loadDialog = new LoadingDialog(EditGoodsTypeActivity.this);
                loadDialog.setLoadingText("删除中..")
                        .setSuccessText("删除成功")//显示加载成功时的文字
                        .setFailedText("删除失败")
                        .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                        .closeSuccessAnim()//不需要成功动画可以关闭
                        .closeFailedAnim()//不需要失败动画可以关闭
                        .setRepeatCount(0)//不重复显示
                        .show();
                Map<String, String> params=new HashMap<>();
                params.put("typeId", lstCustomCateTypeBean.get(postion).getTypeId()+"");
                ApiService.doPost(EditGoodsTypeActivity.this,ApiService.USER_URI,params, ApiManager.userMerchantGoodsTypeDel,
                        new HttpCallback() {
                            @Override
                            public void onSuccess(HttpEntity httpEntity) throws IOException {
                                HttpResultModel model=  httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                                if(model!=null&&model.getRespcode()==200){
                                    //删除老的名称
                                    lstTypeName.remove(lstCustomCateTypeBean.get(postion).getTypeName());
                                    // postion is an int, so List.remove(int) removes by index
                                    // rather than by object.
                                    lstCustomCateTypeBean.remove(postion);
                                    // When the last custom type is deleted, this hides the custom
                                    // section.
                                    initCustomTypeData();
                                    if(loadDialog!=null){
                                        loadDialog.loadSuccess();
                                    }else{
                                        ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("删除成功");
                                    }
                                    isPageRefresh = true;
                                    return ;
                                }
                                //异常信息处理
                                if(loadDialog!=null){
                                    loadDialog.loadFailed();
                                }else{
                                    ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("删除失败,请稍后重试");
                                }
                            }

                            @Override
                            public void onFailure(HttpEntity httpEntity) throws IOException {
                                //异常信息处理
                                if(loadDialog!=null){
                                    loadDialog.loadFailed();
                                }else{
                                    ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("删除失败,请稍后重试");
                                }
                            }
                        });
            }else{
                ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("请删除该类型下的商品");
            }
        }else{
            ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("用户数据错误,请重新登陆");
        }
    }

    /**
     * 初始化事件
     */
    private void initOnClick(){
        // finish() is overridden below, so leaving by this button still closes the dialog and
        // sends any pending refresh.
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //新增分类
        findViewById(R.id.add_address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 opens the dialog for adding.
                goodsTypeDialog.setOperatorType(0);
                // The sort field defaults to the next slot: with three custom types it shows "4",
                // and with none it shows "1".
                if(lstCustomCateTypeBean==null||lstCustomCateTypeBean.size()<1){
                    goodsTypeDialog.setEditSort("1");
                }else{
                    goodsTypeDialog.setEditSort((lstCustomCateTypeBean.size()+1)+"");
                }
                goodsTypeDialog.show(getSupportFragmentManager(),"addGoodsTypeDialog");
            }
        });
    }
    /**
     * 初始化数据
     */
    private void initData() {
        // Without merchant data no request is made and the page goes straight to the empty state.
        if(mMerchantInfoBean!=null){
            Map<String, String> params=new HashMap<>();
            params.put("merchantId", mMerchantInfoBean.getMerchantId()+"");
            ApiService.doPost(EditGoodsTypeActivity.this,ApiService.USER_URI,params,ApiManager.userMerchantGoodsTypeList,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel model=  httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                            if(model!=null&&model.getRespcode()==200){
                                String json=model.getJson();
                                // The anonymous TypeReference subclass keeps the generic
                                // List<CategoryTypeBean> type for fastjson, so the elements become
                                // beans and not generic maps.
                                TypeReference<List<CategoryTypeBean>> type=new TypeReference<List<CategoryTypeBean>>(){};
                                List<CategoryTypeBean> lstCateType= JSON.parseObject(json,type);
                                //商品分类
                                if(lstCateType!=null&&lstCateType.size()>0){
                                    mLoading.showContent();
                                    for(int i = 0;i<lstCateType.size();i++){
                                        // A positive merchantId marks a custom type; null, zero or
                                        // negative ones are system types. Names from both kinds go
                                        // into lstTypeName.
                                        if(lstCateType.get(i).getMerchantId()!=null&&lstCateType.get(i).getMerchantId()>0){
                                            lstCustomCateTypeBean.add(lstCateType.get(i));
                                        }else{
                                            lstSysCateTypeBean.add(lstCateType.get(i));
                                        }
                                        lstTypeName.add(lstCateType.get(i).getTypeName());
                                    }
                                    // The system grid is built only here; the custom grid is
                                    // rebuilt again after every change.
                                    initSysTypeData();
                                    initCustomTypeData();
                                }else{
                                    mLoading.showEmpty();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            // A failed request switches the page to LoadingLayout's state view.
                            mLoading.showState();
                        }
                    });
        }else{
            mLoading.showEmpty();
        }
    }

    /**
     * 加载系统分类数据
     */
    private void initSysTypeData(){
        // If there are no system types, the whole system section is hidden.
        if(lstSysCateTypeBean!=null&&lstSysCateTypeBean.size()>0){
            LineGridView sysLineGridView = (LineGridView)findViewById(R.id.sysGridView);
            // Sorted by CategoryTypeBean's natural order before display.
            Collections.sort(lstSysCateTypeBean);
            // Adapter mode 1 is read-only; tapping a system type only shows a toast saying it
            // cannot be edited.
            sysLineGridView.setAdapter(new GoodsTypeGrideAdapter(this, 1,lstSysCateTypeBean, new SelectOnClickListener() {
                @Override
                public void onSelectClick(int postion) {
                    ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("系统类型不可编辑");
                }
            }));
        }else{
            findViewById(R.id.sys_layout).setVisibility(View.GONE);
        }
    }
    /**
     * 加载自定义数据
     */
    private void initCustomTypeData(){
        // Sorting happens before the adapter is created or notified, so grid positions match list
        // indices; the same indices later reach onEditClick and onDelClick.
        if(lstCustomCateTypeBean!=null&&lstCustomCateTypeBean.size()>0){
            findViewById(R.id.custom_layout).setVisibility(View.VISIBLE);
            Collections.sort(lstCustomCateTypeBean);
            if(customTypeGrideAdapter==null){
                customTypeGrideAdapter = new GoodsTypeGrideAdapter(this, 0,lstCustomCateTypeBean, new SelectOnClickListener() {
                    @Override
                    public void onSelectClick(int postion) {
                        // If the index is out of range, the dialog still opens in edit mode but
                        // keeps the values it showed last.
                        if(lstCustomCateTypeBean!=null&&lstCustomCateTypeBean.size()>postion){
                            goodsTypeDialog.setEditValue(lstCustomCateTypeBean.get(postion).getTypeName());
                            // A null seq is shown as "1".
                            if(lstCustomCateTypeBean.get(postion).getSeq()!=null){
                                goodsTypeDialog.setEditSort(lstCustomCateTypeBean.get(postion).getSeq()+"");
                            }else{
                                goodsTypeDialog.setEditSort("1");
                            }

                        }
                        // Mode 1 opens the dialog for editing, and the position is kept so the
                        // edit and delete callbacks know which bean to change.
                        goodsTypeDialog.setOperatorType(1);
                        goodsTypeDialog.setPosition(postion);
                        goodsTypeDialog.show(getSupportFragmentManager(),"editGoodsTypeDialog");
                    }
                });
                customLineGridView.setAdapter(customTypeGrideAdapter);
            }else{
                // The adapter is given the same list object it already displays, so notifying it
                // is enough to show the re-sorted data.
                customTypeGrideAdapter.setLstTypeCategroy(lstCustomCateTypeBean);
                customTypeGrideAdapter.notifyDataSetChanged();
            }

        }else{
            // Hidden when no custom types remain, for example after the last one is deleted.
            findViewById(R.id.custom_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Closes the latest loading dialog so it does not outlive the activity.
        if(loadDialog!=null){
            loadDialog.close();
        }
        // The refresh event names "MyMerchantGoodsActivity" and is sent only when at least one
        // change succeeded.
        if(isPageRefresh){
            AppBusAction.pageRefresh("MyMerchantGoodsActivity");
        }
        super.finish();
        // Replaces the default exit animation with a slide to the bottom; this is called right
        // after super.finish().
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }
}
