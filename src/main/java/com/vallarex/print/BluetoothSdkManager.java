/*
 * Drives a Bluetooth receipt printer. Discovery runs through a broadcast receiver, connecting and
 * writing run on one HandlerThread, and listener callbacks are posted back to the main thread.
 * setupService must run before connect and print, since both need serviceHandler. connect replaces
 * socket and connectDevice; isServiceRunning reports whether both are set, and print requires
 * them. print builds the byte stream on the caller's thread and queues only the socket write.
 */
package com.vallarex.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.vallarex.print.listener.BluetoothConnectListener;
import com.vallarex.print.listener.DiscoveryDevicesListener;
import com.vallarex.print.velocity.PrinterBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙小票打印机: 搜索设备, 通过SPP(RFCOMM)连接, 把服务端的小票模板转成ESC/POS指令打印
 */
public class BluetoothSdkManager {

    //串口服务(SPP)的UUID, 蓝牙小票打印机都使用它
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    //中文打印机使用GBK编码
    private static final Charset PRINT_CHARSET = Charset.forName("GBK");

    /**
     * Application context, so this manager does not hold on to an activity; the discovery receiver
     * is registered on it.
     */
    private final Context context;
    /**
     * Null when the system returns no Bluetooth service; methods that use it check for null first.
     */
    private final BluetoothAdapter bluetoothAdapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread serviceThread;
    private Handler serviceHandler;
    /**
     * socket and connectDevice are set together after a successful connect and cleared together by
     * closeSocket.
     */
    private BluetoothSocket socket;
    private BluetoothDevice connectDevice;
    private BluetoothConnectListener connectListener;
    private DiscoveryDevicesListener discoveryListener;
    /**
     * Devices found in the current discovery. The list is cleared on each new start, so each
     * device is reported at most once per search.
     */
    private final List<BluetoothDevice> discoveryDevices = new ArrayList<>();
    private boolean receiverRegistered;

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts that arrive while no listener is set are dropped, including found
            // devices.
            if (discoveryListener == null || action == null) {
                return;
            }
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && !discoveryDevices.contains(device)) {
                    discoveryDevices.add(device);
                    discoveryListener.discoveryNew(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // The listener gets a copy, so its list stays the same when the next discovery
                // clears this one.
                discoveryListener.discoveryFinish(new ArrayList<>(discoveryDevices));
            }
        }
    };

    public BluetoothSdkManager(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void setBluetoothConnectListener(BluetoothConnectListener listener) {
        this.connectListener = listener;
    }

    /**
     * 设置发现设备的监听并开始搜索
     */
    public void setDiscoveryDeviceListener(DiscoveryDevicesListener listener) {
        this.discoveryListener = listener;
        if (bluetoothAdapter == null) {
            return;
        }
        // Registered on the first call only, so repeated searches don't add duplicate receivers.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(discoveryReceiver, filter);
            receiverRegistered = true;
        }
        discoveryDevices.clear();
        // The listener hears about the start only when the adapter accepts the request; a refused
        // start gives no callback at all.
        if (bluetoothAdapter.startDiscovery() && listener != null) {
            listener.startDiscovery();
        }
    }

    public boolean isDiscoverying() {
        return bluetoothAdapter != null && bluetoothAdapter.isDiscovering();
    }

    public void cancelDiscovery() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * 启动打印服务(连接和发送数据的工作线程)
     */
    public void setupService() {
        // A second call while the thread exists keeps the existing thread and handler.
        if (serviceThread == null) {
            serviceThread = new HandlerThread("BluetoothPrintService");
            serviceThread.start();
            serviceHandler = new Handler(serviceThread.getLooper());
        }
    }

    /**
     * 打印服务是否可用: 已连接到打印机
     */
    public boolean isServiceRunning() {
        return serviceHandler != null && socket != null && connectDevice != null;
    }

    public void connect(final String address) {
        if (serviceHandler == null || bluetoothAdapter == null) {
            // Without the service thread or an adapter, the failure is still reported on the main
            // thread, the same way as a failed connection.
            notifyConnectFailed();
            return;
        }
        serviceHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any previous connection is closed first, so at most one socket is open, and
                // isServiceRunning is false while connecting.
                closeSocket();
                try {
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                    BluetoothSocket newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // Blocks the service thread until it connects or fails. The fields are set
                    // only afterwards, so a print called in the meantime returns without sending.
                    newSocket.connect();
                    socket = newSocket;
                    connectDevice = device;
                    final String name = device.getName();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (connectListener != null) {
                                connectListener.onBTDeviceConnected(name, address);
                            }
                        }
                    });
                } catch (IOException | IllegalArgumentException | SecurityException e) {
                    closeSocket();
                    notifyConnectFailed();
                }
            }
        });
    }

    public void disconnect() {
        // Closes at once on the calling thread and notifies the listener even when nothing was
        // connected.
        closeSocket();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onBTDeviceDisconnected();
                }
            }
        });
    }

    public String getConnectDeviceName() {
        if (connectDevice == null) {
            return null;
        }
        try {
            return connectDevice.getName();
        } catch (SecurityException e) {
            // Falls back to the hardware address when reading the name is refused.
            return connectDevice.getAddress();
        }
    }

    /**
     * 打印小票: 模板文本按行转成ESC/POS指令后发送到打印机
     */
    public void print(PrinterBean printerBean) {
        if (printerBean == null || printerBean.templateInfo == null || !isServiceRunning()) {
            return;
        }
        // Converted on the calling thread; only the socket write runs on the service thread.
        final byte[] data = toEscPos(printerBean.templateInfo);
        serviceHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write(data);
                    out.flush();
                } catch (IOException | NullPointerException e) {
                    // A failed write drops the connection and reports it as a disconnect; the
                    // receipt is not retried.
                    disconnect();
                }
            }
        });
    }

    /**
     * 初始化打印机, 输出文本, 走纸后切纸
     */
    static byte[] toEscPos(String templateInfo) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1B);
        out.write(0x40);
        // Windows line ends become single newlines, so "A\r\nB" is sent as A, a newline and B,
        // encoded in GBK.
        byte[] text = templateInfo.replace("\r\n", "\n").getBytes(PRINT_CHARSET);
        out.write(text, 0, text.length);
        // Three line feeds, then the three-byte cut command.
        byte[] feed = {'\n', '\n', '\n', 0x1D, 0x56, 0x01};
        out.write(feed, 0, feed.length);
        return out.toByteArray();
    }

    private void notifyConnectFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onBTDeviceConnectFailed();
                }
            }
        });
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        // The fields are cleared even when close throws.
        socket = null;
        connectDevice = null;
    }
}
