/*
 * Routes a payment request to the Alipay or WeChat handler and reports bad input through
 * JPayListener. One shared instance holds the Activity from the latest getIntance call and passes
 * it on. toPay picks a handler by PayMode, and each handler checks payResult before it calls
 * Alipay or WeiXinPay.
 */
package com.vallarex.merchant.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.vallarex.app.framework.model.AdPayResult;
import com.vallarex.merchant.pay.ali.Alipay;
import com.vallarex.merchant.wxapi.WeiXinPay;

public class JPay {



    public static enum PayMode {
        WXPAY,
        ALIPAY;
    }

    private static JPay mJPay;
    private Activity mContext;

    /**
     * 回调监听
     */
    public interface JPayListener {
        /**
         * 支付成功
         */
        void onPaySuccess();

        /**
         * 支付失败
         * @param errorCode
         * @param errorMsg
         */
        void onPayError(int errorCode, String errorMsg);

        /**
         * 支付取消
         */
        void onPayCancel();
    }

    /**
     * 构造函数
     */
    private JPay(Activity context){
        this.mContext = context;
    }

    /**
     * 初始化支付逻辑
     * @param context
     * @return
     */
    public static JPay getIntance(Activity context){
        if(mJPay==null){
            synchronized (JPay.class){
                if(mJPay == null){
                    mJPay = new JPay(context);
                }
            }
        }
        // Refreshed on every call so that the handlers receive the current Activity.
        mJPay.mContext = context;
        return mJPay;
    }


    /**
     * 支付
     * @param payMode 支付方式
     * @param payResult 支付所需要的数据
     * @param payListener 监听
     */
    public void toPay(PayMode payMode, AdPayResult payResult, JPay.JPayListener payListener) {
        // A null payMode throws on name(), and a mode that matches neither branch does nothing.
        if(payMode.name().equalsIgnoreCase(PayMode.WXPAY.name())) {
            toWxPay(payResult, payListener);
        } else if (payMode.name().equalsIgnoreCase(PayMode.ALIPAY.name())) {
            toAliPay(payResult, payListener);
        }
    }

    /**
     * 微信支付
     *
     * @param payListener
     */
    public void toWxPay(AdPayResult payResult, JPay.JPayListener payListener) {
        if(payResult!=null) {
            // All six fields must be non-empty; a single empty field is reported as error 2 and
            // WeiXinPay is never reached.
            if(TextUtils.isEmpty(payResult.getAppId())||TextUtils.isEmpty(payResult.getPartnerID())||TextUtils.isEmpty(payResult.getPrePayId())
                    ||TextUtils.isEmpty(payResult.getNonceStr())||TextUtils.isEmpty(payResult.getTimeStamp())
                    ||(TextUtils.isEmpty(payResult.getSign()))){
                if(payListener!=null){
                    payListener.onPayError(2,"参数异常");
                }
                return;
            }
            WeiXinPay.getInstance(mContext).startWXPay(payResult, payListener);
        }else{
            if(payListener!=null){
                payListener.onPayError(2,"参数异常");
            }
        }
    }

    /**
     * 支付宝支付
     *
     * @param payListener
     */
    public void toAliPay(AdPayResult payResult, JPay.JPayListener payListener) {
        if(payResult!=null) {
            // Unlike the WeChat path, no fields are checked here, and with a null listener no
            // payment is started at all.
            if(payListener!=null) {
                Alipay.getInstance(mContext).startAliPay(payResult, payListener);
            }
        }else{
            if(payListener!=null){
                // A missing payResult is reported as error 7 here, while the WeChat path uses 2.
                payListener.onPayError(7,"参数异常");
            }
        }
    }



}
