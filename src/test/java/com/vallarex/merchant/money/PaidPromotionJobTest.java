/*
 * Robolectric tests that drive the merchant app's promotion screens and check both the screens and
 * the shared backend's "ads" and "payments" state. Each test gets to its screen through a chain of
 * helpers: openList goes from the main screen to the promotion list, openRelease goes on to the
 * release form, and openPay fills the form and opens the payment screen. Prices are never computed
 * here; the tests wait for the server's figure to appear in total_price after each change.
 * openForResult and returnResult share the lastForResult field, so each picker opened with
 * openForResult must be closed with returnResult before the next one is opened.
 */
package com.vallarex.merchant.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.MarkingActivity;
import com.vallarex.merchant.activity.MerchantAdInfoListActivity;
import com.vallarex.merchant.activity.MoreAreaPickerActivity;
import com.vallarex.merchant.activity.MyAdInfoActivity;
import com.vallarex.merchant.activity.PayAdInfoActivity;
import com.vallarex.merchant.activity.ReleaseMerchantAdInfoActivity;
import com.vallarex.merchant.activity.SelectGoodsActivity;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.SelectPayTypeDialog;
import com.vallarex.merchant.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** My promotions, creating one with its computed price, saving and paying it, one promotion's detail. */
public class PaidPromotionJobTest extends MoneyJobSupport {

    /** Manager tab → 门店推广 → 我的推送 lists the shop's promotions with their states. */
    @Test
    public void listMyPromotions() {
        // Every call starts again from the main screen, so the list loads the backend's current
        // ads rather than an earlier copy.
        MerchantAdInfoListActivity list = openList();
        waitForText(list, "坚果礼盒限时优惠");
        String shown = screenText(list);
        assertTrue(shown, shown.contains("薯片第二件半价"));
        // The list order is checked by the two titles' positions in the joined screen text, not by
        // the adapter's positions.
        assertTrue(shown, shown.indexOf("薯片第二件半价") < shown.indexOf("坚果礼盒限时优惠"));
        assertTrue(shown, shown.contains("未支付"));
        assertTrue(shown, shown.contains("已发布"));
    }

    /** Title, two areas (one through 更多), a day option and goods; the price is the server's and follows each change. */
    @Test
    public void createGoodsPromotionWithComputedPrice() {
        ReleaseMerchantAdInfoActivity release = openRelease();
        // the shop's area 历下区 for the default 7 days at 3.00 a day, 10% off
        assertEquals("18.90", text(release, R.id.total_price));
        type(release, R.id.title_edit, "夏日特惠");
        tapText(release, "市中");
        // Adding 市中 at 3.00 a day gives 6.00 × 7 days = 42.00, and 10% off gives 37.80.
        waitUntil("two areas priced", () -> "37.80".equals(text(release, R.id.total_price)));
        tapText(release, "更多");
        // The tap on 更多 must come first, because openForResult takes the next activity started for
        // a result from the release form.
        MoreAreaPickerActivity picker = openForResult(release, MoreAreaPickerActivity.class);
        waitForText(picker, "槐荫区");
        tapText(picker, "槐荫区");
        tap(picker, R.id.cp_submit);
        returnResult(release, picker);
        // 槐荫区 adds 2.00 a day: (3 + 3 + 2) × 7 = 56.00, and 10% off gives 50.40.
        waitUntil("three areas priced", () -> "50.40".equals(text(release, R.id.total_price)));
        tapText(release, "15天");
        // The same three areas for 15 days cost 8.00 × 15 = 120.00, so the asserted 102.00 is 15%
        // off.
        waitUntil("15 days priced", () -> "102.00".equals(text(release, R.id.total_price)));
        pickGoods(release, "原味薯片");
        tap(release, R.id.next_pay);
        PayAdInfoActivity pay = open(release, PayAdInfoActivity.class);
        // The form stays open behind the payment screen, so it can take the payment's result.
        assertFalse("the form waits for the payment's result", release.isFinishing());
        assertEquals("102.00", text(pay, R.id.total_price));
        String shown = screenText(pay);
        assertTrue(shown, shown.contains("15天") && shown.contains("槐荫区") && shown.contains("原味薯片"));
    }


    /** Paying saves the promotion on the server unpaid; WeChat isn't on the phone, so the payment fails and its detail shows it unpaid. */
    @Test
    public void saveAndPayLeavesPromotionUnpaid() {
        PayAdInfoActivity pay = openPay("夏日特惠");
        // The count is taken before paying, so the assertion below proves exactly one ad was
        // added.
        int before = backend.list("ads").size();
        tap(pay, R.id.pay_button);
        waitUntil("payment answered", pay::isFinishing);
        assertEquals("支付失败", toast());
        // The ad is saved even though the payment fails.
        assertEquals(before + 1, backend.list("ads").size());
        JSONObject ad = lastAd();
        assertEquals("夏日特惠", ad.getString("title"));
        // The new ad keeps ifPay 0 and has exactly one payment record, whose payStatus is 1.
        assertEquals(0, ad.getIntValue("ifPay"));
        assertEquals(1, paymentsOf(ad).size());
        assertEquals(1, paymentsOf(ad).get(0).getIntValue("payStatus"));
        // The detail screen is started by the payment screen after it finishes, and it loads the
        // ad just saved.
        MyAdInfoActivity detail = open(pay, MyAdInfoActivity.class);
        waitForText(detail, "未支付");
        assertTrue(detail.findViewById(R.id.pay_button).isShown());
        assertTrue(screenText(detail).contains("夏日特惠"));
    }

