/*
 * Answers every authorisation at once with a fixed error through AuthApi's error callback;
 * authInfo is ignored and nothing else is done.
 */
package com.vallarex.social.auth;

import android.app.Activity;

import com.vallarex.social.AuthApi;

/**
 * 支付宝授权 (sign-in service stand-in): the Alipay auth SDK is not part of this build, so the
 * authorisation is always answered as not available through AuthApi's error callback.
 */
public class AliAuth extends AuthApi {

    public AliAuth(Activity activity) {
        super(activity);
    }

    @Override
    public void doOauthVerify(String authInfo) {
        setErrorCallBack("支付宝授权不可用");
    }
}
