package com.vallarex.merchant;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushMessage;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.SearchActivity;
import com.vallarex.merchant.fragment.BaseFragment;
import com.vallarex.merchant.fragment.OrderFragment;
import com.vallarex.merchant.util.ActivityManagerUtils;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.RestartUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Helpers of the order and printer job tests: the signed-in start, the order tabs and their rows,
 * the push channel, and the Bluetooth printer played by Robolectric's shadows. A tall screen lets
 * a list lay out all its rows.
 */
@Config(qualifiers = "w360dp-h4000dp")
public abstract class OrdersTestSupport extends AppTestSupport {

    static final String PRINTER = "00:11:22:33:44:55";

    /** Signed in, the app started as StartActivity leaves it: the main screen. */
    protected MainActivity startMain() {
        signIn();
        ActivityManagerUtils.getInstance().popAllActivityNoExit(); // screens of earlier tests
        RestartUtils.getInstance().setAppStatus(2); // as StartActivity does
        return launch(MainActivity.class);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The shown dialog of this class (dialogs here may be added without their tag), or null. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T dialog(FragmentActivity screen, Class<T> cls) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
        }
        return null;
    }

    /** The host's order tab of the given list type. */
    static OrderFragment orderTab(Fragment host, int type) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof OrderFragment && Integer.valueOf(type).equals(((BaseFragment) f).getParames().get("type"))) {
                return (OrderFragment) f;
            }
        }
        throw new AssertionError("no order tab of type " + type);
    }

    String listText(OrderFragment tab) {
        waitUntil("order list loaded", () -> tab.getView() != null
                && ((RecyclerView) tab.getView().findViewById(R.id.item_groups_list)).getAdapter() != null);
        idle();
        return String.join("|", texts(tab.getView()));
    }

    /** Clicks a button in the row of the order. */
    void clickRow(OrderFragment tab, String code, int buttonId) {
        listText(tab);
        clickRow((RecyclerView) tab.getView().findViewById(R.id.item_groups_list), code, buttonId);
    }

    void clickRow(Activity screen, String code, int buttonId) {
        clickRow((RecyclerView) screen.findViewById(R.id.item_groups_list), code, buttonId);
    }

    void clickRow(RecyclerView list, String code, int buttonId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView codeView = row.findViewById(R.id.order_code);
            if (codeView != null && codeView.getText().toString().contains(code)) {
                click(row.findViewById(buttonId));
                return;
            }
        }
        throw new AssertionError("no row of " + code);
    }

    void click(View v) {
        NoDoubleClickUtil.initLastClickTime();
        v.performClick();
        idle();
    }

    /** Taps an item of the DialogX menu shown over the activity (a touch down and up on the row). */
    void clickMenuItem(Activity activity, String text) {
        waitUntil("menu shows " + text, () -> find(activity.getWindow().getDecorView(), text) != null);
        idle();
        View v = find(activity.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        View menu = (View) v.getParent();
        float x = v.getLeft() + v.getWidth() / 2f;
        float y = v.getTop() + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Clicks the view showing exactly this text (or its nearest clickable parent). */
    void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The order as the server holds it. */
    JSONObject order(String code) {
        for (Object o : backend.list("orders")) {
            if (code.equals(((JSONObject) o).getString("orderCode"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The push service hands the app a pass-through message, as the server sends for an order. */
    static void push(int dataType, int dispType, String dataId) {
        JSONObject payload = new JSONObject();
        payload.put("dataType", dataType);
        payload.put("dispType", dispType);
        payload.put("dataId", dataId);
        payload.put("title", "新订单");
        payload.put("content", "您有一个新订单");
        MixPushMessage message = new MixPushMessage();
        message.setPayload(payload.toJSONString());
        MixPushClient.getInstance().deliverPassThrough(message);
    }

    /** Types the keyword and taps search; answers the results shown once one of them is the expected order. */
    String search(SearchActivity search, String key, String expected) {
        ((TextView) search.findViewById(R.id.et_search)).setText(key);
        search.findViewById(R.id.iv_search).performClick();
        waitUntil("results for " + key, () -> screenText(search).contains("订单号: " + expected));
        return screenText(search);
    }

    // ------------------------------------------------------------------ the printer (Bluetooth shadows)

    /** Bluetooth on, and a printer in range under this name. */
    static BluetoothDevice printer(String name) {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(PRINTER);
        shadowOf(device).setName(name);
        return device;
    }

    /** The phone's Bluetooth search comes across the device. */
    void discover(BluetoothDevice device) {
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        RuntimeEnvironment.getApplication().sendBroadcast(found);
        idle();
    }

    /** The app saved this printer on an earlier run, then starts: it reconnects the printer when found. */
    MainActivity startWithSavedPrinter(int width) {
        BluetoothDevice device = printer("XP-58");
        RuntimeEnvironment.getApplication().getSharedPreferences("user_setting", Context.MODE_PRIVATE).edit()
                .putString("blue_tooth", "{\"name\":\"XP-58\",\"address\":\"" + PRINTER + "\",\"printType\":" + width + "}")
                .commit();
        MainActivity main = startMain();
        discover(device);
        waitUntil("printer connected", () -> VallarexApp.getBluetoothSdkManager().isServiceRunning());
        idle();
        return main;
    }

    /** Collects what the app writes to the printer's socket. */
    static final class PrinterOutput {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        PrinterOutput(BluetoothDevice device) throws IOException {
            // Robolectric hands out one socket for the device: the one the app connected
            InputStream in = shadowOf(device.createRfcommSocketToServiceRecord(
                    UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
            Thread reader = new Thread(() -> {
                byte[] buf = new byte[1024];
                try {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        synchronized (bytes) {
                            bytes.write(buf, 0, n);
                        }
                    }
                } catch (IOException ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
        }

        byte[] bytes() {
            synchronized (bytes) {
                return bytes.toByteArray();
            }
        }

        /** The printed text, as a Chinese (GBK) printer reads it. */
        String text() {
            return new String(bytes(), Charset.forName("GBK"));
        }
    }
}