    /** One unpaid promotion: pay later fails and leaves it unpaid; deleting it removes it from the server and the list. */
    @Test
    public void viewPayLaterAndDeletePromotion() {
        MerchantAdInfoListActivity list = openList();
        waitForText(list, "薯片第二件半价");
        tapText(list, "薯片第二件半价");
        MyAdInfoActivity detail = open(list, MyAdInfoActivity.class);
        waitForText(detail, "未支付");
        // The label and the amount are neighbouring pieces of the screen text, which is why the
        // expected string has a separator between them.
        assertTrue(screenText(detail), screenText(detail).contains("总计：|9.00元"));
        tap(detail, R.id.pay_button);
        DialogFragment payType = shown(detail, SelectPayTypeDialog.class);
        payType.getView().findViewById(R.id.pay_submit_layout).performClick();
        waitUntil("payment answered", () -> "支付失败".equals(toast()));
        // The test treats infoId 2 as the promotion it tapped; a failed pay-later must leave its
        // ifPay at 0.
        assertEquals(0, ad(2).getIntValue("ifPay"));

        // Deleting goes through AlterDialog, and only its confirm button sends the delete.
        tap(detail, R.id.delete_button);
        DialogFragment confirm = shown(detail, AlterDialog.class);
        confirm.getView().findViewById(R.id.tv_confirm).performClick();
        waitUntil("deleted", detail::isFinishing);
        assertEquals("删除成功", toast());
        // ad returns null once no ad with that id is left in the backend.
        assertNull(ad(2));
        // The list behind the detail refreshes after the detail finishes, so this waits instead of
        // asserting at once.
        waitUntil("row removed", () -> !screenText(list).contains("薯片第二件半价"));
        assertTrue(screenText(list).contains("坚果礼盒限时优惠"));
    }

    /** A published promotion offers sharing; without WeChat the share dialog says so. */
    @Test
    public void sharePublishedPromotion() {
        MerchantAdInfoListActivity list = openList();
        waitForText(list, "坚果礼盒限时优惠");
        tapText(list, "坚果礼盒限时优惠");
        MyAdInfoActivity detail = open(list, MyAdInfoActivity.class);
        waitForText(detail, "已发布");
        // The pay button is hidden for a promotion that is already published.
        assertFalse(detail.findViewById(R.id.pay_button).isShown());
        tap(detail, R.id.share_button);
        DialogFragment share = shown(detail, ShareDialog.class);
        assertNotNull(share);
        share.getView().findViewById(R.id.share_weixin).performClick();
        assertEquals("未安装微信，无法分享", toast());
    }

    // ------------------------------------------------------------------ rules and error paths

    /** The release checks, in the code's order: no title, no goods; nothing is saved. */
    @Test
    public void releaseChecksTitleAndGoods() {
        ReleaseMerchantAdInfoActivity release = openRelease();
        tap(release, R.id.next_pay);
        // The title is checked before the goods, so with both missing only the title message
        // shows.
        assertEquals("标题不能为空", toast());
        type(release, R.id.title_edit, "夏日特惠");
        tap(release, R.id.next_pay);
        assertEquals("请选择商品", toast());
        // Neither failed check starts the payment screen.
        assertNull(nextStarted(release));
    }

    /** Area and day rules: the server's default day is the one shown chosen, the last area can't be dropped, at most six, each change reprices. */
    @Test
    public void areaAndDaySelectionRulesAndRecomputedPrice() {
        ReleaseMerchantAdInfoActivity release = openRelease();
        // The base_title colour marks the chosen day option, so 7天 being in that colour shows the
        // server's default day was applied.
        int chosen = release.getColor(R.color.base_title);
        assertEquals(chosen, withText(release, "7天").getCurrentTextColor());
        assertFalse(chosen == withText(release, "3天").getCurrentTextColor());
        // 历下 is the shop's own and only chosen area, so tapping it cannot drop it and the price
        // stays at 18.90.
        tapText(release, "历下");
        assertEquals("18.90", text(release, R.id.total_price));
        for (String area : new String[]{"市中", "槐荫", "天桥", "历城", "市南"}) {
            tapText(release, area);
        }
        // (3+3+2+2+2+4) yuan a day, 7 days, 10% off
        waitUntil("six areas priced", () -> "100.80".equals(text(release, R.id.total_price)));
        // A seventh area is refused with a message, and the six-area price is kept.
        tapText(release, "市北");
        assertEquals("最多只能选择6地区", toast());
        tapText(release, "市南");
        // Dropping 市南 at 4.00 a day leaves 12.00 × 7 = 84.00, and 10% off gives 75.60.
        waitUntil("市南 dropped", () -> "75.60".equals(text(release, R.id.total_price)));
        tapText(release, "3天");
        // no discount under 7 days
        waitUntil("3 days priced", () -> "36.00".equals(text(release, R.id.total_price)));
    }

