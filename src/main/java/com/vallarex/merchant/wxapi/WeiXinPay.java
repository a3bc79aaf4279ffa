/*
 * Starts a WeChat payment through the open SDK and reports the outcome to a JPay listener. One
 * shared instance is created lazily under a class lock, and each getInstance call replaces its
 * context with the given Activity. startWXPay stores the listener, registers the app id, checks
 * that WeChat is installed and supports the needed API level, then sends a PayReq filled from the
 * AdPayResult. onResp is expected next with the SDK result code; it maps 0, -1 and -2 to success,
 * error and cancel, then clears the listener.
 */
package com.vallarex.merchant.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vallarex.app.framework.model.AdPayResult;
import com.vallarex.merchant.pay.JPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WeiXinPay {
	private static WeiXinPay mWeiXinPay;
	private Context mContext;
	private IWXAPI mIWXAPI;

	/**
	 * Null when no payment awaits a result, in which case onResp returns early.
	 */
	private JPay.JPayListener mJPayListener;

	private WeiXinPay(Activity mActivity){
		mContext = mActivity;
	}
	public static WeiXinPay getInstance(Activity mActivity){
		if(mWeiXinPay==null){
			synchronized (WeiXinPay.class) {
				if(mWeiXinPay==null){
					mWeiXinPay = new WeiXinPay(mActivity);
				}
			}
		}
		// Each call's Activity becomes the context, so a closed screen is not kept.
		mWeiXinPay.mContext = mActivity;
		return mWeiXinPay;
	}

	/**
	 * 给外部商户提供设置APPID的接口
	 * @param appid 微信APPID
	 */
	public void init(String appid){
		// Built with whichever Activity the latest getInstance call stored.
		mIWXAPI = WXAPIFactory.createWXAPI(mContext, null);
		//将该app注册到微信
		mIWXAPI.registerApp(appid);
	}

	public IWXAPI getWXApi(){
		return mIWXAPI;
	}

	//微信版本过低
	public final static int WEIXIN_VERSION_LOW = 1;
	//微信支付参数错误
	public final static int PAY_PARAMETERS_ERROE = 2;
	//微信支付出错
	public final static int PAY_ERROR = 3;

	public void startWXPay(AdPayResult pResult, JPay.JPayListener pListener){
		mJPayListener = pListener;

		// Registers on each payment, so the app id comes from the current result.
		init(pResult.getAppId());
		//先判断是否安装微信APP,若检测没有安装的话，就提示用户安装
		boolean leg = checkWx();
		if(!leg){
			if(pListener != null){
				pListener.onPayError(WEIXIN_VERSION_LOW,"未安装微信或者微信版本过低");
			}
			return;
		}
		PayReq req = new PayReq();
		req.appId			= pResult.getAppId();//微信开放平台审核通过的应用APPID
		req.partnerId		= pResult.getPartnerID();//商户号
		req.prepayId		= pResult.getPrePayId(); //预支付交易会话ID
		req.packageValue	= pResult.getPackages(); //扩展字段
		req.timeStamp		= pResult.getTimeStamp();//时间戳
		req.sign			= pResult.getSign();     //签名
		req.nonceStr		= pResult.getNonceStr(); //随机字符串

		//调用支付
		mIWXAPI.sendReq(req);
	}

	public void onResp(int errCode,String msg){
		//如果没有事先调用startWXPay函数，则直接返回
		if(mJPayListener == null){
			return ;
		}
		if(errCode == 0)
			mJPayListener.onPaySuccess();
		else if(errCode == -1){

			mJPayListener.onPayError(PAY_ERROR,msg);
		}
		else if(errCode == -2)
			mJPayListener.onPayCancel();
		// Cleared for every code, even ones that get no callback, so a repeated onResp does
		// nothing.
		mJPayListener = null;
	}

	//检测微信app是否安装且版本支持支付
	private boolean checkWx() {
		boolean sign = false;
		// The package scan runs first, so the SDK is queried only when the package is present.
		sign = isWeixinAvilible() && mIWXAPI.isWXAppInstalled() && mIWXAPI.getWXAppSupportAPI() >= 570425345;
		return sign;
	}

	private boolean isWeixinAvilible() {
		return appIsAvilible("com.tencent.mm");
	}


	private boolean appIsAvilible(String packageName) {

		PackageManager packageManager = mContext.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// A null package list counts as not installed.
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
