/*
 * Collects a new staff member's name, phone, admin flag and one photo for the current merchant,
 * then submits them in two steps. Saving first checks the inputs, then uploads the chosen photo,
 * takes the first returned path and posts an employee JSON carrying that path and the merchant's
 * id and role. On success, a refresh_item event tagged with the caller's action code tells the
 * calling list to reload, and the screen closes. selectList is filled by the picture picker result
 * in onActivityResult, cleared whenever the photo is tapped, and read by checkData and the upload.
 * loadDialog is replaced at each stage and closed in finish.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.user.EmployeeBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.common.EpicType;
import com.vallarex.merchant.dialog.PicSelectDialog;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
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
 * 新增员工
 */
public class MerchantAddPersonActivity extends BaseActivity {

    private Context mContext;

    private ImageView personImg;
    private EditText nameEdit,phoneEdit;
    private ImageView imgIsAdmin;
    private RelativeLayout btnAdd;

    /**
     * Action code from the launching screen's "actionCode" extra; it is passed back with
     * refresh_item so only that caller reloads.
     */
    private String fromAction; //来自来源
    private PicSelectDialog mPicSelectDialog; //选择图片
    /**
     * Picker result; only its first entry is previewed, but the whole list is sent to the upload.
     */
    private List<LocalMedia> selectList = new ArrayList<>();; //选择的本地图片

    /**
     * Toggled by the admin switch image and sent as 1 or 0 in isAdmin.
     */
    private boolean isAdmin = false; //是否管理员

    public static final int RESULT_RELEASE_CODE = 2001;

    private LoadingDialog loadDialog; //加载对话框
    private UserInfoBean userInfoBean; //当前用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.merchant_add_person_activity);
        mContext = this;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();

