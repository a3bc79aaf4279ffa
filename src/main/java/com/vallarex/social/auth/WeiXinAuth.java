/*
 * Starts a WeChat sign-in. It checks that the app is installed, registers the app id, and sends an
 * auth request with a fixed state. Any local failure goes to AuthApi's error callback, and the
 * result itself arrives later in WXBaseActivity.
 */
package com.vallarex.social.auth;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallarex.social.AuthApi;

/**
 * 微信授权登录: 向微信发起授权请求, 结果由 WXEntryActivity(WXBaseActivity) 回调
 */
public class WeiXinAuth extends AuthApi {

    /**
     * 微信开放平台的 APPID
     */
    public static String WX_APP_ID = "";

    /**
     * 授权请求的 state, 回调时用来确认是本应用发起的请求
     */
    public static final String AUTH_STATE = "vallarex_wx_auth";

    public WeiXinAuth(Activity activity) {
        super(activity);
    }

    @Override
    public void doOauthVerify(String authInfo) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, WX_APP_ID, true);
        //未安装微信时无法授权
        if (!api.isWXAppInstalled()) {
            setErrorCallBack("未安装微信");
            return;
        }
        api.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = AUTH_STATE;
        // A false return from sendReq is the only failure caught here; the outcome of a sent
        // request comes back only through WXBaseActivity.
        if (!api.sendReq(req)) {
            setErrorCallBack("微信授权请求发送失败");
        }
    }
}
