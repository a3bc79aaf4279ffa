/*
 * Sends either a picture or a web link to WeChat through the WeChat open SDK; the tapped button
 * chooses chat or Moments. Content comes from setShareBitMap and setShareBean and is read only
 * when a button is tapped, so it may be set before or after show. share checks that there is
 * content and that WeChat is installed, registers the app id and builds an image or webpage
 * message. It closes the dialog only when the SDK accepts the request. onStart turns the window
 * into a full-width sheet at the bottom.
 */
package com.vallarex.merchant.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallarex.app.framework.model.ShareBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.social.auth.WeiXinAuth;

/**
 * 分享: sends the share link (setShareBean) or the picture (setShareBitMap) to a WeChat chat or
 * to WeChat Moments. The picture wins when both are set.
 */
public class ShareDialog extends DialogFragment {
    /**
     * Used for the SDK and for toasts. It is set only by newInstance, so it is null in a fragment
     * that the system rebuilds.
     */
    private Activity mActivity;
    private View rootView;
    private ShareBean shareBean;
    private Bitmap shareBitMap;

    public static ShareDialog newInstance(Activity activity) {
        ShareDialog fragment = new ShareDialog();
        fragment.setArguments(new Bundle());
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.share_dialog, null);
        rootView.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SendMessageToWX.Req.WXSceneSession);
            }
        });
        rootView.findViewById(R.id.share_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    /**
     * 发送到微信. Without WeChat on the phone a toast says so and the dialog stays open.
     */
    private void share(int scene) {
        // A bean without a URL counts as no content; a picture alone is enough.
        if (shareBitMap == null && (shareBean == null || shareBean.getUrl() == null)) {
            ToastUtil.getInstance(mActivity).showIcon("没有可分享的内容");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, WeiXinAuth.WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.getInstance(mActivity).showIcon("未安装微信，无法分享");
            return;
        }
        // The app id is registered before sendReq, as the SDK requires.
        api.registerApp(WeiXinAuth.WX_APP_ID);
        WXMediaMessage message;
        if (shareBitMap != null) {
            message = new WXMediaMessage(new WXImageObject(shareBitMap));
            // The thumbnail is 150 px wide and keeps the aspect ratio with integer maths:
            // 1080×1920 gives 150×266. The inner max guards a zero width and the outer max keeps
            // the height at least 1.
            message.setThumbImage(Bitmap.createScaledBitmap(shareBitMap, 150,
                    Math.max(1, 150 * shareBitMap.getHeight() / Math.max(1, shareBitMap.getWidth())), true));
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            // The link message takes the bean's title and content as its title and description.
            webpage.webpageUrl = shareBean.getUrl();
            message = new WXMediaMessage(webpage);
            message.title = shareBean.getTitle();
            message.description = shareBean.getContent();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each transaction label distinct.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // sendReq returns false when the request could not be handed to WeChat. The dialog then
        // stays open with a toast, so the user can try again.
        if (api.sendReq(req)) {
            dismiss();
        } else {
            ToastUtil.getInstance(mActivity).showIcon("分享失败，请稍后重试");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshDialogPosition();
    }

    /**
     * 底部弹出，宽度铺满屏幕
     */
    private void refreshDialogPosition() {
        Window window = getDialog().getWindow();
        // A transparent background and zero decor padding let the content fill the full width with
        // no frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomMenuAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Read only when a button is tapped, so it may change while the dialog is showing.
     */
    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public void setShareBitMap(Bitmap shareBitMap) {
        this.shareBitMap = shareBitMap;
    }

    /**
     * 先移除自身再显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
