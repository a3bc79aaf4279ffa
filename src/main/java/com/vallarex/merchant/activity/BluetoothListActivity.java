/*
 * Lets the user pick a Bluetooth printer and connects to it. Saved devices come from
 * BluetoothDeviceService, and devices found by discovery are collected in mListDevices through the
 * discovery listener of the application's BluetoothSdkManager. Picking a device cancels discovery
 * and asks for a print type when none is stored. It then saves the device to the database and as
 * JSON under "blue_tooth" in the "user_setting" preferences, and calls setupService followed by
 * connect. The connect result arrives later on the "LINK_BLUETOOTH" LiveEventBus channel. That
 * result resolves loadDialog, and a success closes the screen. If Bluetooth is off the page shows
 * a state view and opens the system settings; tapping that view runs initPage again.
 */
package com.vallarex.merchant.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.db.bean.QdBluetoothDevice;
import com.vallarex.app.framework.db.service.BluetoothDeviceService;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseLeftActivity;
import com.vallarex.merchant.adapter.DeviceAdapter;
import com.vallarex.merchant.adapter.DeviceHistoryAdapter;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.dialog.SelectPrintTypeDialog;
import com.vallarex.merchant.listener.SelectOnClickListener;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.scrollListView.CustomNoScrollListView;
import com.vallarex.print.BluetoothSdkManager;
import com.vallarex.print.listener.DiscoveryDevicesListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙列表界面
 */
public class BluetoothListActivity extends BaseLeftActivity {
    /**
     * Devices found in this session, appended by discoveryNew. DeviceAdapter holds the same list
     * and indexes it by click position.
     */
    private List<BluetoothDevice> mListDevices;
    private LinearLayout historyLayout;
    private BluetoothSdkManager bluetoothSdkManager; //蓝牙管理器
    private CustomNoScrollListView newListView;
    private CustomNoScrollListView historyListView;
    /**
     * One dialog instance serves every connect attempt; finish closes it and sets it to null.
     */
    private LoadingDialog loadDialog;

