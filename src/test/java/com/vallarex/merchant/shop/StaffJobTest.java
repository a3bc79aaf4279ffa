/*
 * Covers the staff list reached from the personal tab: calling a member, adding one with a photo,
 * viewing and deleting one, and the checks that stop an incomplete or duplicate addition. Each
 * step is checked both on screen and in the stored user records, which user() searches by phone
 * number.
 */
package com.vallarex.merchant.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.MerchantAddPersonActivity;
import com.vallarex.merchant.activity.MerchantInfoPersonActivity;
import com.vallarex.merchant.activity.MyMerchantPersonActivity;
import com.vallarex.merchant.dialog.AlterDialog;

import org.junit.Test;

/** The shop's staff, listed, added with a photo, viewed, deleted, phoned. */
public class StaffJobTest extends ShopTestBase {

    /** 个人中心 → 员工管理 */
    MyMerchantPersonActivity staff() {
        MainActivity main = mainOnTab("个人中心");
        press(main, R.id.merchant_person_layout);
        MyMerchantPersonActivity list = follow(main, MyMerchantPersonActivity.class);
        // The first member's name, role and phone show once the list has loaded.
        waitUntil("staff listed", () -> screenText(list).contains("张敏|管理员|13800138001"));
        return list;
    }

    JSONObject user(String phone) {
        // Linear search of the stored users by phoneNum. It returns the first match, or null when
        // none matches.
        for (Object o : backend.list("users")) {
            if (phone.equals(((JSONObject) o).getString("phoneNum"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void listAddViewDeleteAndPhoneStaff() throws Exception {
        MyMerchantPersonActivity list = staff();
        assertTrue(screenText(list), screenText(list).contains("刘洋|13800138002"));

        // With call permission granted, confirming the dialog starts the call directly, so the
        // next started intent is ACTION_CALL for the first member's number.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        press(list.findViewById(R.id.phone_layout));
        View call = dialog(list, AlterDialog.class);
        assertTrue(String.join("|", texts(call)).contains("13800138001"));
        press(call.findViewById(R.id.tv_confirm));
        Intent dial = nextStarted(list);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800138001", dial.getDataString());

        press(list, R.id.add_person_layout);
        MerchantAddPersonActivity add = followForResult(list, MerchantAddPersonActivity.class);
        press(add, R.id.person_img);
        pickPhoto(add);
        type(add.getWindow().getDecorView(), R.id.name_edit, "王磊");
        type(add.getWindow().getDecorView(), R.id.phone_edit, "13800138009");
        // Turns on the admin flag, stored as isAdmin 1 and shown as 管理员 in the list.
        press(add, R.id.imgIsAdmin);
        press(add, R.id.btn_add);
        waitUntil("added", add::isFinishing);
        waitUntil("listed", () -> screenText(list).contains("王磊|管理员|13800138009"));
        JSONObject added = user("13800138009");
        // The new member joins shop 1001, and their photo is stored under realPic.
        assertEquals(1001, added.getIntValue("merchantId"));
        assertEquals(1, added.getIntValue("isAdmin"));
        assertNotNull(backend.file(added.getString("realPic")));

        tap(list, "刘洋");
        MerchantInfoPersonActivity person = follow(list, MerchantInfoPersonActivity.class);
        assertTrue(screenText(person).contains("刘洋|13800138002"));
        press(person, R.id.btn_del);
        press(dialog(person, AlterDialog.class).findViewById(R.id.tv_confirm));
        waitUntil("deleted", person::isFinishing);
        // Deleting clears merchantId and keeps the user record, which user() relies on here.
        assertNull(user("13800138002").get("merchantId"));
        assertFalse(screenText(list).contains("刘洋"));
        assertTrue(screenText(list).contains("张敏") && screenText(list).contains("王磊"));
    }

    @Test
    public void newStaffNeedNamePhoneAndPhoto() throws Exception {
        MerchantAddPersonActivity add = open(MerchantAddPersonActivity.class, new Intent().putExtra("actionCode", "MyMerchantPersonActivity"));
        View root = add.getWindow().getDecorView();
        // Each row fills in one more field: a one-character name is refused first, then a
        // ten-digit phone, then the missing photo.
        String[][] steps = {{"王", "13800138009", "请输入员工姓名"}, {"王磊", "1380013800", "请输入手机号"},
                {"王磊", "13800138009", "请添加图片"}};
        for (String[] step : steps) {
            type(root, R.id.name_edit, step[0]);
            type(root, R.id.phone_edit, step[1]);
            press(add, R.id.btn_add);
            assertEquals(step[2], toast());
        }
        press(add, R.id.person_img);
        pickPhoto(add);
        type(root, R.id.phone_edit, "13800138001"); // already on the staff: the server refuses
        press(add, R.id.btn_add);
        waitUntil("refused", () -> "该手机号已是商户员工".equals(toast()));
        // The refusal keeps the screen open, stores no new user and leaves the existing member
        // unchanged.
        assertFalse(add.isFinishing());
        assertNull(user("13800138009"));
        assertEquals("张敏", user("13800138001").getString("realName"));
    }
}
