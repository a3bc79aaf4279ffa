/*
 * Runs the goods screens in Robolectric through GoodsTestSupport's helpers: it opens a screen,
 * types and taps as a user would, and then reads toasts, view text, the table data and the
 * backend's stored records. Each test reaches its screen through the app's own navigation, mostly
 * from the merchant goods list. That list is also the path openRelease takes. The release checks
 * test walks the validations in their order, and the other tests cover input filters, the stock
 * table, colours, picture uploads, the picture cap and rotation.
 */
package com.vallarex.merchant.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.qudian.table.core.SmartTable;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.MyMerchantGoodsActivity;
import com.vallarex.merchant.activity.MyMerchantInfoAcitivity;
import com.vallarex.merchant.activity.ReleaseGoodsActivity;
import com.vallarex.merchant.activity.ReleaseGoodsAttActivity;
import com.vallarex.merchant.activity.ReleaseGoodsColorActivity;
import com.vallarex.merchant.activity.ReleaseGoodsEditActivity;
import com.vallarex.merchant.activity.ReleaseGoodsSizeActivity;
import com.vallarex.merchant.activity.SelectNetImageActivity;
import com.vallarex.app.framework.model.ReleaseGoodsAtt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** The rules the goods jobs rest on: the release checks, the stock table, colours, pictures. */
public class GoodsRulesTest extends GoodsTestSupport {

    /**
     * The release screen opens from the goods list's header button, the same way a user reaches
     * it.
     */
    ReleaseGoodsActivity openRelease() {
        MyMerchantGoodsActivity goods = openMyGoods();
        click(goods.findViewById(R.id.head_function));
        return open(goods, ReleaseGoodsActivity.class);
    }

