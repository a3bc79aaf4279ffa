package com.vallarex.merchant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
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
import com.vallarex.merchant.util.NoDoubleClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Arrays;

/** Jobs 5 to 12: the main screen after a login, its four tabs and what they open. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsJobTest extends AppTestSupport {

    /** The version manager is one per process: each test is a fresh install. */
    @Before
    public void freshVersionManager() {
        ReflectionHelpers.setStaticField(VersionManager.class, "instance", null);
    }


    /** Job 5: a newer version on the server is downloaded, offered in the version dialog and handed to the installer. */
    @Test
    public void newerVersionDownloadedAndOffered() {
        JSONObject version = backend.state().getJSONObject("version");
        version.put("versionCode", 2);
        version.put("versionName", "1.1");
        version.put("memo", "新增订单提醒");
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = toMain();
        waitUntil("the version dialog", () -> dialog(main, VersionDialog.class) != null);
        View dialog = dialog(main, VersionDialog.class).getView();
        assertEquals("发现新版本 1.1", text(dialog, R.id.title));
        assertEquals("新增订单提醒", text(dialog, R.id.message));
        File apk = new File(FileHelper.getVersionDir() + "app.apk");
        assertArrayEquals(backend.file("merchant-1.apk"), readAll(apk));
        tap(dialog.findViewById(R.id.tv_confirm));
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.vallarex.merchant.fileprovider", install.getData().getAuthority());
    }

    /** Job 5: when the server's version is the installed one, no update is offered. */
    @Test
    public void sameVersionOffersNothing() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = toMain();
        for (int i = 0; i < 4; i++) {
            idle();
        }
        assertNull(dialog(main, VersionDialog.class));
    }

    /** Job 6: the main screen registers this device's two push ids with the server. */
    @Test
    public void pushIdsRegisteredWithServer() {
        toMain();
        waitUntil("the registration", () -> !backend.list("registrations").isEmpty());
        JSONObject reg = backend.list("registrations").getJSONObject(0);
        SharedPreferences push = app().getSharedPreferences("mixpush", 0);
        assertEquals(push.getString("regId", null), reg.getString("regId"));
        assertEquals(push.getString("passRegId", null), reg.getString("pRegId"));
        assertEquals("10001", reg.getString("userId"));
        assertEquals(111, reg.getIntValue("areaId"));
    }

    /** Job 7: the main screen asks for the battery exemption; the guide shows the maker's steps and opens its settings. */
    @Test
    public void keepAliveExemptionAndAutoStartGuide() {
        ShadowBuild.setBrand("Xiaomi");
        MainActivity main = toMain();
        AlterDialog ask = dialog(main, AlterDialog.class, "后台运行应用");
        tap(ask.getView().findViewById(R.id.tv_confirm));
        Intent request = nextStarted(main);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:com.vallarex.merchant", request.getDataString());

        tap(main.findViewById(R.id.permission_layout));
        PermissionSettingAvitivty guide = launch(PermissionSettingAvitivty.class, nextStarted(main));
        assertTrue(text(guide.getWindow().getDecorView(), R.id.operate_txt).contains("自启动管理"));
        assertEquals(3, ((ViewGroup) guide.findViewById(R.id.img_layout)).getChildCount());
        tap(guide.findViewById(R.id.btn_bg_run));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(guide).getAction());
        tap(guide.findViewById(R.id.head_function));
        assertEquals("https://merchant-app.example/app/129/setting/mi_cn.html", nextStarted(guide).getStringExtra("url"));
    }

    /** Job 7: an exempt app is not asked again, and a phone of an unknown maker gets no auto-start steps. */
    @Test
    public void exemptAppIsNotAskedAndUnknownMakerHasNoSteps() {
        ShadowBuild.setBrand("generic");
        ShadowBuild.setManufacturer("generic");
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app().getPackageName(), true);
        MainActivity main = toMain();
        assertNull(dialog(main, AlterDialog.class, "后台运行应用"));
        tap(main.findViewById(R.id.permission_layout));
        PermissionSettingAvitivty guide = launch(PermissionSettingAvitivty.class, nextStarted(main));
        assertEquals(View.GONE, guide.findViewById(R.id.background_layout).getVisibility());
        assertFalse(screenText(guide).contains("帮助"));
        tap(guide.findViewById(R.id.btn_optimizations));
        assertEquals("已经设置", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(guide));
    }

    /** Job 8: the dashboard shows today's takings and order count as the server computes them, and sets the open state. */
    @Test
    public void dashboardTakingsAndOpenState() {
        MainActivity main = toMain();
        View shop = tab(main, "商铺经营", ManagerFragment.class);
        waitUntil("the open state", () -> "营业中".equals(text(shop, R.id.merchant_status)));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.account_layout).getVisibility());
        BigDecimal total = new BigDecimal(text(shop, R.id.today_total));
        int count = Integer.parseInt(text(shop, R.id.today_count));
        JSONObject order = backend.newOrder(1001);
        ((TwinklingRefreshLayout) shop.findViewById(R.id.refresh)).startRefresh();
        waitUntil("the new order counted", () -> text(shop, R.id.today_count).equals(String.valueOf(count + 1)));
        assertEquals(total.add(new BigDecimal(order.getIntValue("total")).movePointLeft(2)), new BigDecimal(text(shop, R.id.today_total)));

        tap(shop.findViewById(R.id.merchant_status_setting));
        View choose = dialog(main, SelectOpenDialog.class).getView();
        ((RadioButton) choose.findViewById(R.id.open_state_rest)).setChecked(true);
        tap(choose.findViewById(R.id.tv_confirm));
        waitUntil("the new state", () -> "今日休息".equals(text(shop, R.id.merchant_status)));
        assertEquals(2, merchant().getIntValue("ifOpened"));
    }

    /** Job 9: the personal centre shows the shop's profile from the server; the follower row refreshes its count. */
    @Test
    public void personalCentreShowsShopAndRefreshesFollowers() {
        MainActivity main = toMain();
        View user = tab(main, "个人中心", UserFragment.class);
        waitUntil("the shop", () -> "小鹿生活馆".equals(text(user, R.id.merchant_name)));
        assertEquals("便利超市", text(user, R.id.cate_name));
        assertEquals("已完成认证 >", text(user, R.id.merchant_status));
        assertEquals("营业中", text(user, R.id.merchant_open));
        assertEquals("1268", text(user, R.id.txt_follow));
        assertEquals("13600136000", text(user, R.id.text_manager));
        assertEquals(View.VISIBLE, user.findViewById(R.id.merchant_person_layout).getVisibility());
        merchant().put("followCount", 23456);
        tap(user.findViewById(R.id.follow_layout));
        waitUntil("the new count", () -> "2.3万".equals(text(user, R.id.txt_follow)));
        assertEquals("更新完成", ShadowToast.getTextOfLatestToast());
    }

    /** Jobs 8, 9: staff see neither the shop's accounts nor its staff management. */
    @Test
    public void staffSeeNoAccountsOrStaffRows() {
        MainActivity main = toMain("13800138001");
        View shop = tab(main, "商铺经营", ManagerFragment.class);
        waitUntil("the open state", () -> "营业中".equals(text(shop, R.id.merchant_status)));
        assertEquals(View.GONE, shop.findViewById(R.id.account_layout).getVisibility());
        View user = tab(main, "个人中心", UserFragment.class);
        waitUntil("the shop", () -> "小鹿生活馆".equals(text(user, R.id.merchant_name)));
        assertEquals(View.GONE, user.findViewById(R.id.merchant_person_layout).getVisibility());
    }

    /** Job 10: the shop's mini-program code shows as a readable QR code of the shop, and saving it writes the picture. */
    @Test
    public void qrCodeShownAndSaved() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = toMain();
        View user = tab(main, "个人中心", UserFragment.class);
        waitUntil("the shop", () -> "小鹿生活馆".equals(text(user, R.id.merchant_name)));
        tap(user.findViewById(R.id.merchant_qr_code_layout));
        waitUntil("the QR dialog", () -> dialog(main, MpCouponDialog.class) != null);
        View qr = dialog(main, MpCouponDialog.class).getView();
        assertEquals("商家小程序码", text(qr, R.id.title));
        ImageView image = qr.findViewById(R.id.img_qr);
        waitUntil("the QR picture", () -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals("pages/merchant/index?merchantId=1001", decodeQr(((BitmapDrawable) image.getDrawable()).getBitmap()));
        tap(qr.findViewById(R.id.merchant_download_layout));
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver.InsertStatement saved = shadowOf(app().getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals("image/png", saved.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    /** Job 10: with storage refused for good, saving asks to open this app's settings. */
    @Test
    public void qrSaveRefusedStorageLeadsToAppSettings() {
        MainActivity main = toMain();
        View user = tab(main, "个人中心", UserFragment.class);
        waitUntil("the shop", () -> "小鹿生活馆".equals(text(user, R.id.merchant_name)));
        tap(user.findViewById(R.id.merchant_qr_code_layout));
        waitUntil("the QR dialog", () -> dialog(main, MpCouponDialog.class) != null);
        View qr = dialog(main, MpCouponDialog.class).getView();
        waitUntil("the QR picture", () -> ((ImageView) qr.findViewById(R.id.img_qr)).getDrawable() != null);
        tap(qr.findViewById(R.id.merchant_download_layout));
        answerPermissions(main, false);
        AlterDialog settings = dialog(main, AlterDialog.class, "读取sd卡服务未开启");
        assertNotNull(settings);
        tap(settings.getView().findViewById(R.id.tv_confirm));
        Intent intent = nextStarted(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.vallarex.merchant", intent.getDataString());
    }

    /** Job 11: logging out clears the saved login and returns to the login screen; the next start goes to login. */
    @Test
    public void logOut() {
        MainActivity main = toMain();
        View user = tab(main, "个人中心", UserFragment.class);
        tap(user.findViewById(R.id.exit_layout));
        AlterDialog confirm = dialog(main, AlterDialog.class, "退出登录");
        tap(confirm.getView().findViewById(R.id.tv_confirm));
        assertNull(VallarexApp.getUser_2());
        assertNull(VallarexApp.getMerchantInfo());
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        StartActivity start = launch(StartActivity.class);
        waitUntil("the countdown's end", () -> start.isFinishing());
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    /** Job 12: calling the account manager from the personal centre dials the number. */
    @Test
    public void callAccountManager() {
        grant(Manifest.permission.CALL_PHONE);
        MainActivity main = toMain();
        View user = tab(main, "个人中心", UserFragment.class);
        waitUntil("the manager's phone", () -> "13600136000".equals(text(user, R.id.text_manager)));
        tap(user.findViewById(R.id.manager_layout));
        AlterDialog call = dialog(main, AlterDialog.class, "拨打电话 ");
        assertEquals("13600136000", text(call.getView(), R.id.message));
        tap(call.getView().findViewById(R.id.tv_confirm));
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13600136000", dial.getDataString());
    }

    /** Job 12: asked for the call permission first, the personal centre dials once it is granted (not saves a picture). */
    @Test
    public void callFromPersonalCentreAfterPermissionGranted() {
        MainActivity main = toMain();
        View user = tab(main, "个人中心", UserFragment.class);
        waitUntil("the manager's phone", () -> "13600136000".equals(text(user, R.id.text_manager)));
        tap(user.findViewById(R.id.manager_layout));
        tap(dialog(main, AlterDialog.class, "拨打电话 ").getView().findViewById(R.id.tv_confirm));
        answerPermissions(main, true);
        Intent dial = nextStarted(main);
        assertNotNull("dialled", dial);
        assertEquals("tel:13600136000", dial.getDataString());
    }

    /** Job 12: a screen (the staff list) asks for the call permission: a refusal is told, a grant dials. */
    @Test
    public void callFromScreenAsksPermission() {
        MainActivity main = toMain();
        View user = tab(main, "个人中心", UserFragment.class);
        waitUntil("the shop", () -> "小鹿生活馆".equals(text(user, R.id.merchant_name)));
        tap(user.findViewById(R.id.merchant_person_layout));
        MyMerchantPersonActivity staff = launch(MyMerchantPersonActivity.class, nextStarted(main));
        waitUntil("the staff list", () -> findText(staff.getWindow().getDecorView(), "13800138001") != null);
        View row = row(findText(staff.getWindow().getDecorView(), "13800138001"));
        tap(row.findViewById(R.id.phone_layout));
        tap(dialog(staff, AlterDialog.class, "拨打电话 ").getView().findViewById(R.id.tv_confirm));
        answerPermissions(staff, false);
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(staff));
        tap(row.findViewById(R.id.phone_layout));
        tap(dialog(staff, AlterDialog.class, "拨打电话 ").getView().findViewById(R.id.tv_confirm));
        answerPermissions(staff, true);
        assertEquals("tel:13800138001", nextStarted(staff).getDataString());
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity toMain() {
        return toMain(OWNER_PHONE);
    }

    /** Logs in through the login screen, the way a user reaches the main screen. */
    private MainActivity toMain(String phone) {
        app().getSharedPreferences("isFirstUSE", 0).edit().putBoolean("isFirstUse", false).commit();
        app().getSharedPreferences("isDAgreePrivacy", 0).edit().putBoolean("isDAgreePrivacy", true).commit();
        StartActivity start = launch(StartActivity.class);
        start.findViewById(R.id.load_time).performClick();
        idle();
        LoginPhoneActivity login = launch(LoginPhoneActivity.class, nextStarted(start));
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        tap(login.findViewById(R.id.btn_send_check));
        waitUntil("the SMS code", () -> backend.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.login_phone_check)).setText(backend.lastSmsCode(phone));
        tap(login.findViewById(R.id.btn_lgoin));
        waitUntil("the login", () -> login.isFinishing());
        Intent intent = nextStarted(login);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return launch(MainActivity.class, intent);
    }

    /** Taps a bottom tab by its label; answers the tab fragment's view. */
    private View tab(MainActivity main, String label, Class<? extends Fragment> cls) {
        View bar = main.findViewById(R.id.navigationBar);
        View labelView = findText(bar, label);
        assertNotNull("tab " + label, labelView);
        tap((View) labelView.getParent());
        return fragment(main, cls).getView();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> cls, String title) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded() && title.equals(text(f.getView(), R.id.title))) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The list row (a direct child of a list) holding the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shop in the server's store. */
    private JSONObject merchant() {
        return backend.list("merchants").getJSONObject(0);
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The user answers the screen's pending permission request (the system's permission screen). */
    private void answerPermissions(Activity activity, boolean granted) {
        Intent request = nextStarted(activity);
        assertNotNull("a permission request", request);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[permissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            grant(permissions);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    private static String decodeQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new AssertionError("cannot read " + file, e);
        }
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tap(View view) {
        NoDoubleClickUtil.initLastClickTime();
        view.performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
