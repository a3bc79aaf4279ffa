/*
 * Exercises the shop's promotion screens: flash sales listed by state, creating and deleting one,
 * and spend-threshold reduction tiers. Each case is checked both on screen and in the test
 * backend's records. discounts and seckills walk from the main screen's manager tab to the
 * promotion hub and its flash-sale list. tabs reads the text of each created list fragment, so one
 * assertion can check what every tab holds. Creation flows pass results between screens with
 * followForResult and giveBack, and pickTime accepts whatever time a picker offers. Amounts typed
 * in yuan are expected in fen on the backend, so 2.5 becomes 250 and 满40减5 becomes achieve 4000
 * with reduction 500.
 */
package com.vallarex.merchant.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.merchant.R;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.activity.DiscountSettingActivity;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.MerchantReductionActivity;
import com.vallarex.merchant.activity.MyMerchantSeckillActivity;
import com.vallarex.merchant.activity.ReleaseSeckillActivity;
import com.vallarex.merchant.activity.SelectGoodsActivity;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.ReducitonDialog;
import com.vallarex.merchant.fragment.MerchantSeckillListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Flash sales by state, a new flash sale, spend-threshold reductions. */
public class PromotionJobTest extends ShopTestBase {

    /** Manager tab → 优惠活动 (活动配置). */
    DiscountSettingActivity discounts() {
        MainActivity main = mainOnTab("商铺经营");
        // The promotion hub is opened from the main screen's merchant-activity row, then followed
        // as the next started screen.
        press(main, R.id.merchant_activity_layout);
        return follow(main, DiscountSettingActivity.class);
    }

    /**
     * Opens the flash-sale list from the promotion hub, so each call starts again from the main
     * screen.
     */
    MyMerchantSeckillActivity seckills() {
        DiscountSettingActivity d = discounts();
        press(d, R.id.seckill_layout);
        return follow(d, MyMerchantSeckillActivity.class);
    }

