/*
 * Exercises the goods-type screen reached from the goods list: adding, renaming, re-sorting and
 * deleting a custom type, and the rules that protect system types, unique names and types that
 * still hold goods. The goods screen is opened once per test and kept in goods, so openTypes
 * always starts from the same caller and back reloads that caller. Each change is checked both in
 * the backend's goodsTypes list and in the order the screen shows.
 */
package com.vallarex.merchant.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.EditGoodsTypeActivity;
import com.vallarex.merchant.activity.MyMerchantGoodsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Goods types, added, renamed, re-sorted and deleted, and the rules of the goods-type screen. */
public class GoodsTypeJobTest extends GoodsTestSupport {

    /**
     * Kept across openTypes calls, so the types screen is always opened over the same goods screen
     * that back later resumes.
     */
    MyMerchantGoodsActivity goods;

    EditGoodsTypeActivity openTypes() {
        if (goods == null) {
            goods = openMyGoods();
        }
        click(goods.findViewById(R.id.edit_type_layout));
        return open(goods, EditGoodsTypeActivity.class);
    }

    /** Fills the type dialog shown last and confirms it. */
    void fillType(String name, String sort) {
        ((EditText) dialog().findViewById(R.id.type_name_edit)).setText(name);
        ((EditText) dialog().findViewById(R.id.type_sort_edit)).setText(sort);
        click(dialog().findViewById(R.id.tv_confirm));
    }

    /** Add a type, rename and re-sort it, see it on the goods screen, delete it. */
    @Test
    public void addRenameSortAndDeleteType() {
        EditGoodsTypeActivity types = openTypes();
        click(types.findViewById(R.id.add_address_layout));
        // The add dialog starts with a sort value of 2.
        assertEquals("2", ((EditText) dialog().findViewById(R.id.type_sort_edit)).getText().toString());
        // Sort 6 puts the new type after 店长推荐, whose seq is 5, so it shows second.
        fillType("季节限定", "6");
        waitUntil("added", () -> row("goodsTypes", "typeName", "季节限定") != null);
        assertTrue(screenText(types).contains("店长推荐|季节限定"));

        tap(types.findViewById(R.id.customGridView), "季节限定");
        assertEquals("季节限定", ((EditText) dialog().findViewById(R.id.type_name_edit)).getText().toString());
        // Renamed with sort 1, the type moves ahead of 店长推荐.
        fillType("当季限定", "1");
        waitUntil("renamed", () -> row("goodsTypes", "typeName", "当季限定") != null);
        assertEquals(1, row("goodsTypes", "typeName", "当季限定").getIntValue("seq"));
        assertTrue(screenText(types).contains("当季限定|店长推荐"));

        // The back arrow finishes the types screen, and back then resumes the goods screen, which
        // must show the new name.
        click(types.findViewById(R.id.backImage));
        back(types);
        waitUntil("goods screen reloaded", () -> screenText(goods).contains("当季限定"));

        types = openTypes();
        tap(types.findViewById(R.id.customGridView), "当季限定");
        // Sort 7 is above 5 again, so the type returns behind 店长推荐.
        fillType("当季限定", "7"); // the sort alone
        waitUntil("re-sorted", () -> row("goodsTypes", "typeName", "当季限定").getIntValue("seq") == 7);
        assertTrue(screenText(types).contains("店长推荐|当季限定"));
        tap(types.findViewById(R.id.customGridView), "当季限定");
        click(dialog().findViewById(R.id.btn_delete));
        waitUntil("deleted", () -> row("goodsTypes", "typeName", "当季限定") == null);
        assertTrue(screenText(types).contains("店长推荐"));
    }

    /** System types are read-only; names are unique, also when a type is renamed; a type that holds goods is not deleted. */
    @Test
    public void typeRules() {
        EditGoodsTypeActivity types = openTypes();
        int count = backend.list("goodsTypes").size();
        // Tapping a type in the system grid only shows a toast.
        tap(types.findViewById(R.id.sysGridView), "零食饮料");
        assertEquals("系统类型不可编辑", ShadowToast.getTextOfLatestToast());

        click(types.findViewById(R.id.add_address_layout));
        // A new type may not take a system type's name, and renaming 店长推荐 to that name is refused
        // the same way.
        fillType("零食饮料", "2");
        assertEquals("该名称已经存在", ShadowToast.getTextOfLatestToast());
        tap(types.findViewById(R.id.customGridView), "店长推荐");
        fillType("零食饮料", "9");
        assertEquals("该名称已经存在", ShadowToast.getTextOfLatestToast());

        tap(types.findViewById(R.id.customGridView), "店长推荐");
        // 店长推荐 holds goods, so deleting it is refused.
        click(dialog().findViewById(R.id.btn_delete));
        assertEquals("请删除该类型下的商品", ShadowToast.getTextOfLatestToast());
        // Nothing changed on the server: the count is the same, 店长推荐 is still at seq 5, and no
        // type took the seq 9 of the refused rename.
        JSONObject kept = row("goodsTypes", "typeName", "店长推荐");
        assertEquals(5, kept.getIntValue("seq"));
        assertEquals(count, backend.list("goodsTypes").size());
        assertNull(row("goodsTypes", "seq", 9));
    }
}
