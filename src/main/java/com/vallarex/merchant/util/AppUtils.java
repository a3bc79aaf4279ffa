/*
 * Handles new-order notifications and receipt printing. showNewOrderDialog fetches an order by
 * number and, only while it is still in the paid state, shows a single shared dialog on the
 * current activity whose buttons accept or reject the order. printOrder chooses the paper width
 * from the saved Bluetooth printer and the receipt types from the merchant profile, asks the
 * server for the print template, and sends it to the Bluetooth SDK. Both work asynchronously
 * through ApiService.doPost callbacks, and failures are silently ignored.
 */
package com.vallarex.merchant.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.db.bean.QdBluetoothDevice;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.common.EOrderStatus;
import com.vallarex.merchant.dialog.OrderTipDialog;
import com.vallarex.merchant.listener.OrderSelectOnClickListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.print.BluetoothSdkManager;
import com.vallarex.print.velocity.PrinterBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppUtils {
    /**
     * Created once and then reused across notifications, so later orders replace the bean inside
     * the same dialog instead of creating a new one.
     */
    private static OrderTipDialog orderTipDialog;
    public static void showNewOrderDialog(String orderCode, Context context){
        Log.e("orderCode",""+orderCode);
        // A null order number skips the request entirely.
        if(orderCode != null){
            HashMap<String,String> map = new HashMap<>();
            map.put("orderNo",orderCode);
            ApiService.doPost(context, ApiService.ORDER_MERCHANT_URI, map, ApiManager.merchantOrderGoods, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity t) throws IOException {
                    HttpResultModel decodeRetDetail = t.getDecodeRetDetail(t.getRetDetail());
                    // Only a decoded response with respcode 200 is handled; any other code, or a
                    // null result, leaves the screen unchanged.
                    if (decodeRetDetail != null && decodeRetDetail.getRespcode() == 200) {
                        OrderBean orderBean = JSON.parseObject(decodeRetDetail.getJson(), OrderBean.class);
                        // The dialog appears only if the order is still in the Pay state when the
                        // response arrives; otherwise a toast reports that the order's status has
                        // changed.
                        if (orderBean != null && orderBean.getOrderStatus() != null && orderBean.getOrderStatus().intValue() == EOrderStatus.Pay.status().intValue()) {
                            //弹框提示
                            BaseActivity baseActivity = ActivityManagerUtils.getInstance().currentActivity();
                            // The click listener is bound only when the dialog is first built, so
                            // every later order shown in it goes through this same listener.
                            if (orderTipDialog == null) {
                                orderTipDialog = OrderTipDialog.newInstance(orderBean, new OrderSelectOnClickListener() {
                                    @Override
                                    public void onSelectClick(int type, String orderNo) {
                                        //弹框会被复用, 按下时取当前页面处理, 建框时的页面可能已关闭
                                        BaseActivity baseActivity = ActivityManagerUtils.getInstance().currentActivity();
                                        if(baseActivity != null) {
                                            // Type 1 accepts the order, type 0 rejects and refunds
                                            // it, and any other type is ignored.
                                            if (type == 1) {
                                                //接单
                                                baseActivity.confirmOrder(orderNo);
                                            } else if (type == 0) {
                                                //拒单
                                                baseActivity.orderRefund(orderNo);
                                            }
                                        }
                                    }
                                });
                            } else {
                                orderTipDialog.setOrderBean(orderBean);
                            }
                            // With no current activity, the dialog's bean is still updated but
                            // nothing is shown.
                            if(baseActivity != null) {
                                orderTipDialog.show(baseActivity.getSupportFragmentManager(), "OrderTipDialog");
                            }
                        } else {
                            ToastUtil.getInstance(context).showIcon("该订单状态已变化");
                        }
                    }
                }

                @Override
                public void onFailure(HttpEntity t) throws IOException {

                }
            });
        }
    }

    public static void printOrder(String orderCode, Context context){
        BluetoothSdkManager bluetoothSdkManager = VallarexApp.getBluetoothSdkManager();
        SharedPreferences userSetting = context.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        String deviceInfo = userSetting.getString("blue_tooth", null);
        //获取蓝牙打印设备
        int printType = 58;
        // The 58 default applies when no printer has been saved or Bluetooth is off; otherwise the
        // saved device's printType is used.
        if (deviceInfo != null && !"".equals(deviceInfo) && bluetoothSdkManager.isBluetoothEnabled()) {
            QdBluetoothDevice bluetoothDevice = JSON.parseObject(deviceInfo, QdBluetoothDevice.class);
            printType = bluetoothDevice.getPrintType();
        }
        //打印类型
        List<Integer> lstReceipt = new ArrayList<>();
        MerchantEnterBean merchantEnterBean = VallarexApp.getMerchantInfo();
        // Falls back to a list holding only receipt type 1 when no merchant profile or receipt
        // list is available.
        if(merchantEnterBean != null && merchantEnterBean.getLstReceipt() != null){
            lstReceipt = merchantEnterBean.getLstReceipt();
        }else {
            lstReceipt.add(1);
        }
        //请求后台获取打印内容
        HashMap<String,String> map = new HashMap<>();
        map.put("orderNo",orderCode);
        map.put("deviceType",""+printType);
        // The receipt list is sent as a JSON array string; for example, the default list becomes
        // "[1]".
        map.put("printType", JSON.toJSONString(lstReceipt));
        ApiService.doPost(context, ApiService.ORDER_MERCHANT_URI,map, ApiManager.merchantOrderPrint, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity t) throws IOException {
                HttpResultModel decodeRetDetail = t.getDecodeRetDetail(t.getRetDetail());
                if(decodeRetDetail != null && decodeRetDetail.getRespcode() == 200){
                    String printInfo = decodeRetDetail.getJson();
                    // The returned JSON string is used directly as the print template, and an
                    // empty or null template prints nothing.
                    if (printInfo != null && !"".equals(printInfo)) {
                        PrinterBean printerBean = new PrinterBean();
                        printerBean.templateInfo = printInfo;
                        bluetoothSdkManager.print(printerBean);
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity t) throws IOException {

            }
        });
    }
}
