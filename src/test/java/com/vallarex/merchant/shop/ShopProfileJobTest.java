/*
 * Runs the shop owner's profile jobs through the real screens: editing and resubmitting the
 * profile for audit, choosing its location on the map, setting business hours, closing the
 * merchant account after an SMS check, and sending feedback. Most tests start from profile, which
 * opens 个人中心 once per test and keeps the main screen in main. It enters 商铺信息 again on each call,
 * so a test can finish a profile screen and reopen it after changing the backend. The backend's
 * first merchant record, read through shop, is set up before a screen opens (audit state,
 * rejection reason) and checked after a save. Any device location a test sets is cleared after
 * every test.
 */
package com.vallarex.merchant.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.map.geolocation.TencentLocationManager;
import com.vallarex.merchant.R;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.activity.AddressMapCenterActivity;
import com.vallarex.merchant.activity.AppFeedbackActivity;
import com.vallarex.merchant.activity.BusinessHoursActivity;
import com.vallarex.merchant.activity.LoginPhoneCheckActivity;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.MerchantLogoutActivity;
import com.vallarex.merchant.activity.MyMerchantInfoAcitivity;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.EditTextDialog;
import com.vallarex.merchant.dialog.SelectWeekDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The shop's profile, its location, business hours, closing the account, feedback. */
public class ShopProfileJobTest extends ShopTestBase {

    /**
     * Main screen shared by profile calls within one test; JUnit builds a new instance per test,
     * so it starts null each time. closeTheMerchantAccountAfterTheSmsCheck reads it after profile
     * has set it.
     */
    MainActivity main;

    /** 个人中心 → 商铺信息 */
    MyMerchantInfoAcitivity profile() {
        // Opening the tab once lets later calls re-enter the profile from the same main screen
        // after a test finishes an earlier profile screen.
        if (main == null) {
            main = mainOnTab("个人中心");
        }
        press(main, R.id.merchant_info_layout);
        MyMerchantInfoAcitivity info = followForResult(main, MyMerchantInfoAcitivity.class);
        // The shop's name appears only after the profile has loaded from the backend.
        waitUntil("profile shown", () -> screenText(info).contains("小鹿生活馆"));
        return info;
    }

    /**
     * Edits one text row of the profile: pressing the row opens the edit dialog, and confirming
     * writes the value onto the screen, not yet to the backend.
     */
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
    public void editProfileAndResubmitForAudit() throws Exception {
        MyMerchantInfoAcitivity pictures = profile();
        assertTrue(screenText(pictures), screenText(pictures).contains("完成认证|店铺地址|泉城路188号"));
        tap(pictures, "+\n添加"); // a picture alone
        pickPhoto(pictures);
        press(pictures, R.id.submit_layout);
        waitUntil("under audit", () -> screenText(pictures).contains("审核中"));
        assertEquals(0, shop().getIntValue("ifAudit"));
        // The picture list grows to three, with the new picture last.
        assertEquals(3, shop().getJSONArray("lstMerchantPic").size());
        // The new entry names a file the backend received as an upload.
        assertNotNull(backend.file(shop().getJSONArray("lstMerchantPic").getString(2)));
        // Existing pictures keep their stored names.
        assertEquals("shop-front.png", shop().getJSONArray("lstMerchantPic").getString(0));

        shop().put("ifAudit", 1); // the audit passed
        // The old screen is closed before reopening so the next one loads the passed audit state.
        pictures.finish();
        MyMerchantInfoAcitivity info = profile();
        editText(info, R.id.merchant_phone_layout, "053188889999");
        editText(info, R.id.merchant_price_layout, "42");
        // Editing text rows alone also resubmits the profile for audit.
        press(info, R.id.submit_layout);
        waitUntil("under audit", () -> screenText(info).contains("审核中"));
        assertEquals("053188889999", shop().getString("telephone"));
        assertEquals("42", shop().getString("perPrice"));
        // The pictures are untouched when only text rows change.
        assertEquals(3, shop().getJSONArray("lstMerchantPic").size());

        shop().put("ifAudit", 1);
        info.finish();
        MyMerchantInfoAcitivity fewer = profile(); // a picture deleted, nothing else
        // The first picture's delete button is pressed, removing one of the three.
        press(fewer, R.id.goods_del_img);
        press(fewer, R.id.submit_layout);
        waitUntil("under audit", () -> screenText(fewer).contains("审核中"));
        assertEquals(2, shop().getJSONArray("lstMerchantPic").size());
    }

