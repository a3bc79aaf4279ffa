/*
 * Tests the colour and size pickers and the stock table used to publish clothing goods. Colours
 * and sizes can be picked from the grids, or added as merchant-owned custom values saved on the
 * server and deleted again in an edit mode. The chosen colours and sizes then produce a table
 * whose cells get stock counts. That table is published with the goods item from the publishing
 * screen left underneath, which the tests read through release.
 */
package com.vallarex.merchant.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.ReleaseGoodsAttActivity;
import com.vallarex.merchant.activity.ReleaseGoodsColorActivity;
import com.vallarex.merchant.activity.ReleaseGoodsSizeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Colours, sizes and the stock table of a goods item in 服装鞋帽 / 上衣. */
public class GoodsAttJobTest extends GoodsTestSupport {

    /** Switches to delete mode, deletes a custom value and leaves delete mode. */
    void deleteValue(android.app.Activity screen, String name) {
        // The edit button toggles delete mode. The first click enters it, tapping a value asks for
        // confirmation, and the second click leaves it so that later taps select again.
        click(screen.findViewById(R.id.btn_edit));
        tap(screen.findViewById(R.id.customGridView), name);
        confirm();
        click(screen.findViewById(R.id.btn_edit));
    }

    /** Pick a colour, add a custom colour kept on the server, delete it again. */
    @Test
    public void pickAddAndDeleteColours() {
        ReleaseGoodsColorActivity colours = openColours();
        assertEquals("编辑商品颜色", text(colours, R.id.head_title));
        // Screen text joins adjacent views with "|", so this checks that the seeded colours appear
        // in this order.
        assertTrue(screenText(colours), screenText(colours).contains("藏青|红色|白色|黑色"));

        addValue(colours, "卡其", true);
        waitUntil("saved", () -> row("colors", "name", "卡其") != null);
        // The custom colour is stored with the signed-in merchant's id, 1001.
        assertEquals(1001, row("colors", "name", "卡其").getIntValue("merchantId"));
        // The new colour is placed first in the grid, ahead of the seeded colours.
        assertTrue(screenText(colours).contains("卡其|藏青|红色"));
        deleteValue(colours, "卡其");
        waitUntil("deleted", () -> row("colors", "name", "卡其") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // Selection is done after delete mode has been left, so this tap picks the colour rather
        // than deleting it.
        tap(colours.findViewById(R.id.customGridView), "白色");
        assertTrue(screenText(colours).contains("白色"));
        click(colours.findViewById(R.id.btn_next));
        ReleaseGoodsSizeActivity sizes = open(colours, ReleaseGoodsSizeActivity.class);
        assertTrue(screenText(sizes).contains("S|M|L|XL"));
    }

    /** Pick sizes, add a custom size (upper-cased) on the server, delete it again. */
    @Test
    public void pickAddAndDeleteSizes() {
        ReleaseGoodsSizeActivity sizes = openSizes("红色");
        // The size grid already shows XXL ahead of the standard sizes.
        assertTrue(screenText(sizes), screenText(sizes).contains("XXL|S|M|L|XL"));
        addValue(sizes, "3xl", true);
        // Typed in lower case, the size is stored upper-cased: the server row is 3XL, and no 3xl
        // row ever exists.
        waitUntil("saved", () -> row("sizes", "name", "3XL") != null);
        deleteValue(sizes, "3XL");
        waitUntil("deleted", () -> row("sizes", "name", "3XL") == null);
        assertNull(row("sizes", "name", "3xl"));

        tap(sizes.findViewById(R.id.customGridView), "M");
        tap(sizes.findViewById(R.id.customGridView), "L");
        click(sizes.findViewById(R.id.btn_next));
        // The table screen receives both the colour chosen before and the two sizes picked here.
        ReleaseGoodsAttActivity att = open(sizes, ReleaseGoodsAttActivity.class);
        assertTrue(screenText(att), screenText(att).contains("红色") && screenText(att).contains("M|L"));
    }

    /** Stock per colour × size in the table; the goods item is published with it. */
    @Test
    public void stockPerColourAndSize() throws Exception {
        // The size screen is opened with 红色 already chosen.
        ReleaseGoodsSizeActivity sizes = openSizes("红色");
        tap(sizes.findViewById(R.id.customGridView), "M");
        tap(sizes.findViewById(R.id.customGridView), "L");
        click(sizes.findViewById(R.id.btn_next));
        ReleaseGoodsAttActivity att = open(sizes, ReleaseGoodsAttActivity.class);
        // The first count, 8, goes to M; L is then tapped, and the second count is 5.
        click(att.findViewById(R.id.btn_add));
        answer("8");
        tap(att.findViewById(R.id.sizeGridView), "L");
        click(att.findViewById(R.id.btn_add));
        answer("5");
        // The header action saves the table, and back returns to the publishing screen, which must
        // now show the table.
        click(att.findViewById(R.id.head_function));
        back(att);

        assertTrue(release.findViewById(R.id.table).isShown());
        type(release, R.id.goods_name_edit, "条纹衬衫");
        type(release, R.id.goods_price_edit, "59");
        pickFromGallery(release, "shirt.png");
        click(release.findViewById(R.id.btn_lgoin));
        waitUntil("published", release::isFinishing);
        JSONObject g = goods("条纹衬衫");
        // Total stock is the sum of the cells: 8 + 5 = 13.
        assertEquals(13, g.getIntValue("nums"));
        JSONArray table = g.getJSONArray("lstGoodsAtt");
        assertEquals(2, table.size());
        // Ids follow the seed: 红色 is colour 1, M is size 2 and L is size 3, and the rows keep the
        // order in which they were entered.
        assertEquals(1, table.getJSONObject(0).getIntValue("colorId"));
        assertEquals(2, table.getJSONObject(0).getIntValue("sizeId"));
        assertEquals(8, table.getJSONObject(0).getIntValue("count"));
        assertEquals(3, table.getJSONObject(1).getIntValue("sizeId"));
        assertEquals(5, table.getJSONObject(1).getIntValue("count"));
    }
}
