/*
 * Thin entry point for starting Alipay or WeChat payments from an Activity. It delegates to the
 * shared JPay, passing the Activity last given to getIntance.
 */
package com.vallarex.merchant.pay;

import android.app.Activity;

import com.vallarex.app.framework.model.AdPayResult;

public class IPayLogic {

    private Activity mContext;
    private static IPayLogic mIPayLogic;

    /**
     * 构造函数
     */
    private IPayLogic(Activity context){
        mContext = context;
    }

    /**
     * 初始化支付逻辑
     * @param context
     * @return
     */
    public static IPayLogic getIntance(Activity context){
        if(mIPayLogic==null){
            synchronized (IPayLogic.class){
                if(mIPayLogic == null){
                    mIPayLogic = new IPayLogic(context);
                }
            }
        }
        // Overwritten on every call, so the instance works with the most recent Activity rather
        // than the one it was built with.
        mIPayLogic.mContext = context;
        return mIPayLogic;
    }

    /**
     * 开始支付
     * @param payResult
     * @param payListener
     */
    public void startAliPay(AdPayResult payResult, JPay.JPayListener payListener){
        JPay.getIntance(mContext).toPay(JPay.PayMode.ALIPAY,payResult,payListener);
    }

    /**
     * 微信支付
     * @param payResult
     * @param payListener
     */
    public void startWXPay(AdPayResult payResult, JPay.JPayListener payListener){
        JPay.getIntance(mContext).toWxPay(payResult,payListener);
    }




}