    void submitShows(ReleaseGoodsActivity release, String message) {
        click(release.findViewById(R.id.btn_lgoin));
        // Compares against the latest toast, so each call checks the message raised by this submit
        // tap.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Each field's check gives its message in turn, and nothing reaches the server. */
    @Test
    public void releaseChecks() throws Exception {
        ReleaseGoodsActivity release = openRelease();
        int before = backend.list("goods").size();
        // Each step fixes the previous failure so the next check in order shows up, which proves
        // the order in which the checks run.
        submitShows(release, "商品名称不能为空");
        type(release, R.id.goods_name_edit, "桂花糕");
        submitShows(release, "商品价格不能为空");
        type(release, R.id.goods_price_edit, "0");
        submitShows(release, "商品价格应大于0");
        type(release, R.id.goods_price_edit, "10");
        // A discount equal to the price, 10, is rejected, and so is 0 on the next step.
        type(release, R.id.goods_discount_edit, "10");
        submitShows(release, "折扣价格应小于商品价格");
        type(release, R.id.goods_discount_edit, "0");
        submitShows(release, "商品折扣价应大于0");
        type(release, R.id.goods_discount_edit, "8");
        submitShows(release, "请选择商品分类");
        click(release.findViewById(R.id.txt_goods_type));
        tap(dialog(), "日用百货");
        // A packing price of 10 equals the price and is rejected; 8 equals the discount price and
        // is rejected too; 1 passes both.
        type(release, R.id.packing_price_edit, "10");
        submitShows(release, "包装价格不能大于商品价格");
        type(release, R.id.packing_price_edit, "8");
        submitShows(release, "包装价格不能大于商品折扣价格");
        type(release, R.id.packing_price_edit, "1");
        submitShows(release, "商品数量不能为空");
        type(release, R.id.goods_count_edit, "0");
        submitShows(release, "商品数量不能小于1");
        type(release, R.id.goods_count_edit, "5");
        submitShows(release, "请上传商品图片");
        click(release.findViewById(R.id.txt_goods_type));
        // After switching to a clothing type, the attribute message shows even though no picture
        // has been added yet.
        tap(dialog(), "服装鞋帽");
        tap(dialog(), "上衣");
        submitShows(release, "请添加商品属性");
        // The goods count on the backend is unchanged, so no failed submit reached the server.
        assertEquals(before, backend.list("goods").size());
    }

    /** Prices keep two decimals, "." becomes "0.", a leading zero takes only a dot; the intro counts down. */
    @Test
    public void priceInputRules() {
        ReleaseGoodsActivity release = openRelease();
        // The extra decimal is cut off rather than rounded: 12.345 becomes 12.34.
        type(release, R.id.goods_price_edit, "12.345");
        assertEquals("12.34", text(release, R.id.goods_price_edit));
        type(release, R.id.goods_discount_edit, ".");
        assertEquals("0.", text(release, R.id.goods_discount_edit));
        type(release, R.id.packing_price_edit, "05");
        assertEquals("0", text(release, R.id.packing_price_edit));
        type(release, R.id.edit_content, "软糯香甜");
        // Four characters typed leave 996, so the counter starts from 1000.
        assertEquals("996", text(release, R.id.text_num));
    }

    @SuppressWarnings("unchecked")
    static List<ReleaseGoodsAtt> rows(ReleaseGoodsAttActivity att) {
        // Reads the list that backs the SmartTable, which gives the row order the table shows.
        return (List<ReleaseGoodsAtt>) ((SmartTable<ReleaseGoodsAtt>) att.findViewById(R.id.table)).getTableData().getT();
    }

    /** The stock table: a second count for the same colour × size replaces it; cells edit and delete rows. */
    @Test
    public void stockTableCells() throws Exception {
        // Two colours with size M selected give the red and white combinations.
        ReleaseGoodsSizeActivity sizes = openSizes("红色", "白色");
        tap(sizes.findViewById(R.id.customGridView), "M");
        click(sizes.findViewById(R.id.btn_next));
        ReleaseGoodsAttActivity att = open(sizes, ReleaseGoodsAttActivity.class);
        SmartTable<?> table = att.findViewById(R.id.table);
        click(att.findViewById(R.id.head_function));
        assertEquals("选择输入商品属性及数量", ShadowToast.getTextOfLatestToast());
        click(att.findViewById(R.id.btn_add));
        answer("0");
        assertEquals("请输入大于0的数量", ShadowToast.getTextOfLatestToast());
        click(att.findViewById(R.id.btn_add));
        answer("8");
        click(att.findViewById(R.id.btn_add));
        // A second count, 3, for red × M replaces the 8 instead of adding a row, so red ends with
        // 3.
        answer("3");
        tap(att.findViewById(R.id.colorGridView), "白色");
        click(att.findViewById(R.id.btn_add));
        answer("2");
        assertEquals(2, rows(att).size());
        assertEquals("红色", rows(att).get(0).getColorName());
        assertEquals(3, (int) rows(att).get(0).getCount());
        assertEquals(2, (int) rows(att).get(1).getCount());

        // Row 1's count cell opens an edit dialog filled with its current value, 2.
        tapCell(table, 1, 2);
        assertEquals("2", ((android.widget.EditText) dialog().findViewById(R.id.edit_value)).getText().toString());
        answer("6");
        assertEquals(6, (int) rows(att).get(1).getCount());
        // Tapping row 0's last cell deletes red, leaving white × M as the only row.
        tapCell(table, 0, 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(att).size());
        assertEquals("白色", rows(att).get(0).getColorName());
        assertEquals("M", rows(att).get(0).getSizeName());
    }

    /** Names are unique, system colours are not deleted, one is needed to go on; "use once" stays local. */
    @Test
    public void colourRules() {
        ReleaseGoodsColorActivity colours = openColours();
        addValue(colours, "红色", false);
        assertEquals("红色 已经存在", ShadowToast.getTextOfLatestToast());
        click(colours.findViewById(R.id.btn_next));
        assertEquals("选择或新增商品的所有颜色", ShadowToast.getTextOfLatestToast());
        click(colours.findViewById(R.id.btn_edit));
        tap(colours.findViewById(R.id.customGridView), "红色");
        assertEquals("系统属性不允许被删除", ShadowToast.getTextOfLatestToast());
        click(colours.findViewById(R.id.btn_edit));
        // The new colour is listed on screen beside the existing one, but the backend has no
        // colours row for it.
        addValue(colours, "米白", false);
        assertTrue(screenText(colours).contains("米白|藏青"));
        assertNull(row("colors", "name", "米白"));
    }

    /** Editing keeps the server's pictures by name and uploads only the new one, whose bytes the server holds. */
    @Test
    public void editUploadsOnlyNewPictures() throws Exception {
        MyMerchantGoodsActivity goods = openMyGoods();
        tap(goods, "原味薯片");
        ReleaseGoodsEditActivity edit = open(goods, ReleaseGoodsEditActivity.class);
        pickFromGallery(edit, "back.png");
        click(edit.findViewById(R.id.btn_submit));
        confirm();
        waitUntil("resubmitted", edit::isFinishing);
        List<String> pics = goods("原味薯片").getJSONArray("lstPic").toJavaList(String.class);
        // The first picture keeps its existing server name, and only the picked file is uploaded
        // as the second.
        assertEquals("goods-chips.png", pics.get(0));
        assertEquals(2, pics.size());
        // The backend holds the uploaded bytes under the new name, and they match the picked
        // file's contents.
        assertEquals("picture back.png", new String(backend.file(pics.get(1)), StandardCharsets.UTF_8));
    }

    /** The web search counts the pictures already chosen against the six allowed. */
    @Test
    public void webSearchCapCountsChosenPictures() throws Exception {
        ReleaseGoodsActivity release = openRelease();
        // Two gallery pictures against a cap of six leave four for the search.
        pickFromGallery(release, "a.png", "b.png");
        type(release, R.id.goods_name_edit, "薯片可乐抽纸洗衣液马克杯坚果");
        addPicture(release, "搜索");
        SelectNetImageActivity search = open(release, SelectNetImageActivity.class);
        GridView grid = search.findViewById(R.id.imgGridView);
        waitUntil("results", () -> grid.getAdapter() != null);
        assertEquals(6, grid.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            click(grid.getAdapter().getView(i, null, grid).findViewById(R.id.img));
        }
        // The fifth tap is refused and the selection stays at four.
        assertEquals("最多选择4张,请先删除图片", ShadowToast.getTextOfLatestToast());
        assertEquals("已经选择(4)", text(search, R.id.btn_confirm));
        click(search.findViewById(R.id.btn_confirm));
        back(search);
        // Six items are the two gallery pictures plus the four chosen in the search.
        assertEquals(6, ((androidx.recyclerview.widget.RecyclerView) release.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    /** Turned while the type dialog shows, the screen comes back and its type dialog still picks. */
    @Test
    public void typeDialogAfterTurning() {
        ActivityController<ReleaseGoodsActivity> c = Robolectric.buildActivity(ReleaseGoodsActivity.class).setup();
        idle();
        click(c.get().findViewById(R.id.txt_goods_type));
        // The activity is recreated while the type dialog is open; the new instance must still
        // open and apply its own dialog.
        c.recreate();
        idle();
        click(c.get().findViewById(R.id.txt_goods_type));
        tap(dialog(), "日用百货");
        assertEquals("便利超市 日用百货", text(c.get(), R.id.txt_goods_type));
    }

    /** The shop profile's picture menu (PicSelectDialog.showSelectPic) offers the gallery and the camera. */
    @Test
    public void profilePictureMenu() {
        MainActivity main = launch(MainActivity.class);
        tap(main, "个人中心");
        click(main.findViewById(R.id.merchant_info_layout));
        MyMerchantInfoAcitivity info = open(main, MyMerchantInfoAcitivity.class);
        click(info.findViewById(R.id.merchant_image));
        assertTrue(screenText(info), screenText(info).contains("相册|拍照"));
        tap(info, "相册");
        android.content.Intent picker = nextStarted(info);
        // Skips started intents that have no component until it reaches the picker's explicit
        // intent.
        while (picker.getComponent() == null) {
            picker = nextStarted(info);
        }
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", picker.getComponent().getClassName());
    }
}
