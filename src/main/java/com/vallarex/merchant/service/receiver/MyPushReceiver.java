/*
 * Handles push notifications shown by the system: arrivals are only logged, and clicks open the
 * app with the notice attached. On a click, the JSON payload becomes a MessageInfoBean, whose
 * title and content are replaced by the push's title and description when these are present. If
 * the app is in the foreground, tracked activities are popped first. The package's launch intent
 * is then started with the notice as JSON in a bundle.
 */
package com.vallarex.merchant.service.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.model.MessageInfoBean;
import com.vallarex.merchant.service.thread.NoticeThread;
import com.vallarex.merchant.util.ActivityManagerUtils;
import com.mixpush.core.MixPushMessage;
import com.mixpush.core.MixPushPlatform;
import com.mixpush.core.MixPushReceiver;

import java.util.List;

public class MyPushReceiver extends MixPushReceiver {

    private NoticeThread noticeThread;
    @Override
    public void onRegisterSucceed(Context context, MixPushPlatform mixPushPlatform) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MixPushMessage mixPushMessage) {
        // Logs the whole message as JSON, at error level, for tracing.
        Log.e("arreved",JSON.toJSONString(mixPushMessage));
    }

    @Override
    public void onNotificationMessageClicked(Context context, MixPushMessage mixPushMessage) {
        if(mixPushMessage != null){
            String message = mixPushMessage.getPayload();
            if(message != null && !"".equals(message)){

                MessageInfoBean messageInfoBean = JSON.parseObject(message,MessageInfoBean.class);
                String title = mixPushMessage.getTitle();
                // A null title or description keeps the value that came from the payload.
                if(title != null) {
                    messageInfoBean.setTitle(title);
                }
                String desc = mixPushMessage.getDescription();
                if(desc != null) {
                    messageInfoBean.setContent(desc);
                }

                // Pops activities only when isAppAlive reports a foreground process; a background
                // or dead app goes straight to the launch.
                if(isAppAlive(context)){
                    ActivityManagerUtils.getInstance().popAllActivity();
                }

                PackageManager packageManager = context.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("com.vallarex.merchant");
                // NEW_TASK is needed because a receiver's Context is not an Activity;
                // RESET_TASK_IF_NEEDED resets an existing task when the launch brings it to the
                // front.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle = new Bundle();

                // The notice is passed as JSON under "userNotice" inside the "vallarexBundle"
                // extra.
                bundle.putString("userNotice",JSON.toJSONString(messageInfoBean));
                intent.putExtra("vallarexBundle", bundle);
                context.startActivity(intent);
            }
        }
    }


    /**
     * Returns true only when a running process named exactly as the package has foreground
     * importance. A null process list, a background process, or processes with other names such as
     * ":push" give false.
     */
    public static boolean isAppAlive(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if(procInfos == null){
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            if (procInfo.processName.equals(context.getPackageName())) {
                if (procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}