    @Test
    public void pickTheShopLocationOnTheMap() {
        // A device fix near the shop, read by the map screen; noDeviceFix clears it after the
        // test.
        TencentLocationManager.setDeviceLocation(36.6650, 117.0700, "济南市", "历下区", null);
        MyMerchantInfoAcitivity info = profile();
        // Permissions are granted so the map screen uses the fix instead of asking for them.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        press(info, R.id.address_memo_layout);
        AddressMapCenterActivity map = follow(info, AddressMapCenterActivity.class);
        waitUntil("places near the pin", () -> screenText(map).contains("小鹿生活馆|济南市历下区泉城路188号"));
        assertTrue(map.findViewById(R.id.user_location_layout).isShown()); // the fix lies within 2 km

        type(map.getWindow().getDecorView(), R.id.et_search, "大明湖");
        waitUntil("found", () -> find(map.getWindow().getDecorView(), "大明湖公园") != null);
        tap(map, "大明湖公园");
        // Choosing a result closes the map and returns the place to the profile.
        assertTrue(map.isFinishing());
        // Lets the returned result reach the profile screen before its text is read.
        idle();
        assertTrue(screenText(info), screenText(info).contains("店铺地址|大明湖公园"));
        press(info, R.id.submit_layout);
        waitUntil("saved", () -> "大明湖公园".equals(shop().getString("address")));
        // The saved coordinates are those of the chosen place, not of the device fix.
        assertEquals(36.6767, shop().getDoubleValue("lat"), 1e-6);
        assertEquals(117.0238, shop().getDoubleValue("lng"), 1e-6);
    }

