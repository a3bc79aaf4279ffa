/*
 * Builds signed request parameters and sends API calls and image uploads. doPost turns the
 * caller's data into the common parameters from getApiParam and posts them asynchronously through
 * one shared OkHttp instance to BASE_URI plus a relative path. uploadFile collects one local path
 * per picked image into a multipart HttpInfo and runs the synchronous upload on a new thread.
 * getApiParam adds app, device, version and user fields, a JSON map of last-call times for tracked
 * methods, a millisecond timestamp and an MD5 signature. The static methodDate map is shared and
 * updated by every call.
 */
package com.vallarex.merchant.service.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.OkHttpUtil;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.framework.util.SystemUtil;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.base.http.impl.OkHttp;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiService {
	/**
	 * Created on the first doPost and reused by every later one.
	 */
	private static OkHttp mOkHttp = null;
	public static String BASE_URI = "https://api.merchant-app.example/qd_api/";
	public static String IMAGE_URI = "app/upload.json";
	public static String IMAGE_BASE_URI = "https://upload.merchant-app.example/qd_image/";
	public static String MAP_URI = "mapURI";
	public static String AD_URI = "adURI";
	public static String DATA_URI = "dataURI";
	public static String RESOURCES_URI = "resourcesURI";
	public static String USER_URI = "userURI";
	public static String ORDER_URI = "orderURI";
	public static String ORDER_MERCHANT_URI = "merchantOrderURI";
	public static String LIFE_URI = "lifeURI";

	/**
	 * Last call time in milliseconds for each tracked method; the whole map is sent with every
	 * request as "methodDate".
	 */
	private static Map<String,Long> methodDate = new HashMap<>();
	static {
		// Tracked methods start at 0, so they report 0 until first called.
		methodDate.put(ApiManager.home_top_recommender,0L);
		methodDate.put(ApiManager.home_notice_recommender,0L);
	}

	/**
	 * For example, localUri "a/b.json" posts to BASE_URI + "a/b.json"; the response reaches
	 * callback asynchronously.
	 */
	public static void doPost(Context context, String localUri, Map<String, String> dataMap, String mothod, HttpCallback callback){
		Map<String,String> params = getApiParam(dataMap, mothod);
		HttpEntity httpEntity = HttpEntity.create();
		String apiUrl = ApiService.BASE_URI + localUri;
		httpEntity.setUrl(apiUrl);
    	httpEntity.addParams(params);
		if(mOkHttp == null){
			mOkHttp = new OkHttp();
		}
		mOkHttp.doPostAsync(httpEntity, callback);
	}
	
	/**
	 * 上传图片
	 */
	public static void uploadFile(Context context, Map<String,String> dataMap, List<LocalMedia> imgList, final ProgressCallback callback) throws Exception{
		HttpInfo.Builder builder = HttpInfo.Builder().setUrl(IMAGE_BASE_URI + IMAGE_URI);

		// Each item uses the first non-empty path among compressed, cropped, real and original.
		// Items with none are skipped, but i still advances, so part names can have gaps such as
		// uploadFile0 and uploadFile2.
		for (int i = 0; i < imgList.size(); i++) {
			LocalMedia tempMedia = imgList.get(i);
			String tempImgPath = tempMedia.getCompressPath();
			if(tempImgPath == null || "".equals(tempImgPath)){
				tempImgPath = tempMedia.getCutPath();
			}
			if(tempImgPath == null || "".equals(tempImgPath)){
				tempImgPath = tempMedia.getRealPath();
			}
			if(tempImgPath == null || "".equals(tempImgPath)){
				tempImgPath = tempMedia.getOriginalPath();
			}
			if(tempImgPath != null && !"".equals(tempImgPath)) {
				builder.addUploadFile("uploadFile" + i, tempImgPath);
			}
		}

		// The upload carries the same common and signed parameters as other calls, under a fixed
		// method name.
		final HttpInfo info = builder
				.addParams(ApiService.getApiParam(dataMap, "img.qd.app.upload.image"))
				.setResponseEncoding("UTF-8")
				.setRequestEncoding("UTF-8")
				.build();

		// The synchronous upload runs on its own thread; OkHttpUtil posts the callback back to the
		// main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpUtil.getDefault(context).doUploadFileSync(info,callback);
			}
		} ).start();
	}

	/**
	 * 生成接口公共参数及签名
	 */
	public static final Map<String,String> getApiParam(Map<String,String> dataMap, String method){
		Map<String,String> params = new HashMap<String,String>();
		// A null dataMap leaves out the "json" key entirely, and no other field is affected.
		if(dataMap != null){
			params.put("json",JSON.toJSONString(dataMap));
		}
		int version = AppUtils.getAppVersionCode();
		String deviceId = SystemUtil.getGuid(VallarexApp.getContextObject());
		params.put("method", method);
		params.put("appId", "129");
		params.put("version", version+"");
		params.put("deviceId", deviceId);
		params.put("platformType", "android");
		UserInfoBean userInfo = VallarexApp.getUser_2();
		// userId is sent only when a user with a non-null id is present.
		if(userInfo != null && userInfo.getUserId() != null) {
			params.put("userId", userInfo.getUserId().toString());
		}
		// Only methods seeded in methodDate get a new time stamp; calls to other methods still
		// send the unchanged map.
		if(methodDate.containsKey(method)){
			methodDate.put(method,new Date().getTime());
		}
		params.put("methodDate",JSON.toJSONString(methodDate));

		// The signature covers only appId, version, deviceId, timestamp and method, so json,
		// userId, platformType and methodDate are not part of it.
		Map<String,String> sigParams = new HashMap<String,String>();
		sigParams.put("appId", "129");
		sigParams.put("version", version+"");
		sigParams.put("deviceId", deviceId);
		// The same timestamp goes into both maps, so the sent value matches the one that was
		// signed.
		long timestamp = System.currentTimeMillis();
		sigParams.put("timestamp", timestamp+"");
		params.put("timestamp", timestamp+"");
		sigParams.put("method", method);
		String sig = SystemUtil.digestMD5RquestSig(sigParams);
		params.put("sig", sig);
		return params;
	}

}
