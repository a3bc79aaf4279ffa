/*
 * Tests the merchant's goods screens against the backend. They cover browsing by type, publishing
 * with a gallery, camera or web-search picture, editing prices and stock, changing
 * per-colour-and-size stock, and delisting and deleting. Each test opens the goods list and moves
 * into the publish or edit screen. It submits there and waits for that screen to finish. Then it
 * reads the goods record back from the backend by name. After back, the list is checked as well,
 * which shows that returning to it refreshes it.
 */
package com.vallarex.merchant.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.MyMerchantGoodsActivity;
import com.vallarex.merchant.activity.ReleaseGoodsActivity;
import com.vallarex.merchant.activity.ReleaseGoodsAttActivity;
import com.vallarex.merchant.activity.ReleaseGoodsEditActivity;
import com.vallarex.merchant.activity.SelectNetImageActivity;
import com.vallarex.merchant.adapter.SelectImageListAdapter;
import com.vallarex.merchant.widget.listview.CustomListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Browse, publish, pictures, edit, delist and delete goods. */
public class GoodsJobTest extends GoodsTestSupport {

    /** The goods screen lists the server's types; each type shows its own goods. */
    @Test
    public void browseGoodsByType() {
        MyMerchantGoodsActivity goods = openMyGoods();
        CustomListView types = goods.findViewById(R.id.parent_groups_list);
        // The adapter's count includes header and footer views, so they are subtracted before the
        // count is compared with the seeded types.
        assertEquals(backend.list("goodsTypes").size(), types.getAdapter().getCount() - types.getHeaderViewsCount() - types.getFooterViewsCount());
        String shown = screenText(goods);
        assertTrue(shown, shown.contains("零食饮料|便利超市") && shown.contains("可乐 330ml") && shown.contains("原味薯片"));
        // The price digits are split across separate views, so the original price 8.50 appears as
        // "8" and ".50" in separate pieces.
        assertTrue(shown, shown.contains("原价￥|8|.50"));
        // At start only the first type's goods are shown.
        assertFalse(shown, shown.contains("抽纸 3包"));

        tap(goods, "日用百货");
        // Another type's goods load asynchronously, so the test waits for one of them to appear.
        waitUntil("goods of 日用百货", () -> screenText(goods).contains("抽纸 3包"));
        shown = screenText(goods);
        // Items under review and rejected items are listed with their status.
        assertTrue(shown, shown.contains("洗衣液 2kg") && shown.contains("审核中") && shown.contains("帆布袋") && shown.contains("审核不通过"));
        assertFalse(shown, shown.contains("可乐 330ml"));
    }

    /** Publish a goods item with prices, type, stock and a gallery picture; it joins the list. */
    @Test
    public void publishGoods() throws Exception {
        MyMerchantGoodsActivity goods = openMyGoods();
        click(goods.findViewById(R.id.head_function));
        ReleaseGoodsActivity release = open(goods, ReleaseGoodsActivity.class);
        type(release, R.id.goods_name_edit, "桂花糕");
        type(release, R.id.goods_price_edit, "12.5");
        // Prices are typed in yuan and stored in cents: 12.5 becomes 1250, 9.9 becomes 990 and 1
        // becomes 100.
        type(release, R.id.goods_discount_edit, "9.9");
        type(release, R.id.packing_price_edit, "1");
        click(release.findViewById(R.id.txt_goods_type));
        tap(dialog(), "日用百货");
        // The type label shows the parent name and the child name; 日用百货 is stored as type 102.
        assertEquals("便利超市 日用百货", text(release, R.id.txt_goods_type));
        type(release, R.id.goods_count_edit, "20");
        type(release, R.id.edit_content, "软糯香甜");
        pickFromGallery(release, "cake.png");

        click(release.findViewById(R.id.btn_lgoin));
        waitUntil("published", release::isFinishing);
        JSONObject g = goods("桂花糕");
        assertEquals(1250, g.getIntValue("price"));
        assertEquals(990, g.getIntValue("discount"));
        assertEquals(100, g.getIntValue("packingPrice"));
        assertEquals(102, g.getIntValue("typeId"));
        assertEquals(20, g.getIntValue("nums"));
        assertEquals("软糯香甜", g.getString("intro"));
        String pic = g.getJSONArray("lstPic").getString(0);
        // The path in lstPic maps to the uploaded bytes of the gallery file.
        assertEquals("picture cake.png", new String(backend.file(pic), java.nio.charset.StandardCharsets.UTF_8));

        back(release);
        // Back from publishing refreshes the list, which then shows the new item next to the
        // existing ones.
        waitUntil("listed", () -> screenText(goods).contains("桂花糕"));
        assertTrue(screenText(goods).contains("帆布袋"));
    }