        initExtra(); //初始化传递参数
        initView(); //初始化界面
        initOnClick(); //初始化点击事件
    }

    /**
     * 初始化传递参数
     */
    private void initExtra(){
        Intent intent = getIntent();
        // Stays null if the launcher did not supply the extra.
        fromAction = intent.getStringExtra("actionCode");
    }

    /**
     * 初始化界面
     */
    private void initView(){
        TextView headTitle = (TextView) findViewById(R.id.head_title);
        TextView headFun = (TextView) findViewById(R.id.head_function);
        headFun.setVisibility(View.GONE);

        nameEdit = findViewById(R.id.name_edit);
        phoneEdit = findViewById(R.id.phone_edit);
        btnAdd = findViewById(R.id.btn_add);
        personImg = findViewById(R.id.person_img);
        imgIsAdmin = findViewById(R.id.imgIsAdmin);

        // The picker dialog is built once here and reconfigured on each photo tap.
        mPicSelectDialog = PicSelectDialog.newInstance(this,this, 1);

        UserInfoBean userInfoBean = VallarexApp.getUser_2();
        // Role 9 gets the delivery-staff title and hides the memo section; every other role,
        // including null, gets the general staff title with the memo shown.
        if(userInfoBean.getUserRole() != null && userInfoBean.getUserRole() == 9){
            headTitle.setText("新增配送员");
            findViewById(R.id.memo_layout).setVisibility(View.GONE);
        } else {
            headTitle.setText("新增员工");
            findViewById(R.id.memo_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化点击事件
     */
    private void initOnClick(){
        //返回上一页
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgIsAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isAdmin){
                    // The icon and the flag change together, so the image always matches the value
                    // sent to the server.
                    imgIsAdmin.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open));
                    isAdmin = true;
                } else {
                    imgIsAdmin.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
                    isAdmin = false;
                }
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        //选择图片
        personImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先把附件清空掉
                selectList.clear();
                // The dialog's previous picks and selectList are both emptied before showing, so a
                // cancelled pick leaves no photo and checkData will reject the save.
                mPicSelectDialog.setLstAdSelectPic(new ArrayList<>());
                mPicSelectDialog.setMaxPicCount(1); //最多可选一张图片
                mPicSelectDialog.showUserSelectPic();
            }
        });
    }

    /**
     * 保存数据
     */
    private void saveData(){
        // Nothing is sent unless the name, phone and photo checks pass.
        if(checkData()){
            userInfoBean = VallarexApp.getUser_2();
            // A missing user or merchant id stops the save with a re-login prompt before any
            // upload starts.
            if(userInfoBean != null && userInfoBean.getMerchantId() != null){
                loadDialog = new LoadingDialog(this);
                loadDialog.setLoadingText("信息保存中..")
                        .setSuccessText("信息提交成功")//显示加载成功时的文字
                        .setFailedText("信息提交失败,请重试")
                        .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                        .closeSuccessAnim()
                        .closeFailedAnim()
                        .setRepeatCount(0)
                        .show();
                // The employee record is posted only from the upload callback, because it needs
                // the uploaded photo path.
                upLoadImage(selectList); //图片上传
            } else {
                ToastUtil.getInstance(this).showIcon("用户异常，请重新登录");
            }
        }
    }

    /**
     * 上传照片
     * @param lstMedias
     */
    private void upLoadImage(List<LocalMedia> lstMedias){
        Map<String,String> M_param = new HashMap<>();
        // The upload type is the USER entry of EpicType, sent as its numeric index.
        M_param.put("type",""+ EpicType.USER.getIndex());
        try{
            // The save dialog opened in saveData is closed and replaced by an upload-progress
            // dialog that is shown for 3000 ms.
            if(loadDialog != null){
                loadDialog.close();
            }
            loadDialog = new LoadingDialog(mContext);
            loadDialog.setLoadingText("图片上传中..")
                    .setSuccessText("上传成功")//显示加载成功时的文字
                    .setFailedText("上传失败")
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                    .closeSuccessAnim()
                    .closeFailedAnim()
                    .setRepeatCount(0)
                    .setShowTime(3000)
                    .show();
            ApiService.uploadFile(mContext,M_param, lstMedias, new ProgressCallback() {
                @Override
                public void onResponseMain(String filePath, HttpInfo info) {
                    if(info != null && info.isSuccessful()){
                        HttpResultModel httpResultModel = info.getDecodeRetDetail(info.getRetDetail());
                        String json = httpResultModel.getJson();
                        // A success needs HTTP success, respcode 200 and a non-empty JSON body;
                        // any other outcome marks the dialog failed and sends no employee data.
                        if(httpResultModel.getRespcode() == 200 && !StringUtils.isEmpty(json)){
                            List<String> lstPics= JSON.parseObject(json,new TypeReference<List<String>>(){});
                            // The body is parsed as a list of path strings, and only the first is
                            // used as the employee photo.
                            if(lstPics!=null && lstPics.size()>0){
                                uploadInfo(lstPics.get(0));
                            } else {
                                if(loadDialog != null){
                                    loadDialog.loadFailed();
                                }
                            }
                        } else {
                            if(loadDialog != null){
                                loadDialog.loadFailed();
                            }
                        }
                    } else {
                        //失败
                        if(loadDialog != null){
                            loadDialog.loadFailed();
                        }
                    }
                }
            });
        } catch (Exception e) {
            //失败
            if(loadDialog != null){
                loadDialog.loadFailed();
            }
        }
    }

    private void uploadInfo(String realPic){
        EmployeeBean employeeBean = new EmployeeBean();
        employeeBean.setRealPic(realPic);
        String realName = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        employeeBean.setRealName(realName);
        employeeBean.setPhone(phone);
        // The boolean switch is stored as the integer 1 for admin and 0 otherwise.
        if(isAdmin){
            employeeBean.setIsAdmin(1);
        } else {
            employeeBean.setIsAdmin(0);
        }
        UserInfoBean userInfoBean = VallarexApp.getUser_2();
        // Merchant id and role are read again from the current user at submit time rather than
        // taken from the field set in saveData.
        employeeBean.setMerchantId(userInfoBean.getMerchantId());
        employeeBean.setMerchantRole(userInfoBean.getUserRole());

        HashMap<String,String> M_param = new HashMap<>();
        // The whole employee object goes to userMerchantPersonAdd as one JSON string under the
        // "json" key.
        M_param.put("json",com.alibaba.fastjson.JSON.toJSONString(employeeBean));
        ApiService.doPost(MerchantAddPersonActivity.this, ApiService.USER_URI, M_param, ApiManager.userMerchantPersonAdd, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if(httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    if(loadDialog != null){
                        loadDialog.loadSuccess();
                    }
                    //数据刷新
                    AppBusAction.refreshItem(fromAction);
                    ToastUtil.getInstance(MerchantAddPersonActivity.this).showIcon("新增成功");
                    finish();
                } else {
                    if(loadDialog != null){
                        loadDialog.loadFailed();
                    }
                    // On a non-200 reply, the server's message is shown when present; a null
                    // result only marks the dialog failed.
                    if(httpResultModel != null && httpResultModel.getMessage()!=null){
                        ToastUtil.getInstance(MerchantAddPersonActivity.this).showIcon(httpResultModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(loadDialog != null){
                    loadDialog.loadFailed();
                }
            }
        });
    }

    /**
     * 检查数据
     * @return
     */
    private boolean checkData(){
        String realName = nameEdit.getText().toString();
        // The name needs at least 2 characters and the phone at least 11; only length is checked,
        // not content.
        if(realName==null || realName.length() < 2){
            ToastUtil.getInstance(this).showIcon("请输入员工姓名");
            return false;
        }
        String phone = phoneEdit.getText().toString();
        // For example, a 10-character phone fails here, while any 11 or more characters pass.
        if(phone == null || phone.length() < 11){
            ToastUtil.getInstance(this).showIcon("请输入手机号");
            return false;
        }
        // At least one picked photo is required, which is why tapping the photo clears the
        // selection first.
        if(selectList == null || selectList.size() < 1){
            ToastUtil.getInstance(this).showIcon("请添加图片");
            return false;
        }
        return true;
    }

    //选择图片回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            if(selectList!=null && selectList.size() > 0){
                LocalMedia media = selectList.get(0);
                String reImagePath;
                // The preview path prefers the compressed file whenever one exists, uses the
                // cropped file when cropped but not compressed, and otherwise uses the original
                // path.
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    reImagePath = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    reImagePath = media.getCompressPath();
                } else {
                    // 原图
                    reImagePath = media.getPath();
                }
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.small_image_back)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(this)
                        .load(reImagePath)
                        .apply(options)
                        .into(personImg);
            }
        }
    }

    @Override
    public void finish() {
        // The progress dialog is closed before the activity goes away, including after a
        // successful save.
        if(loadDialog != null){
            loadDialog.close();
        }
        super.finish();
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }
}
