/*
 * Shared base activity for merchant screens. On creation it locks portrait mode (except on Android
 * 8.0/8.1), registers itself with ActivityManagerUtils and opens the "user_setting" preferences,
 * and it relaunches through StartActivity when RestartUtils reports status -1. Its order helpers
 * post to ApiService: confirmOrder accepts an order and then calls orderPrint, while orderRefund
 * shows a reason menu whose click handler calls refundOrder. Both order flows share the single
 * baseLoadDialog field, which each flow closes and replaces before showing, and finish() closes
 * it. call() and the EasyPermissions callbacks share phoneNum, so a call can still be placed once
 * CALL_PHONE is granted later.
 */
package com.vallarex.merchant.activity.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.db.bean.QdBluetoothDevice;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.activity.StartActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.TipDialog;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.ActivityManagerUtils;
import com.vallarex.merchant.util.OrderBusAction;
import com.vallarex.merchant.util.RestartUtils;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.print.BluetoothSdkManager;
import com.vallarex.print.velocity.PrinterBean;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 数据基类，主要处理一些通用的信息方面
 * 
 */
public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{

	/**
	 * Static, so one dialog instance is reused by every activity extending this class; orderPrint
	 * creates it lazily the first time no printer is available.
	 */
	private static TipDialog tipDialog;
	/**
	 * Last number passed to call(); onPermissionsGranted reads it again, so a permission grant
	 * that arrives later dials this number.
	 */
	private String phoneNum;
	/**
	 * 确认拒绝理由
	 */
	private String[] baseReturnPrice={"地址信息填写错误","商品无货","其他"};
	/**
	 * Set in orderRefund and read by refundOrder, because the menu listener only receives the
	 * chosen reason text, not the order.
	 */
	private String baseOrderCode;
	/**
	 * Progress dialog shared by confirmOrder and the refusal flow, so at most one is held; the
	 * network callbacks fall back to a toast when finish() has cleared it.
	 */
	private LoadingDialog baseLoadDialog;
	/**
	 * Opened in onCreate; orderPrint reads the saved printer JSON from it under the key
	 * "blue_tooth".
	 */
	private SharedPreferences baseUsePreferences;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置基类的屏幕适配
		fixedOrientation(this);
		ActivityManagerUtils.getInstance().pushActivity(this);
		baseUsePreferences=getSharedPreferences("user_setting", Context.MODE_PRIVATE);
		// When RestartUtils reports -1, the app is relaunched from StartActivity and this instance
		// is finished at once, but subclass code after super.onCreate still runs.
		if(RestartUtils.getInstance().getAppStatus()==-1){
			reInitApp();
			finish();
		}
	}
	/**
	 * Sizes the given placeholder view to the system status_bar_height dimension and paints it
	 * with color; below API 19 or on exactly API 21 the view is hidden instead.
	 */
	public void setBaseBarColor(View stateBar, int color) {
		// 当系统版本为4.4或者4.4以上时可以使用沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&& Build.VERSION.SDK_INT!=Build.VERSION_CODES.LOLLIPOP) {
			int resourceId = getResources().getIdentifier("status_bar_height",
					"dimen", "android");
			int statusBarHeight=getResources().getDimensionPixelSize(resourceId);
			ViewGroup.LayoutParams params = stateBar.getLayoutParams();
			params.height = statusBarHeight;
			stateBar.setBackgroundColor(color);
		}else{
			stateBar.setVisibility(View.GONE);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private AlterDialog mAlterDialog;

	/**
	 * 在拨打电话之前先进行权限设置，如果判断用户权限没有打开进行重新获取授权设置
	 * @param telPhone
	 */
	public void call(final String telPhone){
		phoneNum = telPhone;
		// The dialog is built once and kept; later calls only update its message, and the callback
		// reads the phoneNum field rather than telPhone, so it always dials the latest number.
		if(mAlterDialog == null){
			mAlterDialog = AlterDialog.newInstance("拨打电话 ", phoneNum, "确定", "取消",
					new AlterDialog.CallBack() {
						@Override
						public void onNegative() {
							// If CALL_PHONE is missing, checkReadPermission requests it with code
							// 100 and returns false; the call is then placed from
							// onPermissionsGranted.
							String[] perms = {Manifest.permission.CALL_PHONE};
							if(checkReadPermission(perms,"需要拨打电话权限",100)){
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
								startActivity(intent);
							}
						}

						@Override
						public void onCancel() {

						}
					});
		}
		mAlterDialog.setMessage(phoneNum);
		mAlterDialog.show(getSupportFragmentManager(),"AlterDialog");

	}

	/**
	 * 适配Android 8.0 屏幕适配问题
	 * @param activity
	 */
	public static void fixedOrientation(@NonNull Activity activity) {
		//禁止旋转屏幕
		if(Build.VERSION.SDK_INT==Build.VERSION_CODES.O||Build.VERSION.SDK_INT==Build.VERSION_CODES.O_MR1){
			//不处理,避开上述两个bug
		}else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Called from onCreate when the app status is -1; the caller finishes itself right afterwards.
	 */
	public void reInitApp() {
		// 1. 重新启动到启动页进行初始化
		Intent intent = new Intent(this, StartActivity.class);
		// 2. 清空任务栈
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
		// 3. 使用淡入淡出过渡动画
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Returns true only when every permission in perms is already held; otherwise it starts a
	 * request with tip as the rationale and code as the request code and returns false, so the
	 * caller must act later in onPermissionsGranted.
	 */
	public boolean checkReadPermission(String[] perms,String tip,int code){
		if (EasyPermissions.hasPermissions(this, perms)) {
			// 有设置权限
			return true;
		} else {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(this, tip, code, perms);
			return false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//框架要求必须这么写
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// The request code is not checked, so any grant dials phoneNum once call() has set it to a
		// non-empty value.
		if(phoneNum!=null&&!"".equals(phoneNum)) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
			startActivity(intent);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		ToastUtil.getInstance(this).showIcon("获取权限失败");

	}

	/**
	 * 订单申请拒绝
	 * @param orderCode
	 */
	public void orderRefund(String orderCode){
		// Null or empty codes are ignored; the code is stored because the menu listener only
		// receives the reason text.
		if(orderCode!=null&&!"".equals(orderCode)){
			this.baseOrderCode=orderCode;
			BottomMenu.show(baseReturnPrice)
					.setOnMenuItemClickListener(baseItemsOnClick);
		}
	}

	/**
	 * 订单快速接受
	 */
	public void confirmOrder(final String orderCode){
		// Only null is rejected here; an empty code is still posted.
		if(orderCode!=null) {
			// Closing any earlier dialog before creating a new one keeps only one progress dialog
			// on screen.
			if (baseLoadDialog != null) {
				baseLoadDialog.close();
			}
			baseLoadDialog = new LoadingDialog(this);
			baseLoadDialog
					.setLoadingText("提交中..")
					.setSuccessText("申请成功")
					.setFailedText("申请失败")
					.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
					.closeSuccessAnim()
					.closeFailedAnim()
					.setRepeatCount(0)
					.show();
			HashMap<String, String> paramsMap = new HashMap<>();
			paramsMap.put("orderCode", orderCode);
			ApiService.doPost(this, ApiService.ORDER_URI, paramsMap,
					ApiManager.orderMerchantConfirm, new HttpCallback() {
						@Override
						public void onSuccess(HttpEntity mHttpEntity) throws IOException {
							// Success requires a decoded result with respcode 200; a null decode
							// or any other code takes the failure branch.
							HttpResultModel resultModel = mHttpEntity.getDecodeRetDetail(mHttpEntity.getRetDetail());
							if (resultModel != null && resultModel.getRespcode() == 200) {
								if (baseLoadDialog != null) {
									baseLoadDialog.loadSuccess();
								} else {
									ToastUtil.getInstance(BaseActivity.this).showIcon("确认成功");
								}
								// Receipt types come from the merchant info's getLstReceipt; when
								// that is unavailable, the list [1] is used, e.g. with no merchant
								// info the call is orderPrint(orderCode, [1]).
								List<Integer> printTypes=new ArrayList<>();
								MerchantEnterBean merchantEnterBean= VallarexApp.getMerchantInfo();
								if(merchantEnterBean!=null&&merchantEnterBean.getLstReceipt()!=null){
									printTypes=merchantEnterBean.getLstReceipt();
								}else{
									printTypes.add(1);
								}
								orderPrint(orderCode,printTypes);
								// Accepting an order sends refresh events 1 and 2, while a refusal
								// sends only 1.
								OrderBusAction.sendOrderRefurbish(1);
								OrderBusAction.sendOrderRefurbish(2);
							} else {
								if (baseLoadDialog != null) {
									baseLoadDialog.loadFailed();
								} else {
									ToastUtil.getInstance(BaseActivity.this).showIcon("确认失败,请稍后重试");
								}
							}
						}

						@Override
						public void onFailure(HttpEntity mHttpEntity) throws IOException {
							if (baseLoadDialog != null) {
								baseLoadDialog.loadFailed();
							} else {
								ToastUtil.getInstance(BaseActivity.this).showIcon("确认失败,请稍后重试");
							}

						}
					});

		}
	}

	/**
	 * 事件处理类
	 */
	private OnMenuItemClickListener baseItemsOnClick=new OnMenuItemClickListener<BottomMenu>() {
		@Override
		public boolean onClick(BottomMenu dialog, CharSequence text, int which) {
			if (baseLoadDialog != null) {
				baseLoadDialog.close();
			}
			baseLoadDialog = new LoadingDialog(BaseActivity.this);
			baseLoadDialog
					.setLoadingText("提交中..")
					.setSuccessText("申请成功")
					.setFailedText("申请失败")
					.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
					.closeSuccessAnim()
					.closeFailedAnim()
					.setRepeatCount(0)
					.show();
			// 订单申请退款
			refundOrder(""+text);
			return false;
		}

	};

	/**
	 * 修改订单标记为已撤单
	 * @param refundMemo
	 */
	private void refundOrder(String refundMemo){
		// Without merchant info, no request is sent; the dialog is marked failed and the user is
		// asked to log in again.
		final MerchantInfoBean storeText = VallarexApp.getMerchantInfo();
		if (storeText != null) {
			HashMap<String,String> paramMap=new HashMap<>();
			paramMap.put("orderCode",baseOrderCode);
			paramMap.put("refundMemo",refundMemo);
			paramMap.put("merchantId",""+storeText.getMerchantId());
			ApiService.doPost(BaseActivity.this, ApiService.ORDER_URI,paramMap,
					ApiManager.orderRefuse, new HttpCallback() {
						@Override
						public void onSuccess(HttpEntity mHttpEntity) throws IOException {
							HttpResultModel resultModel = mHttpEntity.getDecodeRetDetail(mHttpEntity.getRetDetail());
							if(resultModel!=null&&resultModel.getRespcode()==200){
								if (baseLoadDialog != null) {
									baseLoadDialog.loadSuccess();
								} else {
									ToastUtil.getInstance(BaseActivity.this).showIcon("申请成功");
								}
								//刷新订单列表数据
								OrderBusAction.sendOrderRefurbish(1);
							}else{
								if (baseLoadDialog != null) {
									baseLoadDialog.loadFailed();
								} else {
									ToastUtil.getInstance(BaseActivity.this).showIcon("申请失败,请稍后重试");
								}
							}
						}

						@Override
						public void onFailure(HttpEntity mHttpEntity) throws IOException {
							if (baseLoadDialog != null) {
								baseLoadDialog.loadFailed();
							} else {
								ToastUtil.getInstance(BaseActivity.this).showIcon("申请失败,请稍后重试");
							}
						}
					});
		} else {
			if (baseLoadDialog != null) {
				baseLoadDialog.loadFailed();
			}
			ToastUtil.getInstance(this).showIcon("用户异常，请重新登录");
		}
	}

	/**
	 * 订单打印
	 */
	public void orderPrint(String orderNo,List<Integer> printTypes){
		//打印订单数据
		final BluetoothSdkManager bluetoothSdkManager= VallarexApp.getBluetoothSdkManager();
		// Printing needs a running Bluetooth service; otherwise the static tipDialog reports that
		// no printer is available.
		if(bluetoothSdkManager!=null&&bluetoothSdkManager.isServiceRunning()){
			String bluetoothDeviceAddress=baseUsePreferences.getString("blue_tooth",null);
			// The device type defaults to 58 and is replaced by the saved device's print type only
			// when device JSON is stored and Bluetooth is enabled.
			int printType=58;
			if(bluetoothDeviceAddress!=null&&!"".equals(bluetoothDeviceAddress)){
				if(bluetoothSdkManager.isBluetoothEnabled()){
					QdBluetoothDevice qdBluethoothDevice= JSON.parseObject(bluetoothDeviceAddress,QdBluetoothDevice.class);
					printType=qdBluethoothDevice.getPrintType();
				}
			}
			HashMap<String,String> paramMap=new HashMap<>();
			paramMap.put("orderNo",orderNo);
			paramMap.put("deviceType",""+printType);
			// printTypes is sent as a JSON array string, e.g. "[1]".
			paramMap.put("printType", JSON.toJSONString(printTypes));
			ApiService.doPost(BaseActivity.this, ApiService.ORDER_MERCHANT_URI,paramMap, ApiManager.merchantOrderPrint,
					new HttpCallback() {
						@Override
						public void onSuccess(HttpEntity entity) throws IOException {
							HttpResultModel respResult = entity.getDecodeRetDetail(entity.getRetDetail());
							if (respResult != null && respResult.getRespcode() == 200) {
								// The response carries the print template; an empty one prints
								// nothing, and a failed request is ignored without any message.
								String json = respResult.getJson();
								if (json != null && !"".equals(json)) {
									PrinterBean printerBean = new PrinterBean();
									printerBean.templateInfo = json;
									bluetoothSdkManager.print(printerBean);
								}
							}
						}

						@Override
						public void onFailure(HttpEntity entity) throws IOException {
						}
					});
		}else{
			if(tipDialog==null){
				tipDialog=TipDialog.newInstance("提示信息","了解了",true);
			}
			tipDialog.setMessage("没有可用的打印机进行打印");
			tipDialog.show(this.getSupportFragmentManager(),"BaseTipDialog");
		}

	}

	/**
	 * 友情提示
	 */
	public void showTip(){
		PopTip.show("您有一个新订单，请及时处理")
				.showLong();
	}
	@Override
	public void finish() {
		super.finish();
		// Closing the dialog here means later network callbacks see null and show a toast instead;
		// popActivity pairs with the pushActivity in onCreate.
		if (baseLoadDialog != null) {
			baseLoadDialog.close();
			baseLoadDialog = null;
		}
		ActivityManagerUtils.getInstance().popActivity();
	}
}
