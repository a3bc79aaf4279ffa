/*
 * Drives the merchant app's order screens end to end under Robolectric, while backend holds the
 * server's orders, users and merchants. Each test starts with startMain and reaches a tab or
 * screen by tapping its visible text. It then acts on an order row through the OrdersTestSupport
 * helpers and polls with waitUntil until the server's record or the list shows the effect. Order
 * tabs are picked by list type: on the home screen 1 holds new orders, 2 those in progress and 4
 * refunds. In order management 0 holds all orders, 3 completed ones and 5 reservations.
 */
package com.vallarex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.MapCenterActivity;
import com.vallarex.merchant.activity.SearchActivity;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.OrderTipDialog;
import com.vallarex.merchant.fragment.HomeFragment;
import com.vallarex.merchant.fragment.OrderFragment;
import com.vallarex.merchant.fragment.OrderManagerFragment;
import com.vallarex.merchant.map.TSupportMapFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Order lists, the new-order push, accept, refuse, search and map. */
public class OrderJobTest extends OrdersTestSupport {

    /** Each tab lists the server's orders of its kind; the day picked in the popup filters all and completed orders, not reservations. */
    @Test
    public void orderLists() {
        MainActivity main = startMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        clickText(home.getView(), "新订单");
        // The list text is checked by substring, so the count line and both new order codes must
        // appear while the in-progress QD100003 must not.
        assertList(orderTab(home, 1), "共 2 单,QD100001,QD100002", "QD100003");
        clickText(home.getView(), "进行中");
        assertList(orderTab(home, 2), "QD100003,QD100004,QD100007", "QD100001");
        clickText(home.getView(), "退款");
        assertList(orderTab(home, 4), "QD100006,QD099003", "QD100005");

        clickText(main.getWindow().getDecorView(), "订单管理");
        OrderManagerFragment manager = fragment(main, OrderManagerFragment.class);
        assertList(orderTab(manager, 0), "QD100001,QD100005,QD100006", "QD099001");
        click(manager.getView().findViewById(R.id.date_layout));
        ViewGroup days = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_list);
        assertEquals(7, days.getChildCount());
        days.getChildAt(5).performClick(); // yesterday
        // The reload after picking a day is asynchronous: waiting for an order of that day first
        // keeps the next assertList from reading the old list.
        waitUntil("all orders of yesterday", () -> listText(orderTab(manager, 0)).contains("QD099001"));
        // QD100001 being gone confirms that the list now holds only the picked day's orders.
        assertList(orderTab(manager, 0), "QD099002,QD099003", "QD100001");
        clickText(manager.getView(), "已完成");
        assertList(orderTab(manager, 3), "QD099001,QD099002", "QD099003,QD100005");
        clickText(manager.getView(), "预订单");
        // QD100007 still shows here while yesterday is picked, which is how the test sees that
        // reservations ignore the day filter.
        assertList(orderTab(manager, 5), "QD100007", "QD100001");
    }

    /**
     * Both arguments are comma-separated codes or phrases, matched as substrings of the whole tab
     * text; an empty notShown would always fail, because every text contains the empty string.
     */
    void assertList(OrderFragment tab, String shown, String notShown) {
        String text = listText(tab);
        for (String s : shown.split(",")) {
            assertTrue(s + " in " + text, text.contains(s));
        }
        for (String s : notShown.split(",")) {
            assertFalse(s + " in " + text, text.contains(s));
        }
    }

    /** Accepting a new order from its row moves it to "进行中" on the server and on screen. */
    @Test
    public void acceptOrder() {
        MainActivity main = startMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        clickText(home.getView(), "新订单");
        OrderFragment fresh = orderTab(home, 1);
        clickRow(fresh, "QD100001", R.id.btn_confirm);
        // The server's record is checked first; the two on-screen lists follow it and are polled
        // separately below.
        waitUntil("order accepted on the server", () -> order("QD100001").getIntValue("orderStatus") == 5);
        // The same tab instance is polled, so this passes only once that tab refreshes itself
        // after the accept.
        waitUntil("new list without the order", () -> !listText(fresh).contains("QD100001"));
        clickText(home.getView(), "进行中");
        waitUntil("order in progress on screen", () -> listText(orderTab(home, 2)).contains("QD100001"));
    }

    /** Refusing with a reason from the bottom menu moves the order to the refunds with that reason. */
    @Test
    public void refuseOrder() {
        MainActivity main = startMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        clickText(home.getView(), "新订单");
        clickRow(orderTab(home, 1), "QD100002", R.id.btn_refuse);
        clickMenuItem(main, "商品无货");
        // Status 10 and the refundMemo below are both written by the refusal request, the memo
        // carrying the menu item that was tapped.
        waitUntil("order refused on the server", () -> order("QD100002").getIntValue("orderStatus") == 10);
        assertEquals("商品无货", order("QD100002").getString("refundMemo"));
        clickText(home.getView(), "退款");
        // The refund row prints its reason after the label, which shows the memo made the round
        // trip back into the list.
        waitUntil("refund shown with its reason", () -> listText(orderTab(home, 4)).contains("退款原因: 商品无货"));
        assertTrue(listText(orderTab(home, 4)).contains("QD100002"));
    }

    /** A pushed new order speaks, pops up the order dialog, and accepting from it works. */
    @Test
    public void newOrderAlertByPush() {
        // Players are added by the create listener while the waitUntil lambda streams over the
        // list, so a copy-on-write list keeps that iteration from failing.
        List<ShadowMediaPlayer> voices = new CopyOnWriteArrayList<>();
        // Every data source reports a 300 ms clip with no preparation delay, so the shadow player
        // can prepare and play whatever sound the alert uses.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> voices.add(shadow));
        MainActivity main = startMain();
        String code = backend.newOrder(1001).getString("orderCode");
        push(9, 1, code);
        waitUntil("order dialog", () -> dialog(main, OrderTipDialog.class) != null);
        // Any of these three states counts, because a 300 ms clip may already have finished or
        // been released by the time the condition is polled.
        waitUntil("the alert speaks", () -> voices.stream().anyMatch(v -> v.getState() == ShadowMediaPlayer.State.STARTED
                || v.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED || v.getState() == ShadowMediaPlayer.State.END));
        Fragment dialog = dialog(main, OrderTipDialog.class);
        assertTrue(String.join("|", texts(dialog.getView())).contains(code));
        click(dialog.getView().findViewById(R.id.tv_confirm));
        waitUntil("pushed order accepted", () -> order(code).getIntValue("orderStatus") == 5);
    }

    /** Search by customer phone or order number, then call the customer or open the map from a result. */
    @Test
    public void searchOrders() {
        MainActivity main = startMain();
        // With CALL_PHONE granted, the call below can start an ACTION_CALL intent instead of
        // stopping at a permission check.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        clickText(main.getWindow().getDecorView(), "订单管理");
        fragment(main, OrderManagerFragment.class).getView().findViewById(R.id.et_search).performClick();
        SearchActivity search = launch(SearchActivity.class, nextStarted(main));
        // A phone search lists every order of that customer across days, here QD100002, QD100005
        // and QD099001, and leaves out QD100001, which belongs to another phone.
        String found = search(search, "13900139002", "QD100002");
        assertTrue(found, found.contains("QD100005") && found.contains("QD099001"));
        assertFalse(found, found.contains("QD100001"));
        found = search(search, "QD100001", "QD100001");
        assertFalse(found, found.contains("QD100002"));

        clickRow(search, "QD100001", R.id.btn_call_user);
        AlterDialog call = dialog(search, AlterDialog.class);
        assertTrue(String.join("|", texts(call.getView())).contains("13900139001"));
        // Confirming the call dialog starts the dial intent captured next, with the customer's
        // number as a tel: URI.
        call.getView().findViewById(R.id.tv_confirm).performClick();
        Intent dial = nextStarted(search);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900139001", dial.getDataString());

        clickRow(search, "QD100001", R.id.btn_user_map);
        Intent map = nextStarted(search);
        assertEquals(MapCenterActivity.class.getName(), map.getComponent().getClassName());
        // The map is opened with the whole order serialized in the orderBean extra; type 1 is what
        // this button sends.
        assertEquals(1, map.getIntExtra("type", 0));
        assertTrue(map.getStringExtra("orderBean").contains("QD100001"));
    }

    /** The rider of an order in delivery shows on the map, and the marker follows the rider's position. */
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
        // Advancing the main looper clock by 2 s lets the map's scheduled poll run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("marker at the rider's new place", () -> tencentMap.getMarkers().stream()
                .anyMatch(m -> Math.abs(m.getPosition().getLatitude() - 36.67) < 1e-6));
        for (int tick = 0; tick < 2; tick++) { // later polls move the rider's marker and add none
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Idling after each clock step lets that poll's request and its marker update finish
            // before the next step.
            idle();
        }
        assertEquals(2, tencentMap.getMarkers().size());
    }
}
