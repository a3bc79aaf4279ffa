/*
 * Starts the phone-login screens, passing the caller's action key under the "fromAction" extra so
 * those screens can tell which flow opened them.
 */
package com.vallarex.merchant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallarex.merchant.activity.LoginPhoneActivity;
import com.vallarex.merchant.activity.LoginPhoneCheckActivity;

public class AppAction {
    public static void loginAction(Context context,String fromAction){
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        intent.putExtra("fromAction",fromAction);
        context.startActivity(intent);
    }

    /**
     * Behaves like the two-argument overload: it starts LoginPhoneActivity from currentContext
     * with the key stored under "fromAction".
     */
    public static void loginAction(Context currentContext, Activity activity, String actionCheckPassword){
        Intent intent = new Intent(currentContext, LoginPhoneActivity.class);
        intent.putExtra("fromAction",actionCheckPassword);
        currentContext.startActivity(intent);
    }

    /**
     * Opens the verification screen with the phone number under "phoneNum" and the action key
     * under "fromAction".
     */
    public static void checkPhoneCode(Context context,Activity activity, String phoneNum,String action){
        Intent intent = new Intent(context, LoginPhoneCheckActivity.class);
        intent.putExtra("phoneNum",phoneNum);
        intent.putExtra("fromAction",action);
        context.startActivity(intent);
    }
}
