/*
 * Runs journeys from a real login into the main screen against the replacement backend, covering
 * the update check, push registration, the background-running prompt and guide, the shop
 * dashboard, the personal centre, the shop code, logout and calls. Most tests start with toMain,
 * switch tabs through the bottom navigation bar and read the current fragment's view. They edit
 * the backend's state to drive what the screens show next, and they assert both on views and on
 * what the backend stored. Native graphics mode is on so that drawn bitmaps carry real pixels,
 * which decodeQr needs to read the shop code.
 */
package com.vallarex.merchant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.vallarex.merchant.activity.LoginPhoneActivity;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.MyMerchantPersonActivity;
import com.vallarex.merchant.activity.PermissionSettingAvitivty;
import com.vallarex.merchant.activity.StartActivity;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.MpCouponDialog;
import com.vallarex.merchant.dialog.SelectOpenDialog;
import com.vallarex.merchant.dialog.VersionDialog;
import com.vallarex.merchant.fragment.ManagerFragment;
import com.vallarex.merchant.fragment.UserFragment;
import com.vallarex.merchant.manager.VersionManager;
import com.vallarex.merchant.util.FileHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;

/** The main screen after a login, its four tabs and what they open. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsJobTest extends JobSteps {

    /** The version manager is one per process: each test is a fresh install. */
    @Before
    public void freshVersionManager() {
        // Sets a static field named instance by reflection; if that field is renamed, this setup
        // fails, and without the reset one test's version state would carry into the next.
        ReflectionHelpers.setStaticField(VersionManager.class, "instance", null);
    }

    /** A newer version on the server is downloaded, offered in the version dialog and handed to the installer. */
    @Test
    public void newerVersionDownloadedAndOffered() throws Exception {
        // The backend's version record is edited before login, so the main screen's check already
        // sees the newer code.
        JSONObject version = backend.state().getJSONObject("version");
        version.put("versionCode", 2);
        version.put("versionName", "1.1");
        version.put("memo", "新增订单提醒");
        // Storage is granted up front, so no permission request stands between the check and the
        // download.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = toMain(OWNER_PHONE);
        // The title contains the version name set above, so finding this dialog shows the edited
        // record was read.
        waitUntil("the version dialog", () -> dialog(main, VersionDialog.class, "发现新版本 1.1") != null);
        View dialog = dialog(main, VersionDialog.class, "发现新版本 1.1").getView();
        assertEquals("新增订单提醒", text(dialog, R.id.message));
        // The file on disk must match the backend's package byte for byte, which shows the
        // download was complete by the time the dialog appeared.
        assertArrayEquals(backend.file("merchant-1.apk"), Files.readAllBytes(new File(FileHelper.getVersionDir() + "app.apk").toPath()));
        tap(dialog.findViewById(R.id.tv_confirm));
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a content URI from the app's file provider rather than a file
        // path.
        assertEquals("com.vallarex.merchant.fileprovider", install.getData().getAuthority());
    }

    /** When the server's version is the installed one, nothing is downloaded or offered. */
    @Test
    public void sameVersionOffersNothing() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = toMain(OWNER_PHONE);
        // With nothing happening there is no event to wait for, so the test idles a fixed twenty
        // rounds (four calls of five) before checking that no file and no dialog appeared.
        for (int i = 0; i < 4; i++) {
            idle();
        }
        assertFalse(new File(FileHelper.getVersionDir() + "app.apk").exists());
        assertNull(fragment(main, VersionDialog.class));
    }

    /** The main screen registers this device's two push ids with the server. */
    @Test
    public void pushIdsRegisteredWithServer() {
        toMain(OWNER_PHONE);
        // Registration can arrive after the main screen settles, so the test waits for the backend
        // to record it.
        waitUntil("the registration", () -> !backend.list("registrations").isEmpty());
        JSONObject reg = backend.list("registrations").getJSONObject(0);
        SharedPreferences push = app().getSharedPreferences("mixpush", 0);
        // The ids the backend received must be the ones held in the push preferences; regId maps
        // to regId and passRegId maps to pRegId in the request.
        assertEquals(push.getString("regId", null), reg.getString("regId"));
        assertEquals(push.getString("passRegId", null), reg.getString("pRegId"));
        // User and area values are those of the seed's owner.
        assertEquals("10001", reg.getString("userId"));
        assertEquals(111, reg.getIntValue("areaId"));
    }

    /** The main screen asks for the battery exemption; the guide shows the maker's steps and opens its settings. */
    @Test
    public void keepAliveExemptionAndAutoStartGuide() {
        // The brand decides which maker's steps, pictures and help page the guide shows; it is set
        // before login.
        ShadowBuild.setBrand("Xiaomi");
        MainActivity main = toMain(OWNER_PHONE);
        // Read right away, because the prompt is expected as soon as the main screen has launched;
        // if it is missing, the next line throws NullPointerException.
        AlterDialog ask = dialog(main, AlterDialog.class, "后台运行应用");
        tap(ask.getView().findViewById(R.id.tv_confirm));
        Intent request = nextStarted(main);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        // The data names this app's own package, so the exemption is requested for this app only.
        assertEquals("package:com.vallarex.merchant", request.getDataString());

        tap(main.findViewById(R.id.permission_layout));
        PermissionSettingAvitivty guide = launch(PermissionSettingAvitivty.class, started(main, PermissionSettingAvitivty.class));
        assertTrue(text(guide, R.id.operate_txt).contains("自启动管理"));
        // The guide shows three step pictures for this brand.
        assertEquals(3, ((ViewGroup) guide.findViewById(R.id.img_layout)).getChildCount());
        tap(guide.findViewById(R.id.btn_bg_run));
        // btn_bg_run opens the system page with this app's details.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(guide).getAction());
        tap(guide.findViewById(R.id.head_function));
        // head_function opens a web page with the brand's help, passed in the url extra.
        assertEquals("https://merchant-app.example/app/129/setting/mi_cn.html", nextStarted(guide).getStringExtra("url"));
    }

    /** An exempt app is not asked again, and a phone of an unknown maker gets no auto-start steps. */
    @Test
    public void exemptAppIsNotAskedAndUnknownMakerHasNoSteps() {
        ShadowBuild.setBrand("generic");
        ShadowBuild.setManufacturer("generic");
        // Marks the app as already exempt in the shadow power manager before login.
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app().getPackageName(), true);
        MainActivity main = toMain(OWNER_PHONE);
        assertNull(dialog(main, AlterDialog.class, "后台运行应用"));
        tap(main.findViewById(R.id.permission_layout));
        PermissionSettingAvitivty guide = launch(PermissionSettingAvitivty.class, started(main, PermissionSettingAvitivty.class));
        // For an unknown maker, the auto-start section is gone and no help text is shown.
        assertEquals(View.GONE, guide.findViewById(R.id.background_layout).getVisibility());
        assertFalse(screenText(guide).contains("帮助"));
        // On an exempt app the battery button only shows a toast and opens nothing.
        tap(guide.findViewById(R.id.btn_optimizations));
        assertEquals("已经设置", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(guide));
    }

    /** The dashboard shows today's takings and order count as the server computes them, and sets the open state. */
    @Test
    public void dashboardTakingsAndOpenState() {
        MainActivity main = toMain(OWNER_PHONE);
        // The dashboard lives in the shop-operations tab.
        View shop = tab(main, "商铺经营", ManagerFragment.class);
        waitUntil("the open state", () -> "营业中".equals(text(shop, R.id.merchant_status)));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.account_layout).getVisibility());
        // Current values are read first, so the checks below are relative and hold whatever totals
        // the seed gives.
        BigDecimal total = new BigDecimal(text(shop, R.id.today_total));
        int count = Integer.parseInt(text(shop, R.id.today_count));
        // Adds one order to the backend for shop id 1001; its total is an integer in hundredths,
        // so movePointLeft(2) turns 1250 into 12.50.
        JSONObject order = backend.newOrder(1001);
        ((TwinklingRefreshLayout) shop.findViewById(R.id.refresh)).startRefresh();
        waitUntil("the new order counted", () -> text(shop, R.id.today_count).equals(String.valueOf(count + 1)));
        // BigDecimal.equals also compares scale, so the shown sum must keep the same decimals as
        // the computed one; for example, 100.00 plus 12.50 must read 112.50 and not 112.5.
        assertEquals(total.add(new BigDecimal(order.getIntValue("total")).movePointLeft(2)), new BigDecimal(text(shop, R.id.today_total)));

        tap(shop.findViewById(R.id.merchant_status_setting));
        View choose = dialog(main, SelectOpenDialog.class, "营业状态").getView();
        ((RadioButton) choose.findViewById(R.id.open_state_rest)).setChecked(true);
        tap(choose.findViewById(R.id.tv_confirm));
        waitUntil("the new state", () -> "今日休息".equals(text(shop, R.id.merchant_status)));
        // The backend's shop row holds 2 in ifOpened, which shows the choice was sent to the
        // server and not only displayed.
        assertEquals(2, merchant().getIntValue("ifOpened"));
    }

    /** The personal centre shows the shop's profile from the server; the follower row refreshes its count. */
    @Test
    public void personalCentreShowsShopAndRefreshesFollowers() {
        MainActivity main = toMain(OWNER_PHONE);
        View user = userTab(main);
        assertEquals("便利超市", text(user, R.id.cate_name));
        assertEquals("已完成认证 >", text(user, R.id.merchant_status));
        assertEquals("营业中", text(user, R.id.merchant_open));
        // The seed's follower count is shown as it is.
        assertEquals("1268", text(user, R.id.txt_follow));
        assertEquals("13600136000", text(user, R.id.text_manager));
        assertEquals(View.VISIBLE, user.findViewById(R.id.merchant_person_layout).getVisibility());
        // Edits the backend's shop row in place, so the next fetch returns 23456, which the row
        // shows as 2.3 in units of ten thousand.
        merchant().put("followCount", 23456);
        tap(user.findViewById(R.id.follow_layout));
        waitUntil("the new count", () -> "2.3万".equals(text(user, R.id.txt_follow)));
        assertEquals("更新完成", ShadowToast.getTextOfLatestToast());
    }

    /** Staff see neither the shop's accounts nor its staff management. */
    @Test
    public void staffSeeNoAccountsOrStaffRows() {
        // A second seeded phone that logs in as staff rather than as the owner.
        MainActivity main = toMain("13800138001");
        View shop = tab(main, "商铺经营", ManagerFragment.class);
        waitUntil("the open state", () -> "营业中".equals(text(shop, R.id.merchant_status)));
        assertEquals(View.GONE, shop.findViewById(R.id.account_layout).getVisibility());
        // The personal centre's staff row is hidden for staff as well.
        assertEquals(View.GONE, userTab(main).findViewById(R.id.merchant_person_layout).getVisibility());
    }

    /** The shop's mini-program code shows as a readable QR code of the shop, and saving it writes the picture. */
    @Test
    public void qrCodeShownAndSaved() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = toMain(OWNER_PHONE);
        View qr = showQr(main);
        ImageView image = qr.findViewById(R.id.img_qr);
        // The picture decodes as a QR code whose text is the mini-program path with the shop id,
        // so the image is this shop's code.
        assertEquals("pages/merchant/index?merchantId=1001", decodeQr(((BitmapDrawable) image.getDrawable()).getBitmap()));
        tap(qr.findViewById(R.id.merchant_download_layout));
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        // The save goes through the content resolver; the first insert is a PNG into external
        // images.
        ShadowContentResolver.InsertStatement saved = shadowOf(app().getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals("image/png", saved.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    /** With storage refused for good, saving asks to open this app's settings. */
    @Test
    public void qrSaveRefusedStorageLeadsToAppSettings() {
        // No storage grant here, so saving first raises a permission request.
        MainActivity main = toMain(OWNER_PHONE);
        tap(showQr(main).findViewById(R.id.merchant_download_layout));
        // After the refusal, the app offers a dialog that leads to its settings.
        answerPermissions(main, false);
        tap(dialog(main, AlterDialog.class, "读取sd卡服务未开启").getView().findViewById(R.id.tv_confirm));
        Intent intent = nextStarted(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.vallarex.merchant", intent.getDataString());
    }

    /** Logging out clears the saved login and returns to the login screen; the next start goes to login. */
    @Test
    public void logOut() {
        MainActivity main = toMain(OWNER_PHONE);
        tap(userTab(main).findViewById(R.id.exit_layout));
        tap(dialog(main, AlterDialog.class, "退出登录").getView().findViewById(R.id.tv_confirm));
        // Both cached user and shop are cleared by the time the tap returns.
        assertNull(VallarexApp.getUser_2());
        assertNull(VallarexApp.getMerchantInfo());
        started(main, LoginPhoneActivity.class);
        assertTrue(main.isFinishing());
        // A fresh start after logout waits out the countdown and must land on login again, which
        // shows no login was kept.
        StartActivity start = launch(StartActivity.class);
        waitUntil("the countdown's end", start::isFinishing);
        started(start, LoginPhoneActivity.class);
    }

    /** Calling the account manager from the personal centre asks for the call permission, then dials. */
    @Test
    public void callAccountManager() {
        MainActivity main = toMain(OWNER_PHONE);
        View user = userTab(main);
        assertEquals("13600136000", text(user, R.id.text_manager));
        tap(user.findViewById(R.id.manager_layout));
        // The title has a trailing space and must be matched exactly.
        AlterDialog call = dialog(main, AlterDialog.class, "拨打电话 ");
        assertEquals("13600136000", text(call.getView(), R.id.message));
        tap(call.getView().findViewById(R.id.tv_confirm));
        // The permission request is consumed here, so the next started intent is the call itself.
        answerPermissions(main, true);
        Intent dial = nextStarted(main);
        assertNotNull("dialled", dial);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13600136000", dial.getDataString());
    }

    /** A screen (the staff list) asks for the call permission: a refusal is told, a grant dials. */
    @Test
    public void callFromScreenAsksPermission() {
        MainActivity main = toMain(OWNER_PHONE);
        // The staff row, visible to the owner, opens the staff list.
        tap(userTab(main).findViewById(R.id.merchant_person_layout));
        MyMerchantPersonActivity staff = launch(MyMerchantPersonActivity.class, started(main, MyMerchantPersonActivity.class));
        waitUntil("the staff list", () -> findText(staff.getWindow().getDecorView(), "13800138001") != null);
        // The list row holding this staff member's phone, so that its own call button is used.
        View row = row(findText(staff.getWindow().getDecorView(), "13800138001"));
        tap(row.findViewById(R.id.phone_layout));
        tap(dialog(staff, AlterDialog.class, "拨打电话 ").getView().findViewById(R.id.tv_confirm));
        answerPermissions(staff, false);
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        // After a refusal nothing is dialled.
        assertNull(nextStarted(staff));
        // Second try on the same row; the permission is still not held, so the app asks again.
        tap(row.findViewById(R.id.phone_layout));
        tap(dialog(staff, AlterDialog.class, "拨打电话 ").getView().findViewById(R.id.tv_confirm));
        answerPermissions(staff, true);
        assertEquals("tel:13800138001", nextStarted(staff).getDataString());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps a bottom tab by its label; answers the tab's view. */
    private View tab(MainActivity main, String label, Class<? extends Fragment> cls) {
        // Finds the tab by its label inside the navigation bar and taps the label's parent view.
        View labelView = findText(main.findViewById(R.id.navigationBar), label);
        assertNotNull("tab " + label, labelView);
        tap((View) labelView.getParent());
        // Returns the fragment's root view; it throws if no fragment of the class is added after
        // the tap.
        return fragment(main, cls).getView();
    }

    /** The personal centre, once it shows the shop. */
    private View userTab(MainActivity main) {
        View user = tab(main, "个人中心", UserFragment.class);
        // Waits for the shop name to arrive from the server, so reads of the other fields see
        // loaded data.
        waitUntil("the shop", () -> "小鹿生活馆".equals(text(user, R.id.merchant_name)));
        return user;
    }

    /** The personal centre's shop code dialog, once it shows the picture. */
    private View showQr(MainActivity main) {
        tap(userTab(main).findViewById(R.id.merchant_qr_code_layout));
        waitUntil("the QR dialog", () -> dialog(main, MpCouponDialog.class, "商家小程序码") != null);
        View qr = dialog(main, MpCouponDialog.class, "商家小程序码").getView();
        // The picture loads after the dialog opens; a BitmapDrawable means there are pixels to
        // decode.
        waitUntil("the QR picture", () -> ((ImageView) qr.findViewById(R.id.img_qr)).getDrawable() instanceof BitmapDrawable);
        return qr;
    }

    /** The list row holding the view. */
    private static View row(View view) {
        // Climbs until the parent is a list view, whose direct child is the row; the view must sit
        // inside an AdapterView, or the climb reaches a non-View parent and the cast fails.
        while (!(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shop in the server's store. */
    private JSONObject merchant() {
        // The live row in the backend's store, so edits made through it change what the server
        // returns.
        return backend.list("merchants").getJSONObject(0);
    }

    private static String decodeQr(Bitmap bitmap) throws Exception {
        // Reads ARGB pixels row by row, with the stride equal to the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white; decode throws if no QR code is
        // found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
