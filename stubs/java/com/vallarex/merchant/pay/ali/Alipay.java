/*
 * JPay callers hear onPayError or onPayCancel synchronously, before startAliPay returns, and a
 * null listener makes the call do nothing.
 */
package com.vallarex.merchant.pay.ali;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vallarex.app.framework.model.AdPayResult;
import com.vallarex.merchant.pay.JPay;

import java.util.List;

/**
 * 支付宝支付 (billing stand-in): the Alipay SDK is not part of this build, so no order is ever paid
 * here. Without the Alipay app the payment fails with ALIPAY_NOT_INSTALLED, as WeiXinPay does for
 * WeChat; with it, the order cannot be handed to the missing SDK and the payment is reported as
 * cancelled. The listener never hears onPaySuccess.
 */
public class Alipay {
	private static Alipay mAliPay;
	private Context mContext;

	private Alipay(Activity mActivity){
		mContext = mActivity;
	}
	public static Alipay getInstance(Activity mActivity){
		if(mAliPay==null){
			synchronized (Alipay.class) {
				if(mAliPay==null){
					mAliPay = new Alipay(mActivity);
				}
			}
		}
		return mAliPay;
	}

	//未安装支付宝
	public final static int ALIPAY_NOT_INSTALLED = 4;

	public void startAliPay(AdPayResult pResult, JPay.JPayListener pListener){
		if(pListener == null){
			return;
		}
		if(!appIsAvilible("com.eg.android.AlipayGphone")){
			pListener.onPayError(ALIPAY_NOT_INSTALLED,"未安装支付宝");
			return;
		}
		//支付宝SDK不在本应用中, 订单未支付
		pListener.onPayCancel();
	}

	private boolean appIsAvilible(String packageName) {
		PackageManager packageManager = mContext.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				if (pinfo.get(i).packageName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}
}
