/*
 * Runs the merchant app's main screen. onCreate builds a four-tab bottom navigation bar over four
 * fragments, registers the event-bus observers and tries to restore a saved Bluetooth printer
 * connection. Printer results flow from the BluetoothSdkManager listener into toasts, voice
 * prompts and BluetoothBusAction messages. A push notice in the launch intent can open a new-order
 * dialog at startup; otherwise checkVersion either shows a pending install dialog or asks the
 * server through updateVersion. Later push messages arrive on the event bus and go to one lazily
 * started NoticeThread, and any exception during setup restarts the app from StartActivity.
 */
package com.vallarex.merchant.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.db.bean.QdBluetoothDevice;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.MessageInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.VersionBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.kongzue.dialogx.dialogs.PopTip;
import com.vallarex.merchant.dialog.VersionDialog;
import com.vallarex.merchant.fragment.HomeFragment;
import com.vallarex.merchant.fragment.ManagerFragment;
import com.vallarex.merchant.fragment.OrderManagerFragment;
import com.vallarex.merchant.fragment.UserFragment;
import com.vallarex.merchant.manager.VersionManager;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.service.receiver.MyPushPassReceiver;
import com.vallarex.merchant.service.thread.NoticeThread;
import com.vallarex.merchant.util.ActivityManagerUtils;
import com.vallarex.merchant.util.AppUtils;
import com.vallarex.merchant.util.BluetoothBusAction;
import com.vallarex.merchant.util.PlayVoiceUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.print.BluetoothSdkManager;
import com.vallarex.print.listener.BluetoothConnectListener;
import com.vallarex.print.listener.DiscoveryDevicesListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.next.easynavigation.view.EasyNavigationBar;
import com.zackratos.ultimatebarx.library.UltimateBarX;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private Context mContext;
    /**
     * Static, so one instance is shared by every MainActivity; each onCreate replaces it with a
     * new UserInfoService.
     */
    private static UserInfoService mUserInfoService;
    /**
     * Opened in onCreate as the private "user_setting" file; initBluetooth reads the saved printer
     * from it under the key "blue_tooth".
     */
    private SharedPreferences usePreferences;
    private EasyNavigationBar navigationBar;
    /**
     * Taken from VallarexApp in initBluetooth. connectDefaultBluetooth is reached only after that
     * value has passed a null check.
     */
    private BluetoothSdkManager bluetoothSdkManager;
    //底部导航文字
    private String[] tabText = {"待处理", "订单管理", "商铺经营", "个人中心"};
    //未选中icon
    private int[] normalIcon = {R.mipmap.index, R.mipmap.order, R.mipmap.merchant, R.mipmap.me};
    //选中时icon
    private int[] selectIcon = {R.mipmap.index_select, R.mipmap.order_select, R.mipmap.merchant_select, R.mipmap.me_select};
    private List<String> lstQueue = new LinkedList<>();
    /**
     * Holds the four tab fragments in tab order, so index i here matches index i in tabText,
     * normalIcon and selectIcon; adding a tab means extending all four.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Read from VallarexApp.getUser_2 on creation and again each time the fourth tab is selected.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * Shared by checkVersion and the APP_VERSION_UPDATE observer. The onUpdate callbacks read this
     * field at click time, so they dismiss whichever dialog was assigned last.
     */
    private VersionDialog versionDialog;
    private VersionBean version;
    /**
     * Stays null until the first push message arrives on the event bus; that message creates and
     * starts it, and every later message reuses it.
     */
    private NoticeThread noticeThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // All setup below sits in one try block, so a failure at any step jumps to the catch and
        // restarts the app rather than leaving a half-built screen.
        try {
            mContext = this;
            //获取LiveDataBus消息总线
            getLiveDataBus();
            //设置主页面
            VallarexApp.setMainActivity(this);
            //沉浸式布局
            UltimateBarX.with(this)
                    .light(false)
                    .transparent()
                    .applyStatusBar();
            mUserInfoService = new UserInfoService();
            // Must be assigned before initBluetooth runs just below, because that method reads the
            // saved printer from this preference file.
            usePreferences = getSharedPreferences("user_setting", Context.MODE_PRIVATE);
            //初始打印机连接
            initBluetooth();
            navigationBar = findViewById(R.id.navigationBar);
            HomeFragment indexFragment = new HomeFragment();
            OrderManagerFragment orderManagerFragment = new OrderManagerFragment();
            ManagerFragment managerFragment = new ManagerFragment();
            UserFragment userFragment = new UserFragment();

            mUserInfoBean = VallarexApp.getUser_2();
            AreaBean areaBean = new AreaBean();
            // This one empty map instance is handed to all four fragments, so they share the same
            // object.
            HashMap<String,Object> parames = new HashMap<>();


            indexFragment.setParames(parames);
            orderManagerFragment.setParames(parames);
            managerFragment.setParames(parames);
            userFragment.setParames(parames);
            fragments.add(indexFragment);
            fragments.add(orderManagerFragment);
            fragments.add(managerFragment);
            fragments.add(userFragment);
            navigationBar.titleItems(tabText)
                    .normalIconItems(normalIcon)
                    .selectIconItems(selectIcon)
                    .fragmentList(fragments)
                    .fragmentManager(getSupportFragmentManager())
                    .centerAlignBottom(true)
                    .navigationHeight(50)
                    .iconSize(22)
                    .tabTextSize(12)
                    .tabTextTop(2)
                    .lineColor(Color.parseColor("#ecebe9"))
                    .selectTextColor(Color.parseColor("#c25046"))
                    .normalTextColor(Color.parseColor("#333333"))
                    .setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                        @Override
                        public boolean onTabSelectEvent(View view, int position) {
                            // Position 3 is the last tab (个人中心). When getUser_2 gives null, the
                            // method returns true early and skips the status-bar reset; every
                            // other path re-applies the transparent status bar and returns false.
                            if(position == 3){
                                mUserInfoBean = VallarexApp.getUser_2();
                                if(mUserInfoBean == null) {
                                    return true;
                                }
                            }
                            //沉浸式布局
                            UltimateBarX.with(MainActivity.this)
                                    .light(false)
                                    .transparent()
                                    .applyStatusBar();
                            return false;
                        }

                        @Override
                        public boolean onTabReSelectEvent(View view, int position) {
                            return false;
                        }
                    })
                    .canScroll(false)
                    .mode(0)
                    .build();
            //有推送消息时打开提示窗口，否则检查版本更新
            Bundle vallarexBundle = getIntent().getBundleExtra("vallarexBundle");
            // Any launch bundle skips checkVersion, even one whose userNotice is absent or empty,
            // so the version check runs only on a launch without vallarexBundle.
            if(vallarexBundle != null){
                String userNoticeStr = vallarexBundle.getString("userNotice");
                if (userNoticeStr != null && !"".equals(userNoticeStr)) {
                    //获取消息
                    MessageInfoBean messageInfoBean = JSON.parseObject("" + userNoticeStr, MessageInfoBean.class);
                    // The dialog opens only when dataType is 9 and dispType is 1. For example,
                    // dataType 9 with dispType 2 parses but shows nothing, and a null at any step
                    // stops the chain quietly.
                    if (messageInfoBean != null && messageInfoBean.getDataType() != null) {
                        if (messageInfoBean.getDataType().intValue() == 9 && messageInfoBean.getDispType() != null) {
                            if (messageInfoBean.getDispType().intValue() == 1) {
                                //根据消息类型来打开提示窗口
                                AppUtils.showNewOrderDialog(messageInfoBean.getDataId(), this);
                            }
                        }
                    }
                }
            }else{
                checkVersion();
            }

        }catch (Exception ex){
            // Recovery path: this activity finishes, every tracked activity is popped without
            // ending the process, and StartActivity opens with NEW_TASK plus CLEAR_TASK, which
            // discards any remaining task stack before it starts.
            finish();
            //关闭所有页面并重新启动
            ActivityManagerUtils.getInstance().popAllActivityNoExit();
            Intent intent = new Intent(this, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);   //Activity切换动画的的地方
        }
    }

    /**
     * 初始打印机连接
     */
    private void initBluetooth() {
        //连接常用的蓝牙打印机
        bluetoothSdkManager = VallarexApp.getBluetoothSdkManager();
        // With no manager from VallarexApp, the method does nothing at all: it registers no
        // listener and attempts no reconnect.
        if (bluetoothSdkManager != null) {
            // Every connection result lands here, including the one started by
            // connectDefaultBluetooth. The codes sent through BluetoothBusAction are 1 after
            // connecting to a device with a non-empty name, 2 after connecting with a null or
            // empty name and also on disconnect, and 3 on failure.
            bluetoothSdkManager.setBluetoothConnectListener(new BluetoothConnectListener() {
                @Override
                public void onBTDeviceConnected(String name, String address) {
                    ToastUtil.getInstance(MainActivity.this).showIcon("打印机连接成功");
                    //播放语音提示连接成功
                    PlayVoiceUtil.playVoice(MainActivity.this, 11, null, false);
                    if (name != null && !"".equals(name)) {
                        //发送消息通知连接提示
                        BluetoothBusAction.sendLinkMessageObject(1);
                    } else {
                        BluetoothBusAction.sendLinkMessageObject(2);
                    }
                }

                @Override
                public void onBTDeviceDisconnected() {
                    //播放语音提示已经断开
                    PlayVoiceUtil.playVoice(MainActivity.this, 12, null, false);
                    BluetoothBusAction.sendLinkMessageObject(2);
                    ToastUtil.getInstance(MainActivity.this).showIcon("连接已经断开，请重新尝试连接...");
                }

                @Override
                public void onBTDeviceConnectFailed() {
                    BluetoothBusAction.sendLinkMessageObject(3);
                    ToastUtil.getInstance(MainActivity.this).showIcon("连接失败，请重新连接...");
                }
            });
            //是否恢复默认连接
            String bluetoothDeviceString = usePreferences.getString("blue_tooth", null);
            // The saved device is stored as QdBluetoothDevice JSON. A reconnect is tried only when
            // that string is non-empty, Bluetooth is already on and the parsed address is not the
            // empty string; with Bluetooth off, this method makes no later attempt.
            if (bluetoothDeviceString != null && !"".equals(bluetoothDeviceString)) {
                //判断是否已经打开蓝牙
                if (bluetoothSdkManager.isBluetoothEnabled()) {
                    QdBluetoothDevice qdBluetoothDevice = JSON.parseObject(bluetoothDeviceString, QdBluetoothDevice.class);
                    if (qdBluetoothDevice != null && !"".equals(qdBluetoothDevice.getAddress())) {
                        //默认连接
                        connectDefaultBluetooth(qdBluetoothDevice.getAddress());
                    }
                }
            }
        }
    }

    /**
     * 连接到默认蓝牙设备
     *
     * @param address
     */
    private void connectDefaultBluetooth(final String address) {
        //判断是否打开了蓝牙
        if (bluetoothSdkManager.isBluetoothEnabled()) {
            //发现新设备后的监听
            bluetoothSdkManager.setDiscoveryDeviceListener(new DiscoveryDevicesListener() {
                // Installing this listener starts a search; the reconnect happens when that
                // search reports the saved address.
                @Override
                public void startDiscovery() {
                }

                @Override
                public void discoveryNew(BluetoothDevice device) {
                    // Devices are matched by exact address string. On a match, discovery is
                    // cancelled before setupService and connect(address), so the search is not
                    // still running while the connection is made.
                    if (device.getAddress().equals(address)) {
                        //停止搜索
                        bluetoothSdkManager.cancelDiscovery();
                        bluetoothSdkManager.setupService();
                        bluetoothSdkManager.connect(address);
                    }
                }

                // Nothing happens when the search ends, so if the saved address never shows up, no
                // connect is attempted.
                @Override
                public void discoveryFinish(List<BluetoothDevice> lstNew) {

                }
            });
        }
    }

    //是否检查更新
    private void checkVersion() {
        //检查版本更新
        VersionManager versionManager = VersionManager.getInstance(this);
        //打开后自动检查
        version = versionManager.getInstallPage(this);

        // A non-null VersionBean from getInstallPage means an install is already pending, so the
        // dialog is shown and the server is not asked; only a null result leads to updateVersion.
        if (version != null) {
            versionDialog = VersionDialog.newInstance(version, new VersionDialog.CallBack() {
                @Override
                public void onUpdate() {
                    // When install returns false the dialog is dismissed; when it returns true the
                    // dialog stays open.
                    if(!VersionManager.getInstance(MainActivity.this).install(MainActivity.this)){
                        versionDialog.dismiss();
                    }
                }
            });
            versionDialog.show(getSupportFragmentManager(), "version");
        }else{
            updateVersion();
        }
    }

    /**
     * 更新版本号
     */
    private void updateVersion() {
        // The request carries no parameters; ApiManager.app_version picks the call made on
        // RESOURCES_URI.
        HashMap<String, String> params = new HashMap<String, String>();
        //版本信息
        ApiService.doPost(this, ApiService.RESOURCES_URI, params, ApiManager.app_version, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                final String json = httpEntity.getRetDetail();
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(json);
                // isNewVersion is reached only when the decoded reply has respcode 200 and parses
                // to a VersionBean. Every other outcome, including onFailure, ends silently
                // without telling the user.
                if (httpResultModel != null) {
                    if (httpResultModel.getRespcode() == 200) {
                        String retRemark = httpResultModel.getJson();
                        if (retRemark != null && !"".equals(httpResultModel)) {
                            VersionBean versionBean = JSON.parseObject(retRemark, VersionBean.class);
                            if (versionBean != null) {
                                //版本升级
                                VersionManager.getInstance(MainActivity.this).isNewVersion(versionBean, MainActivity.this);
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
            }
        });
    }

    /**
     * 总线接收事件
     */
    private void getLiveDataBus() {
        // Called first in onCreate, so these observers are registered before the rest of setup
        // runs; each one uses this activity as its lifecycle owner.
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent strEvent) {
            }
        });

        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent strEvent) {
                // The login screen is started first and MainActivity is finished afterwards
                // through ActivityManagerUtils, so logout lands on LoginPhoneActivity.
                Intent intent = new Intent(MainActivity.this, LoginPhoneActivity.class);
                startActivity(intent);
                ActivityManagerUtils.getInstance().finishActivity(MainActivity.class);
            }
        });

        //订单推送消息
        LiveEventBus.get("app_system.message", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent strEvent) {
                // Only events whose fromAction equals MyPushPassReceiver.actionCode are handled;
                // events with another action or with no action are ignored.
                String action = strEvent.getFromAction();
                if (action != null) {
                    //获取推送内容
                    if (action.equals(MyPushPassReceiver.actionCode)) {
                        //获取消息
                        MessageInfoBean messageInfoBean = JSON.parseObject("" + strEvent.getBusObject(), MessageInfoBean.class);
                        //启动语音播放
                        if (noticeThread == null) {
                            // One NoticeThread serves all push messages. It is created and started
                            // on the first message only, and every message is then passed to
                            // addMessageInfo, even when parsing gave null.
                            noticeThread = new NoticeThread(MainActivity.this);
                            noticeThread.start();
                        }
                        //添加消息
                        noticeThread.addMessageInfo(messageInfoBean);

                        // This complements onCreate, where dispType 1 together with dataType 9
                        // opens the order dialog. Here only a non-null dispType other than 1 shows
                        // a long PopTip with the title and content.
                        if (messageInfoBean != null && messageInfoBean.getDispType() != null) {
                            //根据消息类型来打开提示窗口
                            if (messageInfoBean.getDispType().intValue() != 1) {
                                //显示消息提示
                                PopTip.show(messageInfoBean.getTitle(), messageInfoBean.getContent()).showLong();
                            }
                        }
                    }
                }
            }
        });

        // Repeats the first half of checkVersion on demand: a pending VersionBean shows the
        // dialog, but a null result does not fall back to updateVersion, so this event never sends
        // a server request.
        LiveEventBus.get("APP_VERSION_UPDATE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent strEvent) {
                //检查版本更新
                VersionManager versionManager = VersionManager.getInstance(MainActivity.this);
                //打开后自动检查
                version = versionManager.getInstallPage(MainActivity.this);
                if (version != null) {

                    versionDialog = VersionDialog.newInstance(version, new VersionDialog.CallBack() {
                        @Override
                        public void onUpdate() {
                            if (!VersionManager.getInstance(MainActivity.this).install(MainActivity.this)) {
                                versionDialog.dismiss();
                            }
                        }
                    });
                    versionDialog.show(getSupportFragmentManager(), "version");

                }
            }
        });

    }
}
