/*
 * Every login request ends at once in AuthApi's error callback with a fixed message; authInfo is
 * not read.
 */
package com.vallarex.social.auth;

import android.app.Activity;

import com.vallarex.social.AuthApi;

/**
 * QQ授权登录 (sign-in service stand-in): the QQ connect SDK is not part of this build, so the
 * login is always answered as not available through AuthApi's error callback.
 */
public class QQAuth extends AuthApi {

    public QQAuth(Activity activity) {
        super(activity);
    }

    @Override
    public void doOauthVerify(String authInfo) {
        setErrorCallBack("QQ登录不可用");
    }
}