    @Test
    public void businessHoursComeBackAndAreSaved() {
        MyMerchantInfoAcitivity info = profile();
        press(info, R.id.merchant_time_layout);
        BusinessHoursActivity hours = follow(info, BusinessHoursActivity.class);
        // Business hours start as every day of the week.
        assertTrue(screenText(hours), screenText(hours).contains("周一、周二、周三、周四、周五、周六、周日"));
        press(hours, R.id.day_layout);
        View week = dialog(hours, SelectWeekDialog.class);
        // Unticking the weekend leaves Monday to Friday.
        tap(week, "周六");
        tap(week, "周日");
        press(week.findViewById(R.id.tv_confirm));
        press(hours, R.id.start_layout);
        // The start picker is the latest dialog; only its hour wheel is moved.
        Dialog picker = ShadowDialog.getLatestDialog();
        scroll(picker.findViewById(R.id.widget_dp_hour), 9); // 09:30
        press(picker.findViewById(R.id.widget_dp_confirm));
        press(hours, R.id.end_layout);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.widget_dp_confirm)); // 20:30
        press(hours, R.id.save_layout);
        // Saving closes the screen and hands the hours back to the profile.
        assertTrue(hours.isFinishing());

        idle();
        assertTrue(screenText(info), screenText(info).contains("周一、周二、周三、周四、周五 09:30 20:30"));
        // Times are stored as minutes since midnight: 09:30 is 9 * 60 + 30 = 570.
        waitUntil("saved", () -> shop().getJSONObject("openTimeBean").getIntValue("startTime") == 570);
        // 20:30 is 20 * 60 + 30 = 1230, and the days are stored as strings 1 to 5. fastjson parses
        // the unquoted keys and single quotes of this expected value.
        assertEquals(JSON.parseObject("{lstDays:['1','2','3','4','5'],startTime:570,endTime:1230}"), shop().getJSONObject("openTimeBean"));
    }

    @Test
    public void closeTheMerchantAccountAfterTheSmsCheck() {
        MyMerchantInfoAcitivity info = profile();
        press(info, R.id.off_layout);
        MerchantLogoutActivity off = follow(info, MerchantLogoutActivity.class);
        // The close button stays hidden until the terms page starts loading.
        assertFalse(off.findViewById(R.id.btn_logout).isShown());
        View page = off.findViewById(R.id.web_view);
        // The web_view id may sit on a wrapper, so the loop walks down first children until it
        // reaches the WebView itself.
        while (!(page instanceof WebView)) {
            page = ((ViewGroup) page).getChildAt(0);
        }
        // The test WebView loads no page by itself, so the test fires onPageStarted through the
        // set client with the last loaded URL, which is what reveals the close button.
        shadowOf((WebView) page).getWebViewClient().onPageStarted((WebView) page, shadowOf((WebView) page).getLastLoadedUrl(), null);
        assertTrue(off.findViewById(R.id.btn_logout).isShown());
        press(off, R.id.btn_logout);
        View confirm = dialog(off, AlterDialog.class);
        assertTrue(String.join("|", texts(confirm)).contains("确定注销当前商户？"));
        press(confirm.findViewById(R.id.tv_confirm));
        LoginPhoneCheckActivity check = follow(off, LoginPhoneCheckActivity.class);
        // The check screen is filled in with the owner's phone, so only the code has to be typed.
        assertEquals(OWNER_PHONE, ((TextView) check.findViewById(R.id.login_phone)).getText().toString());
        press(check, R.id.btn_send_check);
        waitUntil("SMS sent", () -> backend.lastSmsCode(OWNER_PHONE) != null);
        type(check.getWindow().getDecorView(), R.id.login_phone_check, backend.lastSmsCode(OWNER_PHONE));
        press(check, R.id.btn_lgoin);
        // A passed check closes the account and finishes the close-account screen.
        waitUntil("closed", off::isFinishing);

        assertEquals(1, shop().getIntValue("ifDeleted"));
        // The owner's user record drops to role 1, as does the cached user below.
        assertEquals(1, backend.list("users").getJSONObject(0).getIntValue("userRole"));
        assertTrue(check.isFinishing() && info.isFinishing());
        // The app's cached merchant info is cleared once the shop is closed.
        assertNull(VallarexApp.getMerchantInfo());
        assertEquals(1, VallarexApp.getUser_2().getUserRole().intValue());
        assertFalse(main.findViewById(R.id.merchant_person_layout).isShown()); // no staff without a shop
    }

    @Test
    public void feedbackNeedsTenCharactersAndACategory() {
        main = mainOnTab("个人中心");
        press(main, R.id.my_idea_layout);
        AppFeedbackActivity feedback = follow(main, AppFeedbackActivity.class);
        waitUntil("categories", () -> screenText(feedback).contains("功能异常"));
        View root = feedback.getWindow().getDecorView();
        type(root, R.id.edit_content, "太慢了");
        press(feedback, R.id.submit_layout);
        // "太慢了" has three characters, under the ten required, so an inline error shows rather than
        // a toast.
        assertTrue(feedback.findViewById(R.id.edit_text_errors).isShown());
        type(root, R.id.edit_content, "打印小票时偶尔会重复打印两张");
        press(feedback, R.id.submit_layout);
        // Fourteen characters pass the length check, but no category is chosen.
        assertEquals("请选择问题分类", toast());
        assertTrue(backend.list("proposals").isEmpty());

        tap(feedback, "功能异常");
        press(feedback, R.id.submit_layout);
        waitUntil("sent", feedback::isFinishing);
        assertEquals("感谢您的宝贵建议,稍后会有客服联系您", toast());
        JSONObject sent = backend.list("proposals").getJSONObject(0);
        assertEquals("打印小票时偶尔会重复打印两张", sent.getString("memo"));
        assertEquals("功能异常", sent.getString("typeName"));
        // The proposal is filed with the logged-in owner's phone.
        assertEquals(OWNER_PHONE, sent.getString("phone"));
    }

    /**
     * Clears a location fix set by any test, so it does not carry into the next.
     */
    @After
    public void noDeviceFix() {
        TencentLocationManager.clearDeviceLocation();
    }

    @Test
    public void underAuditTheProfileCannotBeEdited() {
        // ifAudit 0 marks the profile as under audit.
        shop().put("ifAudit", 0);
        MyMerchantInfoAcitivity info = open(MyMerchantInfoAcitivity.class, null);
        waitUntil("shown", () -> screenText(info).contains("小鹿生活馆|便利超市|审核中"));
        press(info, R.id.merchant_phone_layout);
        // The phone row and the business row answer with slightly different messages, and both are
        // checked as they are.
        assertEquals("审核中,不能编辑信息", toast());
        press(info, R.id.merchant_busi_layout);
        assertEquals("审核中不能编辑信息", toast());
        assertFalse(info.findViewById(R.id.submit_layout).isShown());
    }

    @Test
    public void rejectedProfileShowsWhyAndTheAutoAcceptSwitchSavesAtOnce() {
        // ifAudit -1 with an auditLog shows the rejection and its reason, and the profile stays
        // editable.
        shop().put("ifAudit", -1);
        shop().put("auditLog", "门头照片不清晰");
        MyMerchantInfoAcitivity info = open(MyMerchantInfoAcitivity.class, null);
        waitUntil("shown", () -> screenText(info).contains("审核未通过"));
        assertTrue(screenText(info).contains("门头照片不清晰"));
        assertTrue(info.findViewById(R.id.submit_layout).isShown());
        // The auto-accept switch saves on its own request, without a submit.
        press(info, R.id.order_auto);
        waitUntil("saved", () -> "设置成功".equals(toast()));
        assertEquals(1, shop().getIntValue("autoOrder"));
        // Saving the switch leaves the audit state unchanged.
        assertEquals(-1, shop().getIntValue("ifAudit"));
    }

    /** Turned while the delivery dialog shows, the profile comes back. */
    @Test
    public void deliveryDialogAfterTurning() {
        MyMerchantInfoAcitivity shown = open(MyMerchantInfoAcitivity.class, null);
        waitUntil("shown", () -> screenText(shown).contains("小鹿生活馆"));
        // Opens the delivery-type dialog over the profile.
        press(shown, R.id.merchant_pick_type_layout);
        // Recreates the newest screen's controller while the dialog shows; get() then returns the
        // new profile activity.
        ActivityController<?> info = screens.get(screens.size() - 1).recreate();
        waitUntil("shown again", () -> screenText(info.get()).contains("小鹿生活馆"));
    }

    @Test
    public void businessHoursNeedDaysAndBothTimes() {
        // The fromAction extra opens the hours screen as if from the profile.
        BusinessHoursActivity hours = open(BusinessHoursActivity.class, new Intent().putExtra("fromAction", "MyMerchantInfoAcitivity"));
        press(hours, R.id.save_layout);
        assertEquals("请选择营业日", toast());
        press(hours, R.id.day_layout);
        View week = dialog(hours, SelectWeekDialog.class);
        // Confirming the week dialog with no day ticked is refused.
        press(week.findViewById(R.id.tv_confirm));
        assertEquals("至少选择一条记录", toast());
        tap(week, "周一");
        press(week.findViewById(R.id.tv_confirm));
        press(hours, R.id.save_layout);
        assertEquals("请选择上班时间", toast());
        press(hours, R.id.start_layout);
        // The offered start time is accepted, leaving only the end time unset.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.widget_dp_confirm));
        press(hours, R.id.save_layout);
        assertEquals("请选择下班时间", toast());
        // Every refused save keeps the screen open.
        assertFalse(hours.isFinishing());
    }

    @Test
    public void mapWithoutALocationFixAndAnUnknownPlace() {
        // No fix: the map screen's location request fails and it offers the system location
        // settings.
        TencentLocationManager.clearDeviceLocation();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // pageType 1 opens the map directly, without coming from the profile.
        AddressMapCenterActivity map = open(AddressMapCenterActivity.class, new Intent().putExtra("pageType", 1));
        View off = dialog(map, AlterDialog.class);
        assertTrue(String.join("|", texts(off)).contains("定位服务未开启"));
        press(off.findViewById(R.id.tv_confirm));
        // Confirming the dialog opens the system location settings for a result.
        ShadowActivity.IntentForResult settings = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        type(map.getWindow().getDecorView(), R.id.et_search, "不存在的地方");
        // A search with no match shows the empty-result text instead of a list.
        waitUntil("nothing found", () -> screenText(map).contains("没有找到相关地址"));
    }
}
