/*
 * Receives WeChat's reply intents, lets the WeChat API parse them, and forwards the auth result to
 * AuthApi's static callbacks before closing itself. onCreate and onNewIntent both pass the intent
 * to handleIntent, which calls onReq or onResp; an intent it cannot handle closes the page at
 * once.
 */
package com.vallarex.social.support.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallarex.social.AuthApi;
import com.vallarex.social.auth.WeiXinAuth;

/**
 * 微信回调页面: 接收微信返回的授权结果, 交给 AuthApi 的回调后关闭
 */
public class WXBaseActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mIWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIWXAPI = WXAPIFactory.createWXAPI(this, WeiXinAuth.WX_APP_ID, true);
        //不是微信发来的请求直接关闭
        if (!mIWXAPI.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just delivered.
        setIntent(intent);
        if (!mIWXAPI.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests started from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of other types only close the page.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The code WeChat returns must be exchanged for the user's openid, nickname and avatar
                // through WeChat's web sign-in service, which this build does not call: the
                // authorisation ends as an error and no profile is reported.
                AuthApi.setErrorCallBack("无法获取微信用户信息");
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                AuthApi.setCancelCallBack();
            } else {
                // Any other error code passes WeChat's errStr on as the message.
                AuthApi.setErrorCallBack(baseResp.errStr);
            }
        }
        finish();
    }
}
