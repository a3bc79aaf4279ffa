/*
 * Shows one employee's details, passed in as JSON, and lets the merchant remove that employee.
 * onCreate reads the intent extras first, then builds the view from the parsed employee, then
 * wires the back button; with no employee passed the screen falls back to an error state. Deleting
 * goes through a confirmation dialog and a POST with the merchant and employee ids. On success a
 * bus notification carries the list position and the caller's action code back to the opener, and
 * the screen closes with a slide-out animation.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.user.EmployeeBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MerchantInfoPersonActivity extends BaseActivity {

    /**
     * Parsed from the "json" extra; stays null when the extra is missing or empty, and every view
     * step depends on it.
     */
    private EmployeeBean employeeBean;

    private ImageView imgIsAdmin;

    private LoadingLayout loadingLayout;

    private RelativeLayout btnDel;

    private LoadingDialog loadDialog;

    private UserInfoBean userInfoBean;

    /**
     * Action code of the screen that opened this one; deletePerson does nothing without it, and it
     * is passed back with the delete notification.
     */
    private String fromAction;

    /**
     * List position from the caller, -1 when the extra is absent; echoed back unchanged on delete.
     */
    private Integer position;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_info_person_activity);
        mContext = this;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        View navi = findViewById(R.id.navigation);
        ViewGroup.LayoutParams layoutParams = navi.getLayoutParams();
        // The navigation spacer's existing layout params get their height changed in place to the
        // navigation height.
        layoutParams.height = ScreenUtil.getNavigationHeight();
        // Extras must be read before initView, which decides what to show from employeeBean.
        initExtra();
        initView();
        initOnClick();
    }

    private void initExtra(){
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        if(json != null && !"".equals(json)){
            employeeBean = JSON.parseObject(json, EmployeeBean.class);
        }
        fromAction = intent.getStringExtra("actionCode");
        position =  intent.getIntExtra("position",-1);
    }

    private void initView(){
        // Current user, needed later for the merchant id of the delete request.
        userInfoBean = VallarexApp.getUser_2();
        loadingLayout = (LoadingLayout)findViewById(R.id.loading_layout);
        loadingLayout.showLoading();

        TextView headTitle = (TextView)findViewById(R.id.head_title);
        headTitle.setText("员工信息");

        TextView headFunction = (TextView)findViewById(R.id.head_function);
        headFunction.setVisibility(View.GONE);
        if(employeeBean != null){
            imgIsAdmin = (ImageView) findViewById(R.id.imgIsAdmin);
            ImageView person_pic = (ImageView) findViewById(R.id.person_pic);
            TextView person_status = (TextView) findViewById(R.id.person_status);
            TextView person_name = (TextView) findViewById(R.id.person_name);
            TextView person_phone = (TextView) findViewById(R.id.person_phone);
            btnDel = (RelativeLayout)findViewById(R.id.btn_del);
            // Admins (isAdmin equal to 1) get the icon_open image; anyone else, including a null
            // flag, has the memo row hidden.
            if(employeeBean.getIsAdmin() != null && employeeBean.getIsAdmin().intValue() == 1){
                imgIsAdmin.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open));
            }else{
                findViewById(R.id.memo_layout).setVisibility(View.GONE);
            }
            if(employeeBean.getRealPic() != null)  {
                // Glide crops the photo to a circle before placing it in the view.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(this).load(employeeBean.getRealPic())
                        .apply(requestOptions)
                        .into(person_pic);
            }
            if(employeeBean.getRealName() != null){
                person_name.setText(employeeBean.getRealName());
            }
            if(employeeBean.getPhone() != null){
                person_phone.setText(employeeBean.getPhone());
            }
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the onNegative callback starts the deletion; onCancel leaves everything
                    // as it is.
                    AlterDialog.newInstance("删除员工","确定删除该员工？", "确认", "取消", new AlterDialog.CallBack() {
                        @Override
                        public void onNegative() {
                            //删除员工
                            deletePerson();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show(getSupportFragmentManager(),"alertDialog");
                }
            });
            loadingLayout.showContent();
        }else{
            // No employee data means nothing to show, and the delete button is never wired.
            loadingLayout.showState();
        }
    }

    private void initOnClick(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void deletePerson(){
        // Requires the caller's action code and a merchant id; otherwise returns without any
        // request or message.
        if(fromAction == null || "".equals(fromAction) || userInfoBean.getMerchantId() == null){
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("merchantId", ""+userInfoBean.getMerchantId());
        // Ids go out as strings built by concatenation, so a null user id would be sent as the
        // text "null".
        params.put("personId", ""+employeeBean.getUserId());
        ApiService.doPost(this, ApiService.USER_URI, params, ApiManager.userMerchantPersonDel, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity e) throws IOException {
                HttpResultModel resultModel = e.getDecodeRetDetail(e.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    //删除成功
                    if (loadDialog != null) {
                        loadDialog.loadSuccess();
                    }
                    // Tells the opener, identified by fromAction, which row position was removed,
                    // before this screen closes.
                    AppBusAction.deleteItem(position, fromAction);
                    ToastUtil.getInstance(MerchantInfoPersonActivity.this).showIcon("删除成功");
                    finish();
                } else {
                    // On a rejected request the screen stays open and the server's message is
                    // shown when it has one.
                    if (loadDialog != null) {
                        loadDialog.loadFailed();
                    }
                    if (resultModel != null && resultModel.getMessage() != null) {
                        ToastUtil.getInstance(MerchantInfoPersonActivity.this).showIcon(resultModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity e) throws IOException {
                // A transport failure only updates the dialog; no toast is shown.
                if (loadDialog != null) {
                    loadDialog.loadFailed();
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with a bottom slide-out; the zero means no enter
        // animation for the screen underneath.
        overridePendingTransition(0,R.anim.cp_push_bottom_out);
    }
}
