/*
 * Robolectric tests for buying the proxy-goods service, viewing and paying the proxy order, and
 * sharing the mini-program poster. Most tests open the order screen through openProxyOrder and
 * then check both the screen and the backend's "proxyOrders". Tests that need a particular order
 * state change "proxyOrders" before the screen is opened, because the screen loads the order when
 * it opens.
 */
package com.vallarex.merchant.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.QdGoodsProxyInfoActivity;
import com.vallarex.merchant.activity.ReleaseQdGoodsProxyActivity;
import com.vallarex.merchant.activity.ShareMpActivity;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.SelectPayTypeDialog;
import com.vallarex.merchant.dialog.ShareDialog;

import org.junit.Test;

/** Buying proxy-goods service, the proxy order, the mini-program poster. */
public class ProxyShareJobTest extends MoneyJobSupport {

    /** Tiers and a custom count priced by the server; paying records the order unpaid and its screen shows it. */
    @Test
    public void buyProxyGoodsCountsAndPay() {
        // Emptying the list first means the order screen shows no order, and the purchase below
        // becomes entry 0.
        backend.list("proxyOrders").clear();
        QdGoodsProxyInfoActivity none = openProxyOrder();
        // With no order there is no 未支付 status anywhere on the screen.
        assertTrue(screenText(none), !screenText(none).contains("未支付"));
        tapText(none, "创建订单");
        ReleaseQdGoodsProxyActivity buy = open(none, ReleaseQdGoodsProxyActivity.class);
        waitForText(buy, "自定义");
        // The preselected tier costs 20.00, and the 30-item tier is listed at 57.00.
        assertEquals("20.00", text(buy, R.id.total_price));
        assertTrue(screenText(buy), screenText(buy).contains("30件|57.00|元"));
        tapText(buy, "自定义");
        tap(buy, R.id.add_image);
        // Two taps on add_image bring the custom count to 20, which edit_count confirms below.
        tap(buy, R.id.add_image);
        // 20 at 2.00 each, no discount under 30
        waitUntil("custom count priced", () -> "40.00".equals(text(buy, R.id.total_price)));
        assertEquals("20", text(buy, R.id.edit_count));
        tap(buy, R.id.next_pay);
        // The default channel is submitted straight from the pay-type dialog.
        shown(buy, SelectPayTypeDialog.class).getView().findViewById(R.id.pay_submit_layout).performClick();
        waitUntil("payment answered", buy::isFinishing);
        assertEquals("支付失败", toast());
        JSONObject order = backend.list("proxyOrders").getJSONObject(0);
        assertEquals(20, order.getIntValue("count"));
        // The order's totalPrice is in hundredths of a yuan, so 4000 is the 40.00 shown on the
        // order screen.
        assertEquals(4000, order.getIntValue("totalPrice"));
        assertEquals(1, order.getIntValue("payStatus"));
        // After the failure the buy screen opens the order screen, which must show the new unpaid
        // order.
        QdGoodsProxyInfoActivity shown = open(buy, QdGoodsProxyInfoActivity.class);
        waitForText(shown, "未支付");
        assertEquals("20", text(shown, R.id.user_count));
        assertEquals("40.00", text(shown, R.id.order_total_price));
    }

    /** The paid order can be refunded: it moves to refunding on the server and on screen. */
    @Test
    public void viewProxyOrderAndAskForRefund() {
        QdGoodsProxyInfoActivity info = openProxyOrder();
        waitForText(info, "联系中");
        // The seeded order costs 57.00, the price of the 30-item tier.
        assertEquals("57.00", text(info, R.id.order_total_price));
        // The pay button is hidden for the paid order.
        assertFalse(info.findViewById(R.id.btn_pay).isShown());
        tap(info, R.id.btn_return_price);
        shown(info, AlterDialog.class).getView().findViewById(R.id.tv_confirm).performClick();
        waitForText(info, "退款中");
        // After the refund request the server records status 2, and the refund button is hidden.
        assertEquals(2, backend.list("proxyOrders").getJSONObject(0).getIntValue("status"));
        assertFalse(info.findViewById(R.id.btn_return_price).isShown());
    }

    /** An unpaid order offers payment; Alipay answers unpaid and the order stays unpaid. */
    @Test
    public void payUnpaidProxyOrderFails() {
        // The seeded order is made unpaid before the screen opens, so it loads with the pay button
        // showing.
        backend.list("proxyOrders").getJSONObject(0).put("payStatus", 1);
        QdGoodsProxyInfoActivity info = openProxyOrder();
        waitForText(info, "未支付");
        tap(info, R.id.btn_pay);
        View dialog = shown(info, SelectPayTypeDialog.class).getView();
        // Alipay has to be picked before submitting, because the order records payChannel 2 only
        // for that choice.
        dialog.findViewById(R.id.ali_layout).performClick();
        dialog.findViewById(R.id.pay_submit_layout).performClick();
        waitUntil("payment answered", () -> "支付失败".equals(toast()));
        JSONObject order = backend.list("proxyOrders").getJSONObject(0);
        assertEquals(1, order.getIntValue("payStatus"));
        assertEquals(2, order.getIntValue("payChannel"));
    }

    /** Buying without a contact phone gives the code's message and records nothing. */
    @Test
    public void buyWithoutPhoneIsRefused() {
        QdGoodsProxyInfoActivity info = openProxyOrder();
        waitForText(info, "联系中");
        tapText(info, "创建订单");
        ReleaseQdGoodsProxyActivity buy = open(info, ReleaseQdGoodsProxyActivity.class);
        waitForText(buy, "自定义");
        // Typing an empty string clears the phone number the form filled in, so the phone check is
        // the first one to fail.
        type(buy, R.id.phone_edit, "");
        tap(buy, R.id.next_pay);
        assertEquals("请输入联系方式", toast());
        // The seeded order is still the only one, so the refused purchase sent nothing to the
        // server.
        assertEquals(1, backend.list("proxyOrders").size());
    }

    /** Home → 推荐 → 分享: the server's poster with the shop's code; 换一张 moves on; sharing snapshots the poster. */
    @Test
    public void shareMiniProgramPoster() {
        MainActivity main = openMain();
        ShareMpActivity share = follow(main, R.id.share_mp_layout, ShareMpActivity.class);
        JSONArray pics = backend.list("sharePics");
        // The first poster in the backend's "sharePics" is the one shown first.
        waitForText(share, pics.getJSONObject(0).getString("subTitle"));
        // The poster's title is the first merchant's name.
        assertEquals(backend.list("merchants").getJSONObject(0).getString("merchantName"), text(share, R.id.title));
        // The code image counts as loaded only once the ImageView holds a BitmapDrawable.
        waitUntil("mini-program code", () -> ((ImageView) share.findViewById(R.id.mp_code)).getDrawable() instanceof BitmapDrawable);
        tapText(share, "换一张");
        // 换一张 moves on to the next poster in order.
        waitForText(share, pics.getJSONObject(1).getString("subTitle"));
        tap(share, R.id.share_layout);
        ShareDialog dialog = shown(share, ShareDialog.class);
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.share_circle).performClick();
        assertEquals("未安装微信，无法分享", toast());
    }

    private QdGoodsProxyInfoActivity openProxyOrder() {
        MainActivity main = openMain();
        tapText(main, "个人中心");
        QdGoodsProxyInfoActivity info = follow(main, R.id.qd_goods_layout, QdGoodsProxyInfoActivity.class);
        // idle lets the order screen finish loading before the caller waits for its text.
        idle();
        return info;
    }
}