    /**
     * Preferences that keep the last chosen device as JSON under the key "blue_tooth".
     */
    private SharedPreferences usePreferences;
    private DeviceAdapter mAdapter;
    private LoadingLayout loadingLayout;
    private BluetoothDeviceService bluetoothDeviceService;
    /**
     * Holds the most recent print type dialog; each pick that needs a print type replaces it.
     */
    private SelectPrintTypeDialog selectPrintTypeDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_list_acvitity);
        StatusBarUtil.setColorForSwipeBack(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
        initView();
        // Subscribes to connection results, which can arrive after any connect call made on this
        // screen.
        getLiveDataBus();
    }

    /**
     * 初始化界面
     */
    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        usePreferences = this.getSharedPreferences("user_setting",Context.MODE_PRIVATE);
        TextView headTitle=(TextView)findViewById(R.id.head_title);
        headTitle.setText("蓝牙打印机");
        loadingLayout=(LoadingLayout)findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        historyLayout=(LinearLayout)findViewById(R.id.history_layout);
        //存放数据
        mListDevices = new ArrayList<BluetoothDevice>();
        newListView=(CustomNoScrollListView)findViewById(R.id.new_list_view);
        historyListView=(CustomNoScrollListView)findViewById(R.id.history_list_view);
        // The manager comes from the application object, so its discovery and connection state are
        // shared beyond this screen. It may be null, and initPage treats that case like Bluetooth
        // being off.
        bluetoothSdkManager = VallarexApp.getBluetoothSdkManager();
        loadDialog=new LoadingDialog(this);
        bluetoothDeviceService=new BluetoothDeviceService();
        // Tapping the state view retries after the user has turned Bluetooth on in settings.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPage();
            }
        });
        initPage();
    }

    /**
     * 初始化界面
     */
    private void initPage(){
        // A null manager or disabled Bluetooth shows the state view and opens the system Bluetooth
        // settings. It returns before any list or discovery listener is set up.
        if(bluetoothSdkManager==null || !bluetoothSdkManager.isBluetoothEnabled()){
            loadingLayout.showState(R.mipmap.defaylt_bluetooth,"请开启蓝牙,如果开启点击刷新");
            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            return;
        }
        loadingLayout.showContent();
        // Saved devices from the database; when there are none the history section is hidden.
        final List<QdBluetoothDevice> listDevice = bluetoothDeviceService.getBluetoothDevice();
        if(listDevice!=null && listDevice.size()>0){
            historyLayout.setVisibility(View.VISIBLE);
            DeviceHistoryAdapter mAdapter = new DeviceHistoryAdapter(this, listDevice, new SelectOnClickListener() {
                @Override
                public void onSelectClick(int position) {
                   if(bluetoothSdkManager!=null){
                       if (bluetoothSdkManager.isDiscoverying()) {
                           bluetoothSdkManager.cancelDiscovery();
                       }
                        QdBluetoothDevice qdBluetoothDevice = listDevice.get(position);
                       // A print type that is null, zero or negative counts as unset and opens the
                       // type dialog. The position picked in that dialog becomes the print type,
                       // so picking position 2 stores 2 in both the database and the preferences.
                       if(qdBluetoothDevice.getPrintType()==null || qdBluetoothDevice.getPrintType().intValue()<=0){
                            // 每次按当前设备新建对话框，避免沿用上一次设备的回调
                            selectPrintTypeDialog= SelectPrintTypeDialog.newInstance(new SelectOnClickListener(){
                                @Override
                                public void onSelectClick(int position) {
                                    // This updates the entry inside listDevice as well, so the
                                    // history list in memory matches what is saved.
                                    qdBluetoothDevice.setPrintType(position);
                                    bluetoothDeviceService.saveBluetoothDevice(qdBluetoothDevice.getName(),qdBluetoothDevice.getAddress(),position);
                                    SharedPreferences.Editor edit = usePreferences.edit();
                                    String jsonString = JSON.toJSONString(qdBluetoothDevice);
                                    edit.putString("blue_tooth", jsonString);
                                    // commit writes synchronously, so the preference already holds
                                    // this device when connect starts.
                                    edit.commit();
                                    if (loadDialog != null) {
                                        // Closing first clears any dialog left from an earlier
                                        // attempt; the same instance is then set up and shown
                                        // again.
                                        loadDialog.close();
                                    }
                                    loadDialog.setLoadingText("连接中..")
                                            .setSuccessText("连接成功")
                                            .setFailedText("连接失败")
                                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                            .closeSuccessAnim()
                                            .closeFailedAnim()
                                            .setRepeatCount(0)
                                            .show();
                                    //连接之前，先更新服务
                                    bluetoothSdkManager.setupService();
                                    // connect returns no result here; the outcome comes through
                                    // the LINK_BLUETOOTH observer.
                                    bluetoothSdkManager.connect(qdBluetoothDevice.getAddress());
                                }
                            });
                           selectPrintTypeDialog.show(getSupportFragmentManager(),"selectPrintTypeDialog");
                       }else{
                           // The print type is already known, so the device is saved to
                           // preferences and connected without asking again.
                           SharedPreferences.Editor edit = usePreferences.edit();
                           String jsonString = JSON.toJSONString(qdBluetoothDevice);
                           edit.putString("blue_tooth", jsonString);
                           edit.commit();
                           if (loadDialog != null) {
                               loadDialog.close();
                           }
                           loadDialog.setLoadingText("连接中..")
                                   .setSuccessText("连接成功")
                                   .setFailedText("连接失败")
                                   .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                   .closeSuccessAnim()
                                   .closeFailedAnim()
                                   .setRepeatCount(0)
                                   .show();
                           //连接之前，先更新服务
                           bluetoothSdkManager.setupService();
                           bluetoothSdkManager.connect(qdBluetoothDevice.getAddress());
                       }
                   }else{
                       ToastUtil.getInstance(BluetoothListActivity.this).showIcon("系统错误请重新打开APP");
                   }
                }
            });
            historyListView.setAdapter(mAdapter);
        }else{
            historyLayout.setVisibility(View.GONE);
        }
        mAdapter = new DeviceAdapter(this, mListDevices, new SelectOnClickListener() {
            @Override
            public void onSelectClick(int position) {
               // Ignores a position past the end of the list, such as a click that arrives after
               // the list has changed.
               if(mListDevices!=null && mListDevices.size()>position){
                   if(bluetoothSdkManager!=null){
                       final BluetoothDevice bluetoothDevice = mListDevices.get(position);
                       final QdBluetoothDevice qdBluetoothDeviceSave=new QdBluetoothDevice();
                       String name = bluetoothDevice.getName();
                       // A device without a name gets a placeholder name in preferences, while the
                       // database call below receives the device's own name.
                       qdBluetoothDeviceSave.setName(name==null?"未命名设备":name);
                       qdBluetoothDeviceSave.setAddress(bluetoothDevice.getAddress());
                       // Discovery is cancelled before the type dialog and the connect call.
                       if (bluetoothSdkManager.isDiscoverying()) {
                           bluetoothSdkManager.cancelDiscovery();
                       }
                       // 每次按当前设备新建对话框，避免沿用上一次设备的回调
                       selectPrintTypeDialog= SelectPrintTypeDialog.newInstance(new SelectOnClickListener(){
                           @Override
                           public void onSelectClick(int position) {
                               qdBluetoothDeviceSave.setPrintType(position);
                               bluetoothDeviceService.saveBluetoothDevice(bluetoothDevice.getName(),bluetoothDevice.getAddress(),position);
                               SharedPreferences.Editor edit = usePreferences.edit();
                               String jsonString = JSON.toJSONString(qdBluetoothDeviceSave);
                               edit.putString("blue_tooth", jsonString);
                               edit.commit();
                               if (loadDialog != null) {
                                   loadDialog.close();
                               }
                               loadDialog.setLoadingText("连接中..")
                                       .setSuccessText("连接成功")
                                       .setFailedText("连接失败")
                                       .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                       .closeSuccessAnim()
                                       .closeFailedAnim()
                                       .setRepeatCount(0)
                                       .show();
                               //连接之前，先更新服务
                               bluetoothSdkManager.setupService();
                               bluetoothSdkManager.connect(bluetoothDevice.getAddress());
                           }
                       });
                       selectPrintTypeDialog.show(getSupportFragmentManager(),"selectPrintTypeDialog");
                   }else{
                       ToastUtil.getInstance(BluetoothListActivity.this).showIcon("系统错误请重新打开APP");
                   }

               }
            }
        });
        newListView.setAdapter(mAdapter);
        // Registers the discovery listener on the manager. If discovery is already running it is
        // cancelled instead, and no listener is set.
        startSearchBT();
    }



    // 开始搜索蓝牙
    public void startSearchBT() {
        // Acts as a toggle: it either cancels a running discovery or installs the listener that
        // fills mListDevices.
        if (bluetoothSdkManager.isDiscoverying()) {
            bluetoothSdkManager.cancelDiscovery();
        } else {
            bluetoothSdkManager.setDiscoveryDeviceListener(new DiscoveryDevicesListener() {
                @Override
                public void startDiscovery() {
                    ToastUtil.getInstance(BluetoothListActivity.this).showIcon("开始搜索蓝牙设备...");
                }

                @Override
                public void discoveryNew(BluetoothDevice device) {
                    // Each reported device is appended as it is, so a device reported twice is
                    // listed twice.
                    mListDevices.add(device);
                    if(mAdapter!=null){
                        // The adapter is given the same list again and refreshed, so the new row
                        // shows at once.
                        mAdapter.setmListDevices(mListDevices);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void discoveryFinish(List<BluetoothDevice> deviceList) {
                    ToastUtil.getInstance(BluetoothListActivity.this).showIcon("搜索完成");
                    // The list passed in is not used, because rows were already added one at a
                    // time by discoveryNew.
                    bluetoothSdkManager.cancelDiscovery();
                }
            });
        }
    }


    /**
     * 添加总线消息返回
     */
    private void getLiveDataBus(){
        // observe(this) ties the subscription to this activity's lifecycle, so events are
        // delivered only while the screen is active.
        LiveEventBus
            .get("LINK_BLUETOOTH", AppLiveEvent.class)
            .observe(this, new Observer<AppLiveEvent>() {
                @Override
                public void onChanged(@Nullable AppLiveEvent liveEvent) {
                    // The bus object is read as an Integer. A value of 1 means connected; any
                    // other value marks the dialog failed and keeps the screen open for another
                    // pick.
                    if(liveEvent.getBusObject()!=null){
                        Integer linkBluetooth = (Integer)liveEvent.getBusObject();
                        if(linkBluetooth!=null){
                            if(linkBluetooth==1){
                                if(loadDialog!=null){
                                    loadDialog.loadSuccess();
                                }
                                //连接成功则关闭当前界面
                                finish();
                            }else{
                                if(loadDialog!=null){
                                    loadDialog.loadFailed();
                                }
                            }
                        }
                    }
                }
            });
    }

    @Override
    public void finish() {
        // Nulling the dialog makes any connection event that arrives later skip the dialog
        // updates.
        if(loadDialog!=null){
            loadDialog.close();
            loadDialog=null;
        }
        // Stops a running discovery so the shared manager does not keep scanning after this screen
        // closes.
        if(bluetoothSdkManager!=null && bluetoothSdkManager.isDiscoverying()){
            bluetoothSdkManager.cancelDiscovery();
        }
        super.finish();
    }

}
