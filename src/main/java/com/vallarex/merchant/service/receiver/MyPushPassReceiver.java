/*
 * Receives pass-through push messages and forwards them inside the app. A non-empty payload is
 * parsed as a MessageInfoBean, serialized back to JSON and sent on the app bus under actionCode.
 * Registration success needs no handling.
 */
package com.vallarex.merchant.service.receiver;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.model.MessageInfoBean;
import com.vallarex.merchant.service.thread.NoticeThread;
import com.vallarex.merchant.util.AppBusAction;
import com.mixpush.core.MixPushMessage;
import com.mixpush.core.MixPushPassThroughReceiver;
import com.mixpush.core.MixPushPlatform;

public class MyPushPassReceiver implements MixPushPassThroughReceiver {
    /**
     * 透传消息的事件编码
     */
    public static String actionCode = "PushPassMessage";
    private NoticeThread noticeThread;
    @Override
    public void onRegisterSucceed(Context context, MixPushPlatform mixPushPlatform) {
    }

    @Override
    public void onReceiveMessage(Context context, MixPushMessage mixPushMessage) {
        if(mixPushMessage != null){
            String message = mixPushMessage.getPayload();
            // Null and empty payloads are ignored, so nothing is sent on the bus.
            if(message != null && !"".equals(message)){
                // Parsing and re-serializing forwards only the fields MessageInfoBean maps, not
                // the raw payload.
                MessageInfoBean messageInfoBean = JSON.parseObject(""+mixPushMessage.getPayload(),MessageInfoBean.class);
                AppBusAction.sendAppMessageObject(JSON.toJSONString(messageInfoBean),actionCode);
            }
        }
    }
}
