/*
 * Lets the user manage the receipt printer: it shows whether a Bluetooth printer is connected,
 * which of four receipt templates are switched on, and the paper width saved for the printer. The
 * receipt template list lstReceipt is shared state: printOpenClick changes it before the server
 * answers, then undoes the change if the request fails. initView must run before anything else,
 * because it loads the saved preferences, the merchant record and the views that initPage and
 * setPrintType use. Later link-state events from the bus call initPage and setPrintType again, so
 * the screen follows connects and disconnects without being reopened.
 */
package com.vallarex.merchant.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.db.bean.QdBluetoothDevice;
import com.vallarex.app.framework.db.service.BluetoothDeviceService;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseLeftActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.dialog.SelectPrintTypeDialog;
import com.vallarex.merchant.listener.SelectOnClickListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.print.BluetoothSdkManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings screen for printing, built on BaseLeftActivity, which also supplies the permission
 * check and its callbacks.
 */
public class PrintSettingActivity extends BaseLeftActivity {

    private BluetoothSdkManager bluetoothSdkManager;

    private TextView deviceNameTxt;

    private ImageView img_pring_u;

    private ImageView img_pring_m;

    private ImageView img_pring_k;

    private ImageView img_pring_p;

    private RelativeLayout print_setting_layout;

    /**
     * Codes of the enabled receipt templates, 1 to 4, each tied to one of the four toggle images;
     * null until the merchant record or the first toggle gives it a value.
     */
    private List<Integer> lstReceipt;

    /**
     * Cached merchant record from the application object; printOpenClick writes the confirmed
     * template list back into it.
     */
    private MerchantEnterBean merchantEnterBean;

    private MerchantService merchantService;

    private BluetoothDeviceService bluetoothDeviceService;

    private LoadingDialog loadDialog;

    /**
     * Preferences file "user_setting"; its "blue_tooth" key holds the saved printer as JSON,
     * including its print type.
     */
    private SharedPreferences usePreferences;

    private SelectPrintTypeDialog selectPrintTypeDialog;

    private TextView print_setting;

    /**
     * Request code shared by the permission request and both permission callbacks, so they can
     * tell this request apart from the base class's requests.
     */
    private final int PERMISSION_REQUEST_COARSE_LOCATION = 2817;

