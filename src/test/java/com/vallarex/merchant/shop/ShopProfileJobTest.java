package com.vallarex.merchant.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.MyMerchantInfoAcitivity;
import com.vallarex.merchant.dialog.EditTextDialog;

import org.junit.Test;

/** Jobs 35-39: the shop's profile, its location, business hours, closing the account, feedback. */
public class ShopProfileJobTest extends ShopTestBase {

    /** 个人中心 → 商铺信息 */
    MyMerchantInfoAcitivity profile() {
        MainActivity main = mainOnTab("个人中心");
        press(main, R.id.merchant_info_layout);
        MyMerchantInfoAcitivity info = followForResult(main, MyMerchantInfoAcitivity.class);
        waitUntil("profile shown", () -> screenText(info).contains("小鹿生活馆"));
        return info;
    }

    void editText(MyMerchantInfoAcitivity info, int row, String value) {
        press(info, row);
        View d = dialog(info, EditTextDialog.class);
        type(d, R.id.edit_value, value);
        press(d.findViewById(R.id.tv_confirm));
    }

    JSONObject shop() {
        return backend.list("merchants").getJSONObject(0);
    }

    @Test
    public void job35_editProfileAndResubmitForAudit() throws Exception {
        MyMerchantInfoAcitivity info = profile();
        assertTrue(screenText(info), screenText(info).contains("完成认证|店铺地址|泉城路188号"));
        editText(info, R.id.merchant_phone_layout, "053188889999");
        editText(info, R.id.merchant_price_layout, "42");
        tap(info, "+\n添加");
        pickPhoto(info);
        press(info, R.id.submit_layout);
        waitUntil("under audit", () -> screenText(info).contains("审核中"));

        assertEquals("053188889999", shop().getString("telephone"));
        assertEquals("42", shop().getString("perPrice"));
        assertEquals(0, shop().getIntValue("ifAudit"));
        assertEquals(3, shop().getJSONArray("lstMerchantPic").size());
        assertNotNull(backend.file(shop().getJSONArray("lstMerchantPic").getString(2)));
        assertEquals("shop-front.png", shop().getJSONArray("lstMerchantPic").getString(0));
    }
}
