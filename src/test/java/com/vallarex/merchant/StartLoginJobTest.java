package com.vallarex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.vallarex.merchant.activity.LoginPhoneActivity;
import com.vallarex.merchant.activity.LoginPhoneCheckActivity;
import com.vallarex.merchant.activity.MerchantLogoutActivity;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.StartActivity;
import com.vallarex.merchant.activity.WebPageActivity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.PrivacyDialog;
import com.vallarex.merchant.util.RestartUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.merchant.util.NoDoubleClickUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 4: launch (guide or splash), privacy and legal pages, phone + SMS login, own phone check. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLoginJobTest extends AppTestSupport {

    /** Job 1: a later start shows the server's splash picture and counts down; the skip opens login. */
    @Test
    public void splashShowsServerPictureAndSkipOpensLogin() {
        secondStart();
        StartActivity start = launch(StartActivity.class);
        ImageView splash = start.findViewById(R.id.splash);
        // seed: the picture of the areas without their own splash is solid #FF7043 (the placeholder is not)
        waitUntil("the server's splash picture", () -> pixel(splash) == 0xFFFF7043);
        TextView skip = start.findViewById(R.id.load_time);
        waitUntil("countdown", () -> skip.getText().toString().matches("点击跳过 \\d 秒"));
        assertNull(nextStarted(start));
        skip.performClick();
        idle();
        assertStarted(LoginPhoneActivity.class, nextStarted(start));
        assertTrue(start.isFinishing());
    }

    /** Job 1, first run: the guide pages instead of the splash, shown once; the last page's button opens login. */
    @Test
    public void firstRunShowsGuideOnceAndItsButtonOpensLogin() {
        StartActivity start = launch(StartActivity.class);
        assertEquals(View.GONE, start.findViewById(R.id.content_image).getVisibility());
        ViewPager pager = find(start.findViewById(R.id.contentFrameLayout), ViewPager.class);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        idle();
        View ok = start.findViewById(R.id.id_ok);
        assertNotNull("the last guide page's button", ok);
        ok.performClick();
        idle();
        assertStarted(LoginPhoneActivity.class, nextStarted(start));
        // the next start shows the splash
        StartActivity again = launch(StartActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.content_image).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.contentFrameLayout).getVisibility());
    }

    /** Job 1: with a saved login the countdown runs out into the main screen. */
    @Test
    public void countdownOpensMainWhenLoggedIn() {
        secondStart();
        signIn();
        StartActivity start = launch(StartActivity.class);
        waitUntil("the countdown's end", () -> start.isFinishing());
        assertStarted(MainActivity.class, nextStarted(start));
    }

    /** Job 2: the privacy dialog shows until accepted, its links and the login screen's open the legal pages. */
    @Test
    public void privacyDialogAndLegalPages() {
        LoginPhoneActivity login = toLogin();
        DialogFragment privacy = dialog(login, PrivacyDialog.class);
        assertNotNull("privacy dialog", privacy);
        privacy.getView().findViewById(R.id.privacy_policy).performClick();
        Intent page = nextStarted(login);
        assertStarted(WebPageActivity.class, page);
        WebPageActivity web = launch(WebPageActivity.class, page);
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertEquals("http://merchant-app.example/app/129/static/sla_private.html", page.getStringExtra("url"));

        privacy.getView().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertNull(dialog(login, PrivacyDialog.class));
        assertFalse(login.isFinishing());
        login.findViewById(R.id.btn_legal).performClick();
        page = nextStarted(login);
        assertEquals("用户协议", page.getStringExtra("title"));
        assertEquals("用户协议", ((TextView) launch(WebPageActivity.class, page).findViewById(R.id.title)).getText().toString());
        // accepted once: not asked again
        assertNull(dialog(toLogin(), PrivacyDialog.class));
    }

    /** Job 2: declining the privacy policy closes the login screen, and the next visit asks again. */
    @Test
    public void declinedPrivacyClosesLoginAndAsksAgain() {
        LoginPhoneActivity login = toLogin();
        dialog(login, PrivacyDialog.class).getView().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertTrue(login.isFinishing());
        assertNotNull(dialog(toLogin(), PrivacyDialog.class));
    }

    /** Job 3: the shop owner's phone gets a code from the server; the code logs in and opens the main screen. */
    @Test
    public void phoneAndSmsCodeLogIn() {
        privacyAccepted();
        LoginPhoneActivity login = toLogin();
        type(login, R.id.login_phone, OWNER_PHONE);
        tap(login, R.id.btn_send_check);
        waitUntil("the SMS code", () -> backend.lastSmsCode(OWNER_PHONE) != null);
        assertTrue(text(login, R.id.btn_send_check).matches("重新发送\\(\\d+s\\)"));
        type(login, R.id.login_phone_check, backend.lastSmsCode(OWNER_PHONE));
        tap(login, R.id.btn_lgoin);
        waitUntil("the main screen", () -> login.isFinishing());
        Intent main = nextStarted(login);
        assertStarted(MainActivity.class, main);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(10001L, VallarexApp.getUser_2().getUserId().longValue());
        assertEquals(1001, VallarexApp.getUser_2().getMerchantId().intValue());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNull("the code is spent", backend.lastSmsCode(OWNER_PHONE));
    }

    /** Job 3: a wrong code shows the code error and logs nobody in; the right one still works after. */
    @Test
    public void wrongCodeShowsCodeError() {
        privacyAccepted();
        LoginPhoneActivity login = toLogin();
        type(login, R.id.login_phone, OWNER_PHONE);
        tap(login, R.id.btn_send_check);
        waitUntil("the SMS code", () -> backend.lastSmsCode(OWNER_PHONE) != null);
        String code = backend.lastSmsCode(OWNER_PHONE);
        type(login, R.id.login_phone_check, code.equals("0000") ? "1111" : "0000");
        tap(login, R.id.btn_lgoin);
        waitUntil("the code error", () -> login.findViewById(R.id.check_error).getVisibility() == View.VISIBLE);
        assertNull(VallarexApp.getUser_2());
        assertNull(nextStarted(login));
        type(login, R.id.login_phone_check, code);
        assertEquals(View.GONE, login.findViewById(R.id.check_error).getVisibility());
        tap(login, R.id.btn_lgoin);
        waitUntil("the main screen", () -> login.isFinishing());
        assertNotNull(VallarexApp.getUser_2());
    }

    /** Job 3: a malformed number shows the phone error and sends nothing; the corrected number gets its code. */
    @Test
    public void malformedPhoneShowsPhoneErrorThenCorrectedGetsCode() {
        privacyAccepted();
        LoginPhoneActivity login = toLogin();
        type(login, R.id.login_phone, "12345678901");
        tap(login, R.id.btn_send_check);
        assertEquals(View.VISIBLE, login.findViewById(R.id.phone_error).getVisibility());
        assertTrue(backend.state().getJSONObject("sms").isEmpty());
        type(login, R.id.login_phone, OWNER_PHONE);
        assertEquals(View.GONE, login.findViewById(R.id.phone_error).getVisibility());
        tap(login, R.id.btn_send_check);
        waitUntil("the SMS code", () -> backend.lastSmsCode(OWNER_PHONE) != null);
    }

    /** Job 3: a number without an account gets a code, but the login says the user doesn't exist. */
    @Test
    public void unknownPhoneIsRefused() {
        privacyAccepted();
        LoginPhoneActivity login = toLogin();
        String stranger = "13912345678";
        type(login, R.id.login_phone, stranger);
        tap(login, R.id.btn_send_check);
        waitUntil("the SMS code", () -> backend.lastSmsCode(stranger) != null);
        type(login, R.id.login_phone_check, backend.lastSmsCode(stranger));
        tap(login, R.id.btn_lgoin);
        waitUntil("the refusal", () -> "用户不存在，登陆错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(VallarexApp.getUser_2());
        assertNull(nextStarted(login));
    }

    /** Job 3: without the agreement ticked the login button sends nothing. */
    @Test
    public void untickedAgreementBlocksLogin() {
        privacyAccepted();
        LoginPhoneActivity login = toLogin();
        type(login, R.id.login_phone, OWNER_PHONE);
        tap(login, R.id.btn_send_check);
        waitUntil("the SMS code", () -> backend.lastSmsCode(OWNER_PHONE) != null);
        type(login, R.id.login_phone_check, backend.lastSmsCode(OWNER_PHONE));
        tap(login, R.id.btn_pich_img);
        tap(login, R.id.btn_lgoin);
        assertNull(nextStarted(login));
        assertNotNull("the code was not used", backend.lastSmsCode(OWNER_PHONE));
        tap(login, R.id.textView_1);
        tap(login, R.id.btn_lgoin);
        waitUntil("the main screen", () -> login.isFinishing());
    }

    /** Job 4: a screen that needs the owner's phone verified (account closure) gets it back once the code checks. */
    @Test
    public void ownPhoneVerifiedBySmsCode() {
        List<AppLiveEvent> verified = observe("user_check_phone");
        LoginPhoneCheckActivity check = toPhoneCheck();
        assertEquals(OWNER_PHONE, text(check, R.id.login_phone));
        assertEquals("手机验证", text(check, R.id.btn_submit));
        tap(check, R.id.btn_send_check);
        waitUntil("the SMS code", () -> backend.lastSmsCode(OWNER_PHONE) != null);
        type(check, R.id.login_phone_check, backend.lastSmsCode(OWNER_PHONE));
        tap(check, R.id.btn_lgoin);
        waitUntil("the verification", () -> !verified.isEmpty());
        assertEquals(OWNER_PHONE, verified.get(0).getBusObject());
        assertEquals("MerchantLogoutActivity", verified.get(0).getFromAction());
        assertTrue(check.isFinishing());
    }

    /** Job 4: a wrong code shows the code error and reports nothing back. */
    @Test
    public void wrongCodeVerifiesNothing() {
        List<AppLiveEvent> verified = observe("user_check_phone");
        LoginPhoneCheckActivity check = toPhoneCheck();
        tap(check, R.id.btn_send_check);
        waitUntil("the SMS code", () -> backend.lastSmsCode(OWNER_PHONE) != null);
        type(check, R.id.login_phone_check, backend.lastSmsCode(OWNER_PHONE).equals("0000") ? "1111" : "0000");
        tap(check, R.id.btn_lgoin);
        waitUntil("the code error", () -> check.findViewById(R.id.check_error).getVisibility() == View.VISIBLE);
        assertTrue(verified.isEmpty());
        assertFalse(check.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** A later start skipped to the login screen, as the user gets there. */
    private LoginPhoneActivity toLogin() {
        secondStart();
        StartActivity start = launch(StartActivity.class);
        start.findViewById(R.id.load_time).performClick();
        idle();
        Intent intent = nextStarted(start);
        assertStarted(LoginPhoneActivity.class, intent);
        return launch(LoginPhoneActivity.class, intent);
    }

    /** Signed in, the account closure screen asks for the phone check, as its confirm button does. */
    private LoginPhoneCheckActivity toPhoneCheck() {
        signIn();
        RestartUtils.getInstance().setAppStatus(2);
        MerchantLogoutActivity logout = launch(MerchantLogoutActivity.class);
        tap(logout, R.id.btn_logout);
        dialog(logout, AlterDialog.class).getView().findViewById(R.id.tv_confirm).performClick();
        Intent intent = nextStarted(logout);
        assertStarted(LoginPhoneCheckActivity.class, intent);
        return launch(LoginPhoneCheckActivity.class, intent);
    }

    /** Collects what is posted on a bus channel during this test. */
    private List<AppLiveEvent> observe(String key) {
        List<AppLiveEvent> seen = new ArrayList<>();
        Observer<AppLiveEvent> observer = seen::add;
        LiveEventBus.get(key, AppLiveEvent.class).observeForever(observer);
        observers.add(() -> LiveEventBus.get(key, AppLiveEvent.class).removeObserver(observer));
        return seen;
    }

    private final List<Runnable> observers = new ArrayList<>();

    @After
    public void removeObservers() {
        observers.forEach(Runnable::run);
    }

    private void secondStart() {
        app().getSharedPreferences("isFirstUSE", 0).edit().putBoolean("isFirstUse", false).commit();
    }

    private void privacyAccepted() {
        app().getSharedPreferences("isDAgreePrivacy", 0).edit().putBoolean("isDAgreePrivacy", true).commit();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private void tap(Activity activity, int id) {
        NoDoubleClickUtil.initLastClickTime();
        activity.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertStarted(Class<?> cls, Intent intent) {
        assertNotNull("expected " + cls.getSimpleName() + " to be started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static int pixel(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