    private LinearLayout linkLayout;
    private LinearLayout unLinkLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_setting_acvitity);
        // Paints the status bar white, and light mode switches it to dark icons so they stay
        // readable on the white bar.
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        initView();
        // Subscribed after initView so events only reach views that already exist.
        getLiveDataBus();
    }

    private void initView() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be read before initPage and setPrintType, which both read the "blue_tooth" entry
        // from it.
        usePreferences = getSharedPreferences("user_setting", Context.MODE_PRIVATE);

        ((TextView)findViewById(R.id.head_title)).setText("打印设置");
        linkLayout = (LinearLayout)findViewById(R.id.link_layout);
        unLinkLayout = (LinearLayout)findViewById(R.id.unlink_layout);
        deviceNameTxt = (TextView)findViewById(R.id.dev_name);
        img_pring_u = (ImageView)findViewById(R.id.img_pring_u);
        img_pring_m = (ImageView)findViewById(R.id.img_pring_m);
        img_pring_k = (ImageView)findViewById(R.id.img_pring_k);
        img_pring_p = (ImageView)findViewById(R.id.img_pring_p);
        print_setting_layout = (RelativeLayout)findViewById(R.id.print_setting_layout);
        print_setting = (TextView)findViewById(R.id.print_setting);
        bluetoothDeviceService = new BluetoothDeviceService();

        bluetoothSdkManager =VallarexApp.getBluetoothSdkManager();
        merchantEnterBean = VallarexApp.getMerchantInfo();
        merchantService = new MerchantService();
        // Without a merchant record the list stays null; printOpenClick then starts it as an empty
        // list.
        if (merchantEnterBean!=null ) {
            lstReceipt = merchantEnterBean.getLstReceipt();
        }
        loadDialog = new LoadingDialog(this);
        //初始化页面
        initPage(1);
        //设置打印类型
        setPrintType();
        initOnClick();
    }

    /**
     * linkStatus 1 means linked; any other value shows the unlinked layout even if a device name
     * is still known. Icons are only switched to the open image here, never to closed, so an
     * icon's first state comes from the layout.
     */
    private void initPage(Integer linkStatus) {

        // With no manager, neither layout's visibility is touched and both keep their layout
        // defaults.
        if (bluetoothSdkManager!=null) {
            String deviceName = bluetoothSdkManager.getConnectDeviceName();
            if (deviceName == null || "".equals(deviceName) || linkStatus != 1) {
                unLinkLayout.setVisibility(View.VISIBLE);
                linkLayout.setVisibility(View.GONE);
            }else {
                linkLayout.setVisibility(View.VISIBLE);
                unLinkLayout.setVisibility(View.GONE);
                deviceNameTxt.setText(deviceName);
            }
        }
        if (lstReceipt!=null) {
            if (lstReceipt.contains(1)){
                img_pring_u.setImageResource(R.mipmap.icon_open);
            }
            if (lstReceipt.contains(2)){
                img_pring_m.setImageResource(R.mipmap.icon_open);
            }
            if (lstReceipt.contains(3)){
                img_pring_k.setImageResource(R.mipmap.icon_open);
            }
            if (lstReceipt.contains(4)){
                img_pring_p.setImageResource(R.mipmap.icon_open);
            }

        }
        //选择小票尺寸
        print_setting_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A manager whose service is not running counts as no printer. When the manager is
                // null this check is skipped and only the saved "blue_tooth" entry is tested.
                if (bluetoothSdkManager!=null&&!bluetoothSdkManager.isServiceRunning()){

                    ToastUtil.getInstance(PrintSettingActivity.this).showIcon("请先连接打印机");
                    return;
                }
                final String blueTooth = usePreferences.getString("blue_tooth",null);

                if (blueTooth == null || "".equals(blueTooth)){
                    ToastUtil.getInstance(PrintSettingActivity.this).showIcon("请先连接打印机");
                    return;
                }

                // The dialog and its listener are built once and reused on later taps.
                if (selectPrintTypeDialog==null) {
                    selectPrintTypeDialog = SelectPrintTypeDialog.newInstance(new SelectOnClickListener() {
                        @Override
                        public void onSelectClick(int printType) {

                            // Reads the preference again at selection time instead of using the
                            // captured value, so it sees the latest saved device.
                            QdBluetoothDevice qdBluetoothDevice = JSON.parseObject(usePreferences.getString("blue_tooth",null),QdBluetoothDevice.class);
                            qdBluetoothDevice.setPrintType(printType);
                            SharedPreferences.Editor editor = usePreferences.edit();
                            editor.putString("blue_tooth",JSON.toJSONString(qdBluetoothDevice));
                            // commit writes synchronously, so setPrintType below reads the new
                            // print type.
                            editor.commit();
                            // Also stores name, address and print type through the device service,
                            // keeping it in step with the preference.
                            bluetoothDeviceService.saveBluetoothDevice(qdBluetoothDevice.getName(),qdBluetoothDevice.getAddress(),qdBluetoothDevice.getPrintType());
                            setPrintType();
                        }
                    });
                }
                selectPrintTypeDialog.show(getSupportFragmentManager(),"selectPrintTypeDialog");
            }
        });

        img_pring_u.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                printOpenClick(1);
            }
        });

        img_pring_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printOpenClick(2);
            }
        });

        img_pring_k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printOpenClick(3);
            }
        });

        img_pring_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printOpenClick(4);
            }
        });
    }

    /**
     * Shows the width row only for print types 58 or 80 and labels it "58mm" or "80mm". With any
     * other value, or no saved device, visibility and label stay as they are.
     */
    private void setPrintType() {

        String blueTooth = usePreferences.getString("blue_tooth",null);

        if (blueTooth!= null && !"".equals(blueTooth)){
            QdBluetoothDevice queryBluetooth = JSON.parseObject(blueTooth,QdBluetoothDevice.class);

            if (queryBluetooth.getPrintType() !=null && queryBluetooth.getPrintType() == 58){

                print_setting_layout.setVisibility(View.VISIBLE);
                print_setting.setText("58mm");
            }else if (queryBluetooth.getPrintType() !=null && queryBluetooth.getPrintType() == 80) {

                print_setting_layout.setVisibility(View.VISIBLE);
                print_setting.setText("80mm");
            }
        }
    }

    /**
     * Toggles one template code in lstReceipt, shows a loading dialog, then sends the whole list
     * to the server. Example: with [1, 2], tapping 2 sends [1]; tapping 1 after that is refused
     * with a toast, because at least one template must stay on.
     */
    private void printOpenClick(final int printType) {

        if (lstReceipt == null) {
            lstReceipt = new ArrayList<>();
        }
        if (lstReceipt.contains(printType)) {


            if (lstReceipt!=null&&lstReceipt.size()==1) {
                ToastUtil.getInstance(PrintSettingActivity.this).showIcon("至少要打开一个小票模版");
                return;
            }
            // Boxing into an Integer makes this remove the element equal to printType; remove(int)
            // would treat 2 as an index.
            lstReceipt.remove(new Integer(printType));

        } else {
            lstReceipt.add(printType);
        }
        // Closes any dialog still open from an earlier tap before the same instance is
        // reconfigured and shown again.
        if (loadDialog != null) {
            loadDialog.close();
        }
        loadDialog.setLoadingText("更新中..")
                .setSuccessText("设置成功")
                .setFailedText("设置失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();


        // A fresh bean carrying only the merchant id and template list, so the edit request sends
        // just these two fields.
        MerchantEnterBean merchantEnterBean = new MerchantEnterBean();
        if (this.merchantEnterBean != null) {
            merchantEnterBean.setMerchantId(this.merchantEnterBean.getMerchantId());
        }
        merchantEnterBean.setLstReceipt(lstReceipt);

        Map<String, String> param = new HashMap<String, String>();
        // The server receives the bean as one JSON string under the "json" parameter.
        param.put("json",JSON.toJSONString(merchantEnterBean));
        ApiService.doPost(this, ApiService.USER_URI, param, ApiManager.userMerchantEdit, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel httpResultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                // Only respcode 200 counts as success; anything else, including a null decoded
                // result, is treated as failure.
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    // Sets every icon from the list, both open and closed, so the images match the
                    // state the server accepted.
                    if (lstReceipt.contains(1)) {
                        img_pring_u.setImageResource(R.mipmap.icon_open);
                    } else {
                        img_pring_u.setImageResource(R.mipmap.icon_close);
                    }
                    if (lstReceipt.contains(2)) {
                        img_pring_m.setImageResource(R.mipmap.icon_open);
                    } else {
                        img_pring_m.setImageResource(R.mipmap.icon_close);
                    }

                    if (lstReceipt.contains(3)) {
                        img_pring_k.setImageResource(R.mipmap.icon_open);
                    } else {
                        img_pring_k.setImageResource(R.mipmap.icon_close);
                    }

                    if (lstReceipt.contains(4)) {
                        img_pring_p.setImageResource(R.mipmap.icon_open);
                    } else {
                        img_pring_p.setImageResource(R.mipmap.icon_close);
                    }

                    // Stores the confirmed list in the cached merchant record and saves it
                    // locally; skipped when no record was loaded.
                    if (PrintSettingActivity.this.merchantEnterBean != null) {
                        PrintSettingActivity.this.merchantEnterBean.setLstReceipt(lstReceipt);
                        merchantService.saveMerchant(PrintSettingActivity.this.merchantEnterBean);
                    }
                    if (loadDialog!=null) {
                        loadDialog.loadSuccess();
                    }
                } else {
                    if (loadDialog!=null) {
                        loadDialog.loadFailed();
                    }

                    // Undoes the toggle from before the request, returning lstReceipt to its
                    // former contents.
                    if (lstReceipt.contains(printType)) {
                        lstReceipt.remove(new Integer(printType));

                    } else {
                        lstReceipt.add(printType);
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {

                if (loadDialog!=null) {
                    loadDialog.loadFailed();
                }
                // Same rollback as on a rejected response, so a network failure leaves the list as
                // it was before the tap.
                if (lstReceipt.contains(printType)) {
                    lstReceipt.remove(new Integer(printType));

                } else {
                    lstReceipt.add(printType);
                }
            }
        });

    }

    private void initOnClick() {
        //解除绑定
        findViewById(R.id.btn_unlink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the manager to disconnect; the layout changes when a link-state event
                // arrives on the bus.
                if (bluetoothSdkManager!=null){
                    bluetoothSdkManager.disconnect();
                }
            }
        });

        //获得权限，搜索蓝牙
        findViewById(R.id.btn_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 6.0 on, location permission must be granted before the Bluetooth
                // device list opens. If the check does not pass at once, onPermissionsGranted
                // opens the list later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION};
                    if (checkReadPermission(permission, "获取连接蓝牙,需要获取定位权限", PERMISSION_REQUEST_COARSE_LOCATION)) {
                        Intent it = new Intent(v.getContext(), BluetoothListActivity.class);
                        startActivity(it);
                    }

                }else{
                    Intent it = new Intent(v.getContext(), BluetoothListActivity.class);
                    startActivity(it);
                }
            }
        });
        //打印小票示例
        findViewById(R.id.print_u).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a web page showing a sample of this receipt type, passing title, page
                // address and a share flag of "1".
                Intent browserIntent = new Intent(PrintSettingActivity.this, com.vallarex.merchant.activity.WebPageActivity.class);
                browserIntent.putExtra("title", "用户小票");
                browserIntent.putExtra("url", "https://www.shop-app.example/app/129/print/customer.html");
                browserIntent.putExtra("share","1");
                startActivity(browserIntent);

            }
        });
        //打印小票示例
        findViewById(R.id.print_m).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(PrintSettingActivity.this, com.vallarex.merchant.activity.WebPageActivity.class);
                browserIntent.putExtra("title", "商家小票");
                browserIntent.putExtra("url", "https://www.shop-app.example/app/129/print/merchant.html");
                browserIntent.putExtra("share","1");
                startActivity(browserIntent);

            }
        });
        //打印小票示例
        findViewById(R.id.print_k).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(PrintSettingActivity.this, com.vallarex.merchant.activity.WebPageActivity.class);
                browserIntent.putExtra("title", "后厨小票");
                browserIntent.putExtra("url", "https://www.shop-app.example/app/129/print/kitchen.html");
                browserIntent.putExtra("share","1");
                startActivity(browserIntent);

            }
        });
        //打印小票示例
        findViewById(R.id.print_p).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(PrintSettingActivity.this, com.vallarex.merchant.activity.WebPageActivity.class);
                browserIntent.putExtra("title", "配送小票");
                browserIntent.putExtra("url", "https://www.shop-app.example/app/129/print/pick.html");
                browserIntent.putExtra("share","1");
                startActivity(browserIntent);

            }
        });

    }

    //权限
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Answers the location request made by the link button by opening the Bluetooth list;
        // other request codes go to the base class.
        if (requestCode==PERMISSION_REQUEST_COARSE_LOCATION){

            Intent it = new Intent(this, BluetoothListActivity.class);
            startActivity(it);
        }else {
            super.onPermissionsGranted(requestCode, perms);
        }
    }
    //权限
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Tells the user that location access is needed to connect a printer; other request codes
        // are handled by the base class.
        if (requestCode==PERMISSION_REQUEST_COARSE_LOCATION){
            ToastUtil.getInstance(this).showIcon("获取连接蓝牙,需要获取定位权限");
        }else {
            super.onPermissionsDenied(requestCode, perms);
        }
    }

    /**
     * Listens on "LINK_BLUETOOTH" for as long as this activity's lifecycle lasts. Each event's
     * payload is taken as an Integer link status and redraws the link layout and width row.
     */
    private void getLiveDataBus() {

        //蓝牙连接状态事件
        LiveEventBus
                .get("LINK_BLUETOOTH", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {

                        // Events without a payload are ignored. A payload that is not an Integer
                        // would fail the cast below.
                        if (appLiveEvent.getBusObject()==null) return;

                         Integer linkStatus  = (Integer) appLiveEvent.getBusObject();
                        if (linkStatus!=null) {
                            //初始化页面
                            initPage(linkStatus);
                            //设置打印类型
                            setPrintType();
                        }
                    }
                });
    }

    @Override
    public void finish() {

        // Nulling the dialog means any server response that arrives after closing skips the dialog
        // calls, since each callback checks for null first.
        if (loadDialog!=null) {

            loadDialog.close();
            loadDialog = null;
        }
        super.finish();
    }
}