    /** The "+" menu opens the camera, the gallery, or a web image search whose pick is published. */
    @Test
    public void picturesFromCameraGalleryAndSearch() throws Exception {
        MyMerchantGoodsActivity goods = openMyGoods();
        click(goods.findViewById(R.id.head_function));
        ReleaseGoodsActivity release = open(goods, ReleaseGoodsActivity.class);
        type(release, R.id.goods_name_edit, "薯片");

        // With the library's static engine cleared, the camera choice has to work without an
        // engine already set.
        PictureSelectionConfig.imageEngine = null; // no picker opened yet, as in a new process
        addPicture(release, "拍照");
        Intent camera = nextStarted(release);
        // Started intents without a component are skipped until the camera activity's explicit
        // intent appears.
        while (camera.getComponent() == null) {
            camera = nextStarted(release);
        }
        assertEquals("com.luck.picture.lib.PictureSelectorCameraEmptyActivity", camera.getComponent().getClassName());
        addPicture(release, "搜索");
        SelectNetImageActivity search = open(release, SelectNetImageActivity.class);
        // The search box is prefilled with the goods name.
        assertEquals("薯片", text(search, R.id.et_search));
        // Results arrive asynchronously, and the grid may not exist until the first ones come.
        waitUntil("results", () -> search.findViewById(R.id.imgGridView) != null
                && ((android.widget.GridView) search.findViewById(R.id.imgGridView)).getChildCount() > 0);
        android.widget.GridView grid = search.findViewById(R.id.imgGridView);
        click(grid.getChildAt(0).findViewById(R.id.img));
        // Selecting one image updates the count on the confirm button.
        assertEquals("已经选择(1)", text(search, R.id.btn_confirm));
        click(search.findViewById(R.id.btn_confirm));
        back(search);

        type(release, R.id.goods_price_edit, "6");
        click(release.findViewById(R.id.txt_goods_type));
        tap(dialog(), "零食饮料");
        type(release, R.id.goods_count_edit, "9");
        click(release.findViewById(R.id.btn_lgoin));
        waitUntil("published", release::isFinishing);
        // The search pick is stored under its existing server name, not as a new upload.
        assertEquals(Arrays.asList("goods-chips.png"), goods("薯片").getJSONArray("lstPic").toJavaList(String.class));
        back(release);

        // on the edit screen, with three pictures: a second search still offers the three left
        tap(goods, "原味薯片");
        ReleaseGoodsEditActivity edit = open(goods, ReleaseGoodsEditActivity.class);
        // Two gallery pictures join the item's existing one, so the edit screen holds three
        // pictures.
        pickFromGallery(edit, "a.png", "b.png");
        addPicture(edit, "搜索");
        SelectNetImageActivity again = open(edit, SelectNetImageActivity.class);
        android.widget.GridView found = again.findViewById(R.id.imgGridView);
        waitUntil("results", () -> found.getAdapter() != null);
        type(again, R.id.et_search, "可乐");
        click(again.findViewById(R.id.iv_search));
        // The adapter is kept so its backing list can be watched for the second search's results.
        SelectImageListAdapter results = (SelectImageListAdapter) found.getAdapter();
        waitUntil("second results", () -> results.getLstImageBean().get(0).getUrl().endsWith("goods-cola.png"));
        // The first cell is built from the adapter itself rather than taken from the grid's
        // children.
        click(results.getView(0, null, found).findViewById(R.id.img));
        assertEquals("已经选择(1)", text(again, R.id.btn_confirm));
        click(again.findViewById(R.id.btn_confirm));
        back(again);
        click(edit.findViewById(R.id.btn_submit));
        confirm();
        waitUntil("resubmitted", edit::isFinishing);
        List<String> pics = goods("原味薯片").getJSONArray("lstPic").toJavaList(String.class);
        // The search picks come first, and the uploaded b.png ends up at index 3.
        assertEquals(Arrays.asList("goods-chips.png", "goods-cola.png"), pics.subList(0, 2));
        assertEquals("picture b.png", new String(backend.file(pics.get(3)), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Edit a goods item's price and resubmit, then change its stock online. */
    @Test
    public void editAndChangeStock() throws Exception {
        MyMerchantGoodsActivity goods = openMyGoods();
        tap(goods, "原味薯片");
        ReleaseGoodsEditActivity edit = open(goods, ReleaseGoodsEditActivity.class);
        // Stored cents are shown with two decimals on the edit screen.
        assertEquals("8.50", text(edit, R.id.goods_price_edit));
        assertEquals("6.90", text(edit, R.id.goods_discount_edit));
        assertEquals("已上架", text(edit, R.id.goods_stat));

        // A stock change is its own request, confirmed by a toast, separate from resubmitting the
        // item.
        click(edit.findViewById(R.id.goods_count_txt));
        answer("150");
        confirm();
        waitUntil("stock updated", () -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(150, goods("原味薯片").getIntValue("nums"));

        type(edit, R.id.goods_discount_edit, "5.5");
        click(edit.findViewById(R.id.btn_submit));
        confirm();
        waitUntil("resubmitted", edit::isFinishing);
        JSONObject g = goods("原味薯片");
        // The price stays 850, the discount 5.5 becomes 550, and the pictures are left untouched.
        assertEquals(850, g.getIntValue("price"));
        assertEquals(550, g.getIntValue("discount"));
        assertEquals(Arrays.asList("goods-chips.png"), g.getJSONArray("lstPic").toJavaList(String.class));
        // The edit screen finishes with result code 2001.
        assertEquals(2001, shadowOf(edit).getResultCode());
        back(edit);
        // The list shows the new discount as its split digits.
        waitUntil("new price shown", () -> screenText(goods).contains("|5|.50"));

        // stock per colour × size, changed on the attribute table of a listed item
        tap(goods, "上衣");
        waitUntil("goods of 上衣", () -> screenText(goods).contains("纯棉T恤"));
        tap(goods, "纯棉T恤");
        edit = open(goods, ReleaseGoodsEditActivity.class);
        click(edit.findViewById(R.id.txt_goods_att));
        ReleaseGoodsAttActivity att = open(edit, ReleaseGoodsAttActivity.class);
        // Tapping the cell at row 0, column 2 opens the count prompt, answered with 12.
        tapCell(att.findViewById(R.id.table), 0, 2);
        answer("12");
        click(att.findViewById(R.id.head_function));
        back(att);
        // Leaving the table asks for confirmation in a dialog with this title.
        assertEquals("更新商品属性", ((android.widget.TextView) dialog().findViewById(R.id.title)).getText().toString());
        confirm();
        // Only the first row changes, to 12; the second keeps its 8.
        waitUntil("stock saved", () -> goods("纯棉T恤").getJSONArray("lstGoodsAtt").getJSONObject(0).getIntValue("count") == 12);
        assertEquals(8, goods("纯棉T恤").getJSONArray("lstGoodsAtt").getJSONObject(1).getIntValue("count"));
    }

    /** Delist one goods item and delete another; the list shows it. */
    @Test
    public void delistAndDelete() {
        MyMerchantGoodsActivity goods = openMyGoods();
        tap(goods, "可乐 330ml");
        ReleaseGoodsEditActivity edit = open(goods, ReleaseGoodsEditActivity.class);
        click(edit.findViewById(R.id.down_button));
        confirm();
        waitUntil("delisted", edit::isFinishing);
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        // Delisting sets ifAudit to 3 on the server.
        assertEquals(3, goods("可乐 330ml").getIntValue("ifAudit"));
        back(edit);
        waitUntil("shown delisted", () -> screenText(goods).contains("已下架"));

        tap(goods, "原味薯片");
        edit = open(goods, ReleaseGoodsEditActivity.class);
        click(edit.findViewById(R.id.delete_button));
        confirm();
        waitUntil("deleted", edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting sets isDelete to 1, and the record can still be found by name, while the list
        // hides it.
        assertEquals(1, goods("原味薯片").getIntValue("isDelete"));
        back(edit);
        waitUntil("gone from the list", () -> !screenText(goods).contains("原味薯片"));
    }
}