    /** Alipay: the billing stand-in answers unpaid; the promotion stays unpaid and its detail opens. */
    @Test
    public void alipayFailsAndPromotionStaysUnpaid() {
        PayAdInfoActivity pay = openPay("周末特惠");
        // Choosing ali_layout before paying is what makes the payment record's payChannel 2, as
        // checked below.
        tap(pay, R.id.ali_layout);
        tap(pay, R.id.pay_button);
        waitUntil("payment answered", pay::isFinishing);
        assertEquals("支付失败", toast());
        JSONObject ad = lastAd();
        assertEquals(0, ad.getIntValue("ifPay"));
        assertEquals(2, paymentsOf(ad).get(0).getIntValue("payChannel"));
        // After the failure the payment screen starts the next screen with the new ad's infoId in
        // the "dataId" extra.
        assertEquals(ad.getString("infoId"), nextStarted(pay).getStringExtra("dataId"));
    }

    // ------------------------------------------------------------------ helpers

    private PayAdInfoActivity openPay(String title) {
        ReleaseMerchantAdInfoActivity release = openRelease();
        type(release, R.id.title_edit, title);
        pickGoods(release, "原味薯片");
        tap(release, R.id.next_pay);
        return open(release, PayAdInfoActivity.class);
    }

    /**
     * This walks the backend's ads in order and returns the first one whose infoId matches, or
     * null when there is none; the deletion test relies on that null.
     */
    private JSONObject ad(int infoId) {
        for (Object o : backend.list("ads")) {
            if (((JSONObject) o).getIntValue("infoId") == infoId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * This relies on a newly saved ad being appended at the end of "ads"; on an empty list, index
     * −1 throws.
     */
    private JSONObject lastAd() {
        JSONArray ads = backend.list("ads");
        return ads.getJSONObject(ads.size() - 1);
    }

    /**
     * This collects every payment whose infoId matches the ad's, comparing the two as strings.
     * When the backend state has no "payments" array, the null check in the loop condition returns
     * an empty list.
     */
    private List<JSONObject> paymentsOf(JSONObject ad) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray payments = backend.state().getJSONArray("payments");
        for (int i = 0; payments != null && i < payments.size(); i++) {
            if (ad.getString("infoId").equals(payments.getJSONObject(i).getString("infoId"))) {
                out.add(payments.getJSONObject(i));
            }
        }
        return out;
    }

    /**
     * The path is: main screen, then the 商铺经营 tab, then market_layout for the marketing screen,
     * then market_goods_layout for the promotion list.
     */
    private MerchantAdInfoListActivity openList() {
        MainActivity main = openMain();
        tapText(main, "商铺经营");
        MarkingActivity marking = follow(main, R.id.market_layout, MarkingActivity.class);
        return follow(marking, R.id.market_goods_layout, MerchantAdInfoListActivity.class);
    }

    private ReleaseMerchantAdInfoActivity openRelease() {
        MerchantAdInfoListActivity list = openList();
        tapText(list, "发布推送");
        ReleaseMerchantAdInfoActivity release = open(list, ReleaseMerchantAdInfoActivity.class);
        // This waits for the server's first price, so that the callers' price assertions never
        // read an empty field.
        waitUntil("first price", () -> !text(release, R.id.total_price).isEmpty());
        return release;
    }

    private void pickGoods(ReleaseMerchantAdInfoActivity release, String name) {
        // default_layout starts the goods picker for a result; returnResult then hands the chosen
        // goods back to the form.
        tap(release, R.id.default_layout);
        SelectGoodsActivity select = openForResult(release, SelectGoodsActivity.class);
        waitForText(select, name);
        tapText(select, name);
        tap(select, R.id.btn_confirm);
        returnResult(release, select);
    }

    /**
     * This holds the intent of the last activity started for a result. returnResult answers that
     * request, so calling openForResult twice before returnResult would lose the first request.
     */
    private Intent lastForResult;

    private <T extends Activity> T openForResult(Activity from, Class<T> expected) {
        // This takes the next pending start-for-result off the shadow, so it must be read right
        // after the tap that caused it.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result from " + from.getClass().getSimpleName() + "; toast: " + toast(), next);
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        lastForResult = next.intent;
        // The child is launched with the very intent the parent sent, so any extras it reads are
        // the ones the parent put in.
        return launch(expected, next.intent);
    }

    private void returnResult(Activity to, Activity child) {
        // The child must already have finished, which is when its result code and data are final.
        assertTrue(child.isFinishing());
        // The result is delivered to the parent as the answer to lastForResult's request.
        shadowOf(to).receiveResult(lastForResult, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // idle runs the work the parent posts while handling the result, such as asking the server
        // for a new price.
        idle();
    }
}
