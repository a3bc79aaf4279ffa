package com.vallarex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushMessage;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.MapCenterActivity;
import com.vallarex.merchant.activity.SearchActivity;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.OrderTipDialog;
import com.vallarex.merchant.map.TSupportMapFragment;
import com.vallarex.merchant.fragment.BaseFragment;
import com.vallarex.merchant.fragment.HomeFragment;
import com.vallarex.merchant.fragment.OrderFragment;
import com.vallarex.merchant.fragment.OrderManagerFragment;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.RestartUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.CopyOnWriteArrayList;

import java.util.List;

/**
 * Jobs 13 to 16, 18 and 19: order lists, the new-order push, accept, refuse, search and map.
 * A tall screen lets a list lay out all its rows.
 */
@Config(qualifiers = "w360dp-h4000dp")
public class OrderJobTest extends AppTestSupport {

    /** Job 13: each list tab shows the server's orders of its kind; a day picked in the popup filters the day lists. */
    @Test
    public void orderLists() {
        MainActivity main = startMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        clickText(home.getView(), "新订单");
        String fresh = listText(orderTab(home, 1));
        assertTrue(fresh, fresh.contains("QD100001") && fresh.contains("QD100002"));
        assertFalse(fresh, fresh.contains("QD100003"));
        clickText(home.getView(), "进行中");
        String doing = listText(orderTab(home, 2));
        assertTrue(doing, doing.contains("QD100003") && doing.contains("QD100004") && doing.contains("QD100007"));
        assertFalse(doing, doing.contains("QD100001"));
        clickText(home.getView(), "退款");
        String refunds = listText(orderTab(home, 4));
        assertTrue(refunds, refunds.contains("QD100006") && refunds.contains("QD099003"));
        assertFalse(refunds, refunds.contains("QD100005"));

        clickText(main.getWindow().getDecorView(), "订单管理");
        OrderManagerFragment manager = fragment(main, OrderManagerFragment.class);
        String all = listText(orderTab(manager, 0));
        assertTrue(all, all.contains("QD100001") && all.contains("QD100005") && all.contains("QD100006"));
        assertFalse(all, all.contains("QD099001"));
        clickText(manager.getView(), "已完成");
        assertTrue(listText(orderTab(manager, 3)).contains("QD100005"));
        // the 7-day popup: yesterday is the sixth row
        NoDoubleClickUtil.initLastClickTime();
        manager.getView().findViewById(R.id.date_layout).performClick();
        idle();
        ViewGroup days = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_list);
        assertEquals(7, days.getChildCount());
        days.getChildAt(5).performClick();
        waitUntil("completed list of yesterday", () -> listText(orderTab(manager, 3)).contains("QD099001"));
        String done = listText(orderTab(manager, 3));
        assertTrue(done, done.contains("QD099002"));
        assertFalse(done, done.contains("QD100005") || done.contains("QD099003"));
        clickText(manager.getView(), "预订单");
        String booked = listText(orderTab(manager, 5));
        assertTrue(booked, booked.contains("QD100007"));
        assertFalse(booked, booked.contains("QD100001"));
    }

    /** Job 15: accepting a new order from its row moves it to "进行中" on the server and on screen. */
    @Test
    public void acceptOrder() {
        MainActivity main = startMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        clickText(home.getView(), "新订单");
        OrderFragment fresh = orderTab(home, 1);
        clickRow(fresh, "QD100001", R.id.btn_confirm);
        waitUntil("order accepted on the server", () -> order("QD100001").getIntValue("orderStatus") == 5);
        waitUntil("new list without the order", () -> !listText(fresh).contains("QD100001"));
        clickText(home.getView(), "进行中");
        waitUntil("order in progress on screen", () -> listText(orderTab(home, 2)).contains("QD100001"));
    }

    /** Job 16: refusing with a reason from the bottom menu moves the order to the refunds with that reason. */
    @Test
    public void refuseOrder() {
        MainActivity main = startMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        clickText(home.getView(), "新订单");
        clickRow(orderTab(home, 1), "QD100002", R.id.btn_refuse);
        clickMenuItem(main, "商品无货");
        waitUntil("order refused on the server", () -> order("QD100002").getIntValue("orderStatus") == 10);
        assertEquals("商品无货", order("QD100002").getString("refundMemo"));
        clickText(home.getView(), "退款");
        waitUntil("refund shown with its reason", () -> listText(orderTab(home, 4)).contains("退款原因: 商品无货"));
        assertTrue(listText(orderTab(home, 4)).contains("QD100002"));
    }

    /** Job 14: a pushed new order speaks, pops up the order dialog, and accepting from it works. */
    @Test
    public void newOrderAlertByPush() {
        List<ShadowMediaPlayer> voices = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> voices.add(shadow));
        MainActivity main = startMain();
        String code = backend.newOrder(1001).getString("orderCode");
        push(9, 1, code);
        waitUntil("order dialog", () -> dialog(main, OrderTipDialog.class) != null);
        waitUntil("the alert speaks", () -> voices.stream().anyMatch(v -> v.getState() == ShadowMediaPlayer.State.STARTED
                || v.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED || v.getState() == ShadowMediaPlayer.State.END));
        Fragment dialog = dialog(main, OrderTipDialog.class);
        assertTrue(String.join("|", texts(dialog.getView())).contains(code));
        NoDoubleClickUtil.initLastClickTime();
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        waitUntil("pushed order accepted", () -> order(code).getIntValue("orderStatus") == 5);
    }

    /** Job 18: search by customer phone or order number, then call the customer or open the map from a result. */
    @Test
    public void searchOrders() {
        MainActivity main = startMain();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        clickText(main.getWindow().getDecorView(), "订单管理");
        fragment(main, OrderManagerFragment.class).getView().findViewById(R.id.et_search).performClick();
        SearchActivity search = launch(SearchActivity.class, nextStarted(main));
        String found = search(search, "13900139002", "QD100002");
        assertTrue(found, found.contains("QD100005") && found.contains("QD099001"));
        assertFalse(found, found.contains("QD100001"));
        found = search(search, "QD100001", "QD100001");
        assertFalse(found, found.contains("QD100002"));

        clickRow(search, "QD100001", R.id.btn_call_user);
        AlterDialog call = dialog(search, AlterDialog.class);
        assertTrue(String.join("|", texts(call.getView())).contains("13900139001"));
        call.getView().findViewById(R.id.tv_confirm).performClick();
        Intent dial = nextStarted(search);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900139001", dial.getDataString());

        clickRow(search, "QD100001", R.id.btn_user_map);
        Intent map = nextStarted(search);
        assertEquals(MapCenterActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(1, map.getIntExtra("type", 0));
        assertTrue(map.getStringExtra("orderBean").contains("QD100001"));
    }

    /** Job 19: the rider of an order in delivery shows on the map, and the marker follows the rider's position. */
    @Test
    public void riderOnMap() {
        MainActivity main = startMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        clickText(home.getView(), "进行中");
        clickRow(orderTab(home, 2), "QD100004", R.id.btn_pick_map);
        MapCenterActivity map = launch(MapCenterActivity.class, nextStarted(main));
        TencentMap tencentMap = ((TSupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.frag_map)).getMap();
        assertEquals(1, tencentMap.getMarkers().size());
        assertEquals(36.6631, tencentMap.getMarkers().get(0).getPosition().getLatitude(), 1e-6);
        assertTrue(screenText(map).contains("李骑手"));
        // the rider moves: the map asks the server every 2 s
        JSONObject rider = backend.list("users").getJSONObject(3);
        rider.getJSONObject("location").put("lat", 36.67);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("marker at the rider's new place", () -> tencentMap.getMarkers().stream()
                .anyMatch(m -> Math.abs(m.getPosition().getLatitude() - 36.67) < 1e-6));
    }

    // ------------------------------------------------------------------ helpers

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

    protected MainActivity startMain() {
        signIn();
        RestartUtils.getInstance().setAppStatus(2); // as StartActivity does
        MainActivity main = launch(MainActivity.class);
        return main;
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

    /** The shown dialog of this class (dialogs here may be added without their tag). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T dialog(androidx.fragment.app.FragmentActivity screen, Class<T> cls) {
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

    void clickRow(android.app.Activity screen, String code, int buttonId) {
        clickRow((RecyclerView) screen.findViewById(R.id.item_groups_list), code, buttonId);
    }

    void clickRow(RecyclerView list, String code, int buttonId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView codeView = row.findViewById(R.id.order_code);
            if (codeView != null && codeView.getText().toString().contains(code)) {
                NoDoubleClickUtil.initLastClickTime();
                row.findViewById(buttonId).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row of " + code);
    }

    /** Taps an item of the DialogX menu shown over the activity (a touch down and up on the row). */
    void clickMenuItem(android.app.Activity activity, String text) {
        waitUntil("menu shows " + text, () -> find(activity.getWindow().getDecorView(), text) != null);
        idle();
        View v = find(activity.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        View menu = (View) v.getParent();
        float x = v.getLeft() + v.getWidth() / 2f;
        float y = v.getTop() + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Clicks the view showing exactly this text (or its nearest clickable parent). */
    void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        NoDoubleClickUtil.initLastClickTime();
        v.performClick();
        idle();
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

    JSONObject order(String code) {
        for (Object o : backend.list("orders")) {
            if (code.equals(((JSONObject) o).getString("orderCode"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
