/*
 * Shows a feedback form for the logged-in user. On creation it loads the problem categories of
 * type 6 from the server and fills a grid with them. Only after that load succeeds does it attach
 * the character counter and the submit button. The grid adapter reports each picked category back
 * through mHandler, which stores it in selectAppDescriptionBean. Submitting needs a user, at least
 * ten characters of text and a picked category, and posts a proposal. A loading dialog is created
 * for each submit, marked success or failure by the HTTP callback, and closed in finish.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.AppDescriptionBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.UserProposalBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.AppDescriptionGideAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.extendview.ScrollEditText;
import com.vallarex.merchant.widget.gridview.LineGridView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class AppFeedbackActivity extends BaseActivity {
    private Context context;
    private LoadingDialog loadDialog;
    private LoadingLayout mLoading;
    /**
     * Error hint shown when the text is shorter than ten characters on submit; every edit hides it
     * again.
     */
    private TextView editTextErrors;
    private ScrollEditText editContent;
    /**
     * Category picked in the grid, set only by mHandler; it stays null until the user picks one,
     * and while null submission is refused.
     */
    private AppDescriptionBean selectAppDescriptionBean;
    /**
     * 问题分类gridview adapter
     */
    private AppDescriptionGideAdapter appDescriptionGideAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_feedback_activity);
        context=this;
        StatusBarUtil.setDrawbleForSwipeBack(this,getResources().getDrawable(R.color.white));
        StatusBarUtil.setLightMode(this);
        View view = findViewById(R.id.navigation);
        view.getLayoutParams().height= ScreenUtil.getNavigationHeight();
        initView();
        // No click or text listeners exist yet; getAppQuestList calls initOnClick only on its
        // success path, so the form cannot be submitted before the categories arrive.
        getAppQuestList();
    }

    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView headTitle=(TextView)findViewById(R.id.head_title);
        editTextErrors=(TextView)findViewById(R.id.edit_text_errors);
        headTitle.setText("意见反馈");
        mLoading=(LoadingLayout)findViewById(R.id.loading_layout);
        editContent=(ScrollEditText)findViewById(R.id.edit_content);
        // The loading state stays until getAppQuestList switches the layout to its content or to
        // its state view.
        mLoading.showLoading();
    }


    /**
     * Attaches the counter and the submit handler. The only call is in the category success path,
     * so when categories fail to load the submit button has no listener.
     */
    private void initOnClick(){
        TextView textNum=(TextView)findViewById(R.id.text_num);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows 1000 minus the current length, so 25 typed characters display
                // 975 and empty text displays 1000.
                String str=editContent.getText().toString();
                editTextErrors.setVisibility(View.GONE);
                if(str==null || str.length()<1){
                    textNum.setText("1000");
                }else{
                    int num=1000-str.length();
                    textNum.setText(""+num);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.submit_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that NoDoubleClickUtil reports as a double click are dropped, so one quick
                // double tap sends one request.
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                UserInfoBean userInfo = VallarexApp.getUser_2();
                if(userInfo!=null){
                    UserProposalBean userProposalBean=new UserProposalBean();
                    String text=editContent.getText().toString();
                    // Checks run in order: user, then length, then category. Each failing check
                    // returns before the dialog is shown or the request is sent.
                    if(text.length()<10){
                        editTextErrors.setVisibility(View.VISIBLE);
                        return;
                    }
                    if(selectAppDescriptionBean==null){
                        ToastUtil.getInstance(AppFeedbackActivity.this).showIcon("请选择问题分类");
                        return;
                    }
                    // Type 6 is the same type the category list is requested with, and TypeName
                    // carries the name of the picked category.
                    userProposalBean.setType(6);
                    userProposalBean.setMemo(text);
                    userProposalBean.setPhone(userInfo.getPhoneNum());
                    userProposalBean.setUserId(userInfo.getUserId());
                    userProposalBean.setTypeName(selectAppDescriptionBean.getName());
                    // A new dialog is created for each submit and replaces the field, so finish
                    // closes the latest one.
                    loadDialog=new LoadingDialog(AppFeedbackActivity.this);
                    loadDialog.setLoadingText("信息提交中..")
                            .setSuccessText("信息提交成功")
                            .setFailedText("信息提交失败,请重试")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();
                    HashMap<String,String> paramMap=new HashMap<>();
                    // The whole bean is serialized with fastjson and sent as the single form field
                    // "json".
                    paramMap.put("json",JSON.toJSONString(userProposalBean));
                    ApiService.doPost(AppFeedbackActivity.this,ApiService.DATA_URI,paramMap,ApiManager.reportProposal,new HttpCallback(){
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            // Success needs a decoded result with respcode 200. Any other code, or
                            // a null decode, only marks the dialog failed, so the form stays open
                            // for another try.
                            HttpResultModel resultModel=httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                            if(resultModel!=null && resultModel.getRespcode()==200){
                                if(loadDialog!=null){
                                    loadDialog.loadSuccess();
                                }
                                ToastUtil.getInstance(AppFeedbackActivity.this).showIcon("感谢您的宝贵建议,稍后会有客服联系您");
                                // finish also closes the dialog, so it does not outlive the
                                // activity.
                                finish();
                            }else{
                                if(loadDialog!=null){
                                    loadDialog.loadFailed();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            if(loadDialog!=null){
                                loadDialog.loadFailed();
                            }
                        }
                    });
                }else{
                    ToastUtil.getInstance(AppFeedbackActivity.this).showIcon("用户异常,请重新登录");
                    return;
                }
            }
        });
    }

    /**
     * 获取问题分类数据
     */
    public void getAppQuestList(){
        // Requests the categories of type 6. Having no user, an HTTP failure, a code other than
        // 200 or an empty list all end in the layout's state view, and none of them calls
        // initOnClick.
        final UserInfoBean userInfoBean = VallarexApp.getUser_2();
        if(userInfoBean!=null){
            HashMap<String,String> paramMap=new HashMap<>();
            paramMap.put("type","6");
            ApiService.doPost(this,ApiService.DATA_URI,paramMap,ApiManager.app_description_list,new HttpCallback(){
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel resultModel=httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if(resultModel!=null && resultModel.getRespcode()==200){
                        // The result's json payload holds the category list.
                        List<AppDescriptionBean> appDescriptionBeans = JSON.parseObject(resultModel.getJson(),new TypeReference<List<AppDescriptionBean>>(){});
                        if(appDescriptionBeans!=null && appDescriptionBeans.size()>0){
                            LineGridView questGridView=(LineGridView)findViewById(R.id.questGridView);
                            // The adapter receives the current selection, still null here, and
                            // mHandler, through which it reports picks.
                            appDescriptionGideAdapter = new AppDescriptionGideAdapter(appDescriptionBeans,selectAppDescriptionBean,AppFeedbackActivity.this,  mHandler);
                            questGridView.setAdapter(appDescriptionGideAdapter);
                            // The phone number is filled in only when the user has one; otherwise
                            // the view keeps its layout text.
                            if(userInfoBean.getPhoneNum()!=null){
                                TextView userPhone=(TextView)findViewById(R.id.user_phone);
                                userPhone.setText(userInfoBean.getPhoneNum());
                            }
                            initOnClick();
                            mLoading.showContent();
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
        }else{
            mLoading.showState();
        }
    }

    /**
     * 接收选中的问题分类
     */
    private  Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1000){
                String selectDescription = msg.getData().getString("selectDescription");
                if(selectDescription!=null && !"".equals(selectDescription)){
                    selectAppDescriptionBean = JSON.parseObject(selectDescription, AppDescriptionBean.class);
                }
            }
        }
    };



    @Override
    public void finish() {
        // Any open submit dialog is closed first, whichever way the screen is left: the back
        // image, a successful submit or a system back.
        if(loadDialog!=null){
            loadDialog.close();
        }
        super.finish();
        // Only an exit animation is applied; 0 means the screen underneath appears without one.
        overridePendingTransition(0,R.anim.cp_push_bottom_out);
    }
}