    /** What each of the three tabs lists, in tab order. */
    static List<String> tabs(MyMerchantSeckillActivity a) {
        List<String> out = new ArrayList<>();
        // Fragments come back in the fragment manager's order, which the tests read as tab order.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only list fragments with a created view are read, so a tab never built adds nothing
            // and the result can be shorter than three.
            if (f instanceof MerchantSeckillListFragment && f.getView() != null) {
                // Each fragment's texts are joined with pipes into one string per tab.
                out.add(String.join("|", texts(f.getView())));
            }
        }
        return out;
    }

    @Test
    public void flashSalesByStateAndDeleteOne() {
        MyMerchantSeckillActivity sk = seckills();
        // The last tab is selected first so that its list also has a view for tabs() to read.
        tap(sk, "已结束");
        List<String> tabs = tabs(sk);
        assertEquals(3, tabs.size());
        // Tab 0 lists sales not yet started, tab 1 running ones with time left, and tab 2 ended
        // ones with their end time.
        assertTrue(tabs.get(0), tabs.get(0).contains("可乐 330ml") && !tabs.get(0).contains("薯片"));
        assertTrue(tabs.get(1), tabs.get(1).contains("原味薯片") && tabs.get(1).contains("剩余时间:"));
        assertTrue(tabs.get(2), tabs.get(2).contains("抽纸 3包") && tabs.get(2).contains("结束时间:"));

        tap(sk, "未开始");
        // After selecting 未开始, the first fragment is that tab's list, and its delete button
        // belongs to the first sale shown.
        Fragment first = sk.getSupportFragmentManager().getFragments().get(0);
        press(first.getView().findViewById(R.id.img_delete));
        View confirm = dialog(sk, AlterDialog.class);
        assertTrue(String.join("|", texts(confirm)).contains("确认删除该秒杀?"));
        press(confirm.findViewById(R.id.tv_confirm));
        waitUntil("deleted", () -> "删除成功".equals(toast()));
        // Only goods ids 1 and 3 remain, so the cola's sale is gone. Spaces are stripped because
        // List.toString prints "[1, 3]".
        assertEquals("[1,3]", backend.list("seckills").stream().map(o -> ((JSONObject) o).get("goodsId")).collect(Collectors.toList()).toString().replace(" ", ""));
        assertFalse(tabs(sk).get(0).contains("可乐"));
    }

    /**
     * Creating a flash sale for the cola: the release screen opens for a result, and its goods
     * field opens the goods picker, also for a result.
     */
    @Test
    public void flashSaleForAPickedGoodsItem() {
        MyMerchantSeckillActivity sk = seckills();
        press(sk, R.id.head_function);
        ReleaseSeckillActivity release = followForResult(sk, ReleaseSeckillActivity.class);
        press(release, R.id.goods_layout);
        SelectGoodsActivity picker = followForResult(release, SelectGoodsActivity.class);
        waitUntil("goods listed", () -> find(picker.getWindow().getDecorView(), "可乐 330ml") != null);
        tap(picker, "可乐 330ml");
        press(picker, R.id.btn_confirm);
        // giveBack hands the picker's result to the release screen, which then shows the picked
        // goods and price.
        giveBack(picker, release);
        // The price is split across views, so 3.50 reads as "3|.50" in the joined screen text.
        assertTrue(screenText(release), screenText(release).contains("可乐 330ml|￥|3|.50"));

        type(release.getWindow().getDecorView(), R.id.goods_price_edit, "2.5");
        type(release.getWindow().getDecorView(), R.id.count_edit, "30");
        pickTime(release, R.id.start_layout);
        pickTime(release, R.id.end_layout);
        // All fields are set, so the screen saves and closes itself.
        press(release, R.id.btn_add);
        waitUntil("saved", release::isFinishing);
        giveBack(release, sk);

        // Index 3 is the record added after the three existing flash sales.
        JSONObject saved = backend.list("seckills").getJSONObject(3);
        assertEquals(2, saved.getIntValue("goodsId"));
        // 2.5 yuan is kept as 250 fen.
        assertEquals(250, saved.getIntValue("price"));
        assertEquals(30, saved.getIntValue("maxCount"));
        assertTrue(saved.getLongValue("startDt") > System.currentTimeMillis());
        // Accepting both offered times gives an end two minutes after the start, as this expects.
        assertEquals(2 * 60_000L, saved.getLongValue("endDt") - saved.getLongValue("startDt"));
        // Splitting on the name with limit -1 keeps trailing empties, so length 3 means the cola
        // appears exactly twice: its earlier sale and the new one.
        waitUntil("listed under 未开始", () -> tabs(sk).get(0).split("可乐 330ml", -1).length == 3);
    }

    /** Opens the time picker of the field and confirms the time it offers. */
    void pickTime(ReleaseSeckillActivity a, int field) {
        press(a, field);
        // The picker is taken as the most recently shown dialog, so this must run right after
        // pressing the field.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.widget_dp_confirm));
    }

    @Test
    public void spendThresholdReductions() {
        DiscountSettingActivity d = discounts();
        press(d, R.id.reduction_layout);
        MerchantReductionActivity red = follow(d, MerchantReductionActivity.class);
        assertTrue(screenText(red), screenText(red).contains("满30减3|满50减8"));
        // The save button stays hidden until a tier changes.
        assertFalse(red.findViewById(R.id.save_layout).isShown());

        press(red, R.id.add_layout);
        View add = dialog(red, ReducitonDialog.class);
        type(add, R.id.achieve_edit, "100");
        type(add, R.id.reduction_edit, "15");
        press(add.findViewById(R.id.tv_confirm));
        // Tapping a tier opens the same dialog filled with it, and confirming replaces that tier
        // in place.
        tap(red, "满30减3");
        View edit = dialog(red, ReducitonDialog.class);
        type(edit, R.id.achieve_edit, "40");
        type(edit, R.id.reduction_edit, "5");
        press(edit.findViewById(R.id.tv_confirm));
        tap(red, "满50减8");
        press(dialog(red, ReducitonDialog.class).findViewById(R.id.btn_delete));
        // Edited tiers keep their place and new ones go at the end, giving 40 then 100.
        assertTrue(screenText(red), screenText(red).contains("满40减5|满100减15"));

        press(red, R.id.save_layout);
        // The deleted tier's 8 yuan is stored as 800 fen, so its absence from the saved JSON shows
        // the save has landed.
        waitUntil("saved", () -> !backend.list("merchants").getJSONObject(0).getJSONArray("lstReduction").toJSONString().contains("800"));
        assertEquals("[{\"achieve\":4000,\"reduction\":500},{\"achieve\":10000,\"reduction\":1500}]",
                backend.list("merchants").getJSONObject(0).getJSONArray("lstReduction").toJSONString().replaceAll(",\"memo\":\"[^\"]*\"", ""));
        // The app's cached merchant info is updated too, not only the backend.
        assertEquals(2, VallarexApp.getMerchantInfo().getLstReduction().size());
    }

    @Test
    public void flashSaleChecksInTheCodesOrder() {
        // the crisps' flash sale runs for three more days
        backend.list("seckills").getJSONObject(0).put("endDt", System.currentTimeMillis() + 3 * 24 * 3600_000L);
        // Opened directly with no intent, so no goods are set and the first check fails on the
        // goods.
        ReleaseSeckillActivity release = open(ReleaseSeckillActivity.class, null);
        View root = release.getWindow().getDecorView();
        press(release, R.id.btn_add);
        assertEquals("请选择商品", toast());
        press(release, R.id.goods_layout);
        SelectGoodsActivity picker = followForResult(release, SelectGoodsActivity.class);
        waitUntil("goods listed", () -> find(picker.getWindow().getDecorView(), "原味薯片") != null);
        tap(picker, "原味薯片"); // 8.50, on discount at 6.90, 120 in stock
        press(picker, R.id.btn_confirm);
        giveBack(picker, release);

        // Each row holds the typed price, the typed count and the toast expected. The screen stops
        // at its first failing check, so each row repairs one field and meets the next check.
        String[][] steps = {
                {"", "", "请输入秒杀价格"},
                {"6.9", "", "秒杀价格应小于商品价格"}, // the discount, not the price, is the ceiling
                {"6.5", "", "请输入秒杀商品数量"},
                {"6.5", "121", "秒杀数量应小于商品总数量"},
                {"6.5", "120", "请输入开始时间"}};
        for (String[] step : steps) {
            type(root, R.id.goods_price_edit, step[0]);
            type(root, R.id.count_edit, step[1]);
            press(release, R.id.btn_add);
            assertEquals(step[2], toast());
        }
        pickTime(release, R.id.start_layout);
        press(release, R.id.btn_add);
        assertEquals("请输入结束时间", toast());
        pickTime(release, R.id.end_layout);
        press(release, R.id.start_layout); // a later start: the next day
        Dialog start = ShadowDialog.getLatestDialog();
        NumberPicker day = start.findViewById(R.id.widget_dp_day);
        // Moving the day wheel one step puts the start after the end already chosen.
        scroll(day, day.getValue() + 1);
        press(start.findViewById(R.id.widget_dp_confirm));
        press(release, R.id.btn_add);
        assertEquals("开始时间应小于结束时间", toast());

        // Picking the end again after the later start makes the times valid, leaving only the
        // server's overlap check.
        pickTime(release, R.id.end_layout);
        press(release, R.id.btn_add); // the server refuses: this goods is already on sale then
        waitUntil("refused", () -> "该商品在此时间段已有秒杀".equals(toast()));
        assertFalse(release.isFinishing());
        // Still three flash sales: the refused one was not stored.
        assertEquals(3, backend.list("seckills").size());
    }

    @Test
    public void goodsPickerShowsLoadFailure() {
        ReleaseSeckillActivity release = open(ReleaseSeckillActivity.class, null);
        press(release, R.id.goods_layout);
        SelectGoodsActivity picker = followForResult(release, SelectGoodsActivity.class);
        waitUntil("goods listed", () -> find(picker.getWindow().getDecorView(), "原味薯片") != null);
        // The first load has succeeded; stopping the backend makes the next category load fail.
        backend.stop();
        // Switching category triggers a new load, which fails and shows the retry text.
        tap(picker, "日用百货");
        waitUntil("the error state", () -> find(picker.getWindow().getDecorView(), "加载失败，点击重试") != null);
    }

    @Test
    public void reductionTiersAreUniqueAndAtMostFive() {
        // Starts from the existing tiers 满30减3 and 满50减8, opened directly.
        MerchantReductionActivity red = open(MerchantReductionActivity.class, null);
        // Each row gives the threshold, the reduction and the toast expected, or null when the
        // tier is accepted. 30 is already a threshold, and a reduction of 20 equals its threshold
        // of 20, so both are refused.
        String[][] tiers = {{"30", "5", "该满减金额已经存在"}, {"20", "20", "减免金额应小于满足金额"},
                {"20", "2", null}, {"80", "12", null}, {"100", "20", null}};
        for (String[] tier : tiers) {
            press(red, R.id.add_layout);
            View add = dialog(red, ReducitonDialog.class);
            type(add, R.id.achieve_edit, tier[0]);
            type(add, R.id.reduction_edit, tier[1]);
            press(add.findViewById(R.id.tv_confirm));
            // Accepted tiers show no toast, so none is checked.
            if (tier[2] != null) {
                assertEquals(tier[2], toast());
            }
        }
        // With two existing and three accepted tiers the list holds five, and a sixth add is
        // refused before any dialog opens.
        press(red, R.id.add_layout);
        assertEquals("最多增加5条优惠", toast());
        // Tiers are listed in the order added, not by threshold.
        assertTrue(screenText(red), screenText(red).contains("满30减3|满50减8|满20减2|满80减12|满100减20"));
        press(red, R.id.save_layout);
        waitUntil("saved", () -> backend.list("merchants").getJSONObject(0).getJSONArray("lstReduction").size() == 5);
    }
}
