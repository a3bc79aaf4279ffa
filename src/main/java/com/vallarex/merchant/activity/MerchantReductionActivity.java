/*
 * Shows the current merchant's spend-threshold discount tiers in a grid, lets the user add, change
 * or delete them on the device, and sends the whole list to the server on save. initView reads the
 * merchant from VallarexApp, takes its reduction list and hands it to loadPageData, which binds
 * ReductionGridAdapter and sets which buttons are visible. Grid clicks and the add button open one
 * shared ReducitonDialog. Its result comes back through editReductionClickListener, which changes
 * lstReduction and then calls loadPageData(false) so the save button appears. Save calls
 * updateInfo, which posts the list. On response code 200 it stores the list in the merchant bean,
 * saves it through MerchantService and redraws with loadPageData(true), which hides save again.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.life.MerchantReductionBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.ReductionGridAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.dialog.ReducitonDialog;
import com.vallarex.merchant.listener.AdapterItemOnClickListenner;
import com.vallarex.merchant.listener.EditReductionClickListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.gridview.LineGridView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MerchantReductionActivity extends BaseActivity {
    private Context context;
    private LoadingLayout loadingLayout;     //加载状态
    private LineGridView reductionGridview;
    private RelativeLayout save_layout,add_layout;

    /**
     * Merchant read from the app at start; when it is null the screen only shows its state view
     * and updateInfo posts nothing.
     */
    private MerchantEnterBean merchantInfoBean;
    /**
     * Replaced in initView by whatever the merchant bean returns, which may be null, hence the
     * null checks before use.
     */
    private List<MerchantReductionBean> lstReduction = new ArrayList<>();
    private ReductionGridAdapter reductionGridAdapter;
    /**
     * One dialog instance is reused for adding and editing; a null position tells it the entry is
     * new.
     */
    private ReducitonDialog reducitonDialog;

    /**
     * When true, a grid item click deletes that entry instead of opening the edit dialog.
     */
    private boolean isEdit = false;
    private LoadingDialog loadDialog;
    private MerchantService mMerchantService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_reduction_activity);
        context = this;
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.colorPrimary), 0);
        findViewById(R.id.navigation).setBackgroundColor(getColor(R.color.colorPrimary));
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        initView();
    }
    private void initView(){
        mMerchantService = new MerchantService();
        ((TextView)findViewById(R.id.head_title)).setText("商铺满减");
        ((TextView)findViewById(R.id.head_function)).setVisibility(View.GONE);
        loadingLayout = (LoadingLayout)findViewById(R.id.loadding_layout);

        reductionGridview = (LineGridView)findViewById(R.id.reduction_gridview);

        save_layout = (RelativeLayout)findViewById(R.id.save_layout);
        add_layout = (RelativeLayout)findViewById(R.id.add_layout);
        // A null merchant skips loading, so lstReduction stays the empty list created with the
        // field.
        merchantInfoBean = VallarexApp.getMerchantInfo();
        if(merchantInfoBean!=null){
            loadingLayout.showLoading();
            lstReduction = merchantInfoBean.getLstReduction();
            loadPageData(true);
        }else{
            loadingLayout.showState();
        }

        initOnClick();
    }
    //列表数据
    private void loadPageData(boolean isState){
        if(lstReduction!=null && lstReduction.size()>0){
            loadingLayout.showContent();
            // The adapter is built only on the first non-empty load; later calls just swap in the
            // list and refresh it.
            if(reductionGridAdapter == null){
                reductionGridAdapter = new ReductionGridAdapter(MerchantReductionActivity.this,lstReduction,new AdapterItemOnClickListenner() {
                    @Override
                    public void onClick(int i) {
                        if(isEdit){
                            // Deletion here is local only and does not touch save_layout
                            // visibility; the server sees it on the next save.
                            lstReduction.remove(i);
                            reductionGridAdapter.setLstReduction(lstReduction);
                            reductionGridAdapter.notifyDataSetChanged();
                            if(lstReduction.size()==0){
                                loadingLayout.showEmpty();
                            }
                        }else{
                            // The first open passes the entry and index to newInstance; later
                            // opens push them through the setters on the same dialog.
                            if(reducitonDialog == null){
                                reducitonDialog = ReducitonDialog.newInstance(lstReduction.get(i),i,editReductionClickListener);
                            }else{
                                reducitonDialog.setPosition(i);
                                reducitonDialog.setMerchantReductionBean(lstReduction.get(i));
                            }
                            reducitonDialog.show(getSupportFragmentManager(),"reducitonDialog");
                        }
                    }
                },false);
                reductionGridview.setAdapter(reductionGridAdapter);
            }else{
                reductionGridAdapter.setLstReduction(lstReduction);
                reductionGridAdapter.notifyDataSetChanged();
            }

            if(isState){
                add_layout.setVisibility(View.VISIBLE);
                save_layout.setVisibility(View.GONE);
            }else{
                // The add button is only set visible here in the non-empty branch; the empty
                // branch leaves its visibility as it was.
                add_layout.setVisibility(View.VISIBLE);
                save_layout.setVisibility(View.VISIBLE);
            }
        }else{
            if(isState){
                save_layout.setVisibility(View.GONE);
            }else{
                save_layout.setVisibility(View.VISIBLE);
            }
            loadingLayout.showEmpty();
        }

    }

    private void initOnClick(){

        //返回
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //确定保存
        save_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves delete mode and hides save before the request, so a second tap cannot
                // start another post while this one runs.
                isEdit = false;
                save_layout.setVisibility(View.GONE);
                updateInfo();
            }
        });
        //添加一条
        add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A size above 4 means five tiers already exist, so five is the cap: with five
                // entries, 5 > 4 shows the toast and no dialog opens.
                if(lstReduction!=null && lstReduction.size()>4){
                    ToastUtil.getInstance(MerchantReductionActivity.this).showIcon("最多增加5条优惠");
                }else{
                    if(reducitonDialog == null){
                        // A null bean and a null position put the dialog in add mode.
                        reducitonDialog = ReducitonDialog.newInstance(null,null,editReductionClickListener);
                    }else{
                        reducitonDialog.setPosition(null);
                        reducitonDialog.setMerchantReductionBean(null);
                    }
                    reducitonDialog.show(getSupportFragmentManager(),"reducitonDialog");
                }

            }
        });

    }
    /***
     * 更新满减信息
     */
    private void updateInfo() {
        if(merchantInfoBean!=null){
            if(loadDialog!=null){
                loadDialog = null;
            }
            // A new progress dialog is built for each save, so callbacks report to the one shown
            // for this request.
            loadDialog = new LoadingDialog(MerchantReductionActivity.this);
            loadDialog.setLoadingText("保存中..")
                    .setSuccessText("提交成功")
                    .setFailedText("提交失败")
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                    .closeSuccessAnim()
                    .closeFailedAnim()
                    .setRepeatCount(0)
                    .show();
            // Only the merchant id and the tier list are sent, serialized by fastjson into a
            // single "json" form field.
            MerchantEnterBean merchantEnterBean = new MerchantEnterBean();
            merchantEnterBean.setMerchantId(merchantInfoBean.getMerchantId());
            merchantEnterBean.setLstReduction(lstReduction);
            HashMap<String,String> param = new HashMap<>();
            param.put("json", JSON.toJSONString(merchantEnterBean));
            ApiService.doPost(MerchantReductionActivity.this, ApiService.USER_URI, param, ApiManager.userMerchantEdit, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity result) throws IOException {
                    String retDetail = result.getRetDetail();
                    HttpResultModel returnModel = result.getDecodeRetDetail(retDetail);
                    // Only a decoded response with code 200 counts as success. Otherwise the
                    // failure animation plays, the local list keeps the edits, and save stays
                    // hidden until the next edit.
                    if(returnModel!=null && returnModel.getRespcode()==200){
                        if(loadDialog!=null){
                            loadDialog.loadSuccess();
                        }else{
                            ToastUtil.getInstance(MerchantReductionActivity.this).showIcon("提交成功");
                        }
                        // Writes the accepted list back to the merchant, stores it locally, then
                        // redraws in saved state so save is hidden.
                        merchantInfoBean.setLstReduction(lstReduction);
                        mMerchantService.saveMerchant(merchantInfoBean);
                        loadPageData(true);
                    }else{
                        if(loadDialog!=null){
                            loadDialog.loadFailed();
                        }
                    }

                }

                @Override
                public void onFailure(HttpEntity result) throws IOException {

                    if(loadDialog!=null){
                        loadDialog.loadFailed();
                    }


                }
            });

        }
    }

    /**
     * Receives the dialog result. A non-null bean, or a null position, means add or modify. A null
     * bean with a position means delete the entry at that index.
     */
    EditReductionClickListener editReductionClickListener = new EditReductionClickListener() {
        @Override
        public void onClick(MerchantReductionBean merchantReductionBean, Integer position) {
            //如果不是删除
            if(merchantReductionBean!=null || position==null){
                if(lstReduction==null){
                    lstReduction = new ArrayList<>();
                }
                //如果是新增
                if(position==null){
                    // Only new entries are checked for a repeated threshold, compared by intValue.
                    // For example, with a tier of 100 existing, adding 100 shows the toast and
                    // returns before loadPageData, so nothing changes.
                    if(lstReduction.size()>0){
                        for (int i = 0; i < lstReduction.size(); i++) {
                            if(merchantReductionBean.getAchieve().intValue()==lstReduction.get(i).getAchieve().intValue()){
                                ToastUtil.getInstance(MerchantReductionActivity.this).showIcon("该满减金额已经存在");
                                return;
                            }
                        }
                    }

                    lstReduction.add(merchantReductionBean);
                    //修改满减
                }else{
                    // Edits the existing element in place by copying both amounts, so the list
                    // keeps the same object at that index.
                    lstReduction.get(position).setReduction(merchantReductionBean.getReduction());
                    lstReduction.get(position).setAchieve(merchantReductionBean.getAchieve());
                }
            }else{
                //删除
                lstReduction.remove(position.intValue());
                reductionGridAdapter.setLstReduction(lstReduction);
                reductionGridAdapter.notifyDataSetChanged();
                if(lstReduction.size()==0){
                    loadingLayout.showEmpty();
                }
            }
            // Every path that reaches here refreshes the grid and shows save, marking the list as
            // unsaved.
            loadPageData(false);
        }
    };

}
