/*
 * Starts a third-party login by numeric type and routes its outcome back to one listener. The
 * static factory picks a login subclass, stores the type and listener in static fields, and then
 * starts verification. Login code reports back through the static complete, error and cancel
 * methods, which pass the stored type to the listener. Because this state is static, only the most
 * recent login's listener and type are held.
 */
package com.vallarex.social;

import android.app.Activity;
import android.content.Intent;

import com.vallarex.social.auth.AliAuth;
import com.vallarex.social.auth.QQAuth;
import com.vallarex.social.auth.WeiXinAuth;
import com.vallarex.social.model.User;

/**
 * 登录接口类
 */
public class AuthApi {

    /**
     * Static so the static callback methods can reach it. Null until a listener is set and again
     * after release.
     */
    private static OnAuthListener mOnAuthListener; //回调接口
    /**
     * Shared by every instance, so callbacks report whichever type was set last.
     */
    private static int mAuthType; //登录类型
    private String authInfo;
    protected Activity mActivity; //Activity指针


    public AuthApi(Activity activity){
        this.mActivity = activity;
    }

    /**
     * 设置登录类型
     * @param type
     */
    protected void setAuthType(int type){
        mAuthType = type;
    }

    /**
     * 获取AuthType类型
     * @return
     */
    public int getAuthType(){
        return mAuthType;
    }

    /**
     * 创建对应的AuthApi
     * @param activity
     * @param authType
     * @param onAuthListener
     * @return
     */
    public static AuthApi doOauthVerify(Activity activity,int authType,OnAuthListener onAuthListener, String authInfo){
        AuthApi authApi = null;
        // Types 1, 2 and 3 map to a login class. Any other value throws before any static state is
        // changed.
        switch (authType) {
            case 1:
                //微信授权登录
                authApi = new WeiXinAuth(activity);
                break;
            case 2:
                //支付宝授权登录
                authApi = new AliAuth(activity);
                break;
            case 3:
                //QQ授权登录
                authApi = new QQAuth(activity);
                break;
            default:
                throw new IllegalStateException("error login type !");
        }
        // Type and listener are stored before verification starts, so a callback raised during
        // doOauthVerify already sees them.
        authApi.setAuthType(authType);
        authApi.setAuthListener(onAuthListener);
        // Only type 2 receives the caller's authInfo. Types 1 and 3 ignore the argument.
        if(authType == 2){
            authApi.doOauthVerify(authInfo);
        }else {
            authApi.doOauthVerify("");
        }
        return authApi;
    }


    /**
     * The base implementation does nothing.
     */
    public void doOauthVerify(String authInfo){

    }

    /**
     * 给ActivityResult开的接口
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        getAuthType();

    }

    /**
     * 设置回调函数
     * @param onAuthListener
     */
    public void setAuthListener(OnAuthListener onAuthListener){
        mOnAuthListener = onAuthListener;
    }

    /**
     * 成功回调 此为静态方法，各分登陆类中调用
     * @param userInfo
     */
    public static void setCompleteCallBack(User userInfo) {
        // A callback that arrives before a listener is set, or after release, is dropped silently.
        if (mOnAuthListener != null) {

            mOnAuthListener.onComplete(mAuthType,userInfo);
        }

    }

    /**
     * 失败回调 此为静态方法，各分登陆类中调用
     * @param error
     */
    public static void setErrorCallBack(String error) {
        if (mOnAuthListener != null) {

            mOnAuthListener.onError(mAuthType,error);
        }

    }

    /**
     * 取消回调 此为静态方法，各分登陆类中调用
     */
    public static void setCancelCallBack() {
        if (mOnAuthListener != null) {

            mOnAuthListener.onCancel(mAuthType);
        }

    }

    /**
     * 总登录回调
     */
    public interface OnAuthListener {

        //登录成功
        void onComplete(int authType,User userInfo);

        //取消登录
        void onCancel(int authType);

        //登录失败
        void onError(int authType,String error);
    }

    public static void release(){
        // Only the listener is cleared. mAuthType keeps its last value.
        mOnAuthListener = null;

    }
}
