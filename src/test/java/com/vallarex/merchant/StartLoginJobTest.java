package com.vallarex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.merchant.activity.LoginPhoneActivity;
import com.vallarex.merchant.activity.LoginPhoneCheckActivity;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.MerchantLogoutActivity;
import com.vallarex.merchant.activity.StartActivity;
import com.vallarex.merchant.activity.WebPageActivity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.PrivacyDialog;
import com.vallarex.merchant.util.RestartUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Launch (guide or splash), privacy and legal pages, phone + SMS login, own phone check. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLoginJobTest extends JobSteps {

    private static final String PRIVACY = "用户协议与隐私政策";

    /** A later start shows the server's splash picture and counts down; the skip opens login. */
    @Test
    public void splashShowsServerPictureAndSkipOpensLogin() {
        guideSeen();
        StartActivity start = launch(StartActivity.class);
        ImageView splash = start.findViewById(R.id.splash);
        // the seed's splash for areas without their own is solid #FF7043 (the placeholder is not)
        waitUntil("the server's splash picture", () -> splash.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) splash.getDrawable()).getBitmap().getPixel(1, 1) == 0xFFFF7043);
        waitUntil("the countdown", () -> text(start, R.id.load_time).matches("点击跳过 \\d 秒"));
        assertNull(nextStarted(start));
        tap(start.findViewById(R.id.load_time));
        started(start, LoginPhoneActivity.class);
        assertTrue(start.isFinishing());
    }

    /** The first start shows the four guide pages, once; the last page's button opens login. */
    @Test
    public void firstRunShowsGuideOnceAndItsButtonOpensLogin() {
        StartActivity start = launch(StartActivity.class);
        assertEquals(View.GONE, start.findViewById(R.id.content_image).getVisibility());
        ViewPager pager = (ViewPager) ((ViewGroup) start.findViewById(R.id.contentFrameLayout)).getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        idle();
        tap(start.findViewById(R.id.id_ok));
        started(start, LoginPhoneActivity.class);
        StartActivity again = launch(StartActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.content_image).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.contentFrameLayout).getVisibility());
    }

    /** With a saved login the countdown runs out into the main screen. */
    @Test
    public void countdownOpensMainWhenLoggedIn() {
        guideSeen();
        signIn();
        StartActivity start = launch(StartActivity.class);
        waitUntil("the countdown's end", start::isFinishing);
        started(start, MainActivity.class);
    }

    /** Back during the countdown leaves the app: the countdown's end opens nothing. */
    @Test
    public void backDuringCountdownOpensNothing() {
        guideSeen();
        signIn();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        start.get().onBackPressed();
        start.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted(start.get()));
    }

    /** A tappable splash (the seed's for 历下区) opens its page; coming back goes on to login. */
    @Test
    public void tappedSplashOpensItsPageThenLogin() {
        guideSeen();
        app().getSharedPreferences("userArea", 0).edit().putString("userArea", "{\"areaId\":111}").commit();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        ImageView splash = start.get().findViewById(R.id.splash);
        waitUntil("the area's tappable splash", splash::hasOnClickListeners);
        tap(splash);
        assertEquals("http://merchant-app.example/ad/2.html", started(start.get(), WebPageActivity.class).getStringExtra("url"));
        start.pause().resume();
        started(start.get(), LoginPhoneActivity.class);
    }

    /** The privacy dialog shows until accepted; its links and the login screen's open the legal pages. */
    @Test
    public void privacyDialogAndLegalPages() {
        LoginPhoneActivity login = toLogin();
        PrivacyDialog privacy = dialog(login, PrivacyDialog.class, PRIVACY);
        tap(privacy.getView().findViewById(R.id.privacy_policy));
        Intent page = started(login, WebPageActivity.class);
        assertEquals("http://merchant-app.example/app/129/static/sla_private.html", page.getStringExtra("url"));
        assertEquals("隐私政策", text(launch(WebPageActivity.class, page), R.id.title));

        tap(privacy.getView().findViewById(R.id.tv_confirm));
        assertNull(dialog(login, PrivacyDialog.class, PRIVACY));
        assertFalse(login.isFinishing());
        tap(login.findViewById(R.id.btn_legal));
        assertEquals("用户协议", text(launch(WebPageActivity.class, started(login, WebPageActivity.class)), R.id.title));
        assertNull("accepted once, not asked again", dialog(toLogin(), PrivacyDialog.class, PRIVACY));
    }

    /** Declining the privacy policy closes the login screen, and the next visit asks again. */
    @Test
    public void declinedPrivacyClosesLoginAndAsksAgain() {
        LoginPhoneActivity login = toLogin();
        tap(dialog(login, PrivacyDialog.class, PRIVACY).getView().findViewById(R.id.tv_cancel));
        assertTrue(login.isFinishing());
        assertNotNull(dialog(toLogin(), PrivacyDialog.class, PRIVACY));
    }

    /** Turned while asking, the login screen asks once, and declining still closes it. */
    @Test
    public void privacyDialogAfterTurning() {
        RestartUtils.getInstance().setAppStatus(2);
        ActivityController<LoginPhoneActivity> login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().recreate();
        idle();
        tap(dialog(login.get(), PrivacyDialog.class, PRIVACY).getView().findViewById(R.id.tv_cancel));
        assertTrue(login.get().isFinishing());
    }

    /** The shop owner's phone gets a code from the server; the code logs in and opens the main screen. */
    @Test
    public void phoneAndSmsCodeLogIn() {
        LoginPhoneActivity login = loginWithCodeSent(OWNER_PHONE);
        assertTrue(text(login, R.id.btn_send_check).matches("重新发送\\(\\d+s\\)"));
        type(login, R.id.login_phone_check, backend.lastSmsCode(OWNER_PHONE));
        tap(login.findViewById(R.id.btn_lgoin));
        waitUntil("the main screen", login::isFinishing);
        Intent main = started(login, MainActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(10001L, VallarexApp.getUser_2().getUserId().longValue());
        assertEquals(1001, VallarexApp.getUser_2().getMerchantId().intValue());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNull("the code is spent", backend.lastSmsCode(OWNER_PHONE));
    }

    /** A wrong code shows the code error and logs nobody in; the right one still works after. */
    @Test
    public void wrongCodeShowsCodeError() {
        LoginPhoneActivity login = loginWithCodeSent(OWNER_PHONE);
        String code = backend.lastSmsCode(OWNER_PHONE);
        type(login, R.id.login_phone_check, wrong(code));
        tap(login.findViewById(R.id.btn_lgoin));
        waitUntil("the code error", () -> login.findViewById(R.id.check_error).getVisibility() == View.VISIBLE);
        assertNull(VallarexApp.getUser_2());
        assertNull(nextStarted(login));
        type(login, R.id.login_phone_check, code);
        assertEquals(View.GONE, login.findViewById(R.id.check_error).getVisibility());
        tap(login.findViewById(R.id.btn_lgoin));
        waitUntil("the main screen", login::isFinishing);
    }

    /** A malformed number shows the phone error and sends nothing; the corrected number gets its code. */
    @Test
    public void malformedPhoneShowsPhoneErrorThenCorrectedGetsCode() {
        privacyAccepted();
        LoginPhoneActivity login = toLogin();
        type(login, R.id.login_phone, "12345678901");
        tap(login.findViewById(R.id.btn_send_check));
        assertEquals(View.VISIBLE, login.findViewById(R.id.phone_error).getVisibility());
        assertTrue(backend.state().getJSONObject("sms").isEmpty());
        type(login, R.id.login_phone, OWNER_PHONE);
        assertEquals(View.GONE, login.findViewById(R.id.phone_error).getVisibility());
        tap(login.findViewById(R.id.btn_send_check));
        waitUntil("the SMS code", () -> backend.lastSmsCode(OWNER_PHONE) != null);
    }

    /** A number without an account gets a code, but the login says the user doesn't exist. */
    @Test
    public void unknownPhoneIsRefused() {
        String stranger = "13912345678";
        LoginPhoneActivity login = loginWithCodeSent(stranger);
        type(login, R.id.login_phone_check, backend.lastSmsCode(stranger));
        tap(login.findViewById(R.id.btn_lgoin));
        waitUntil("the refusal", () -> "用户不存在，登陆错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(VallarexApp.getUser_2());
        assertNull(nextStarted(login));
    }

    /** With the agreement unticked the login button sends nothing; ticked again it logs in. */
    @Test
    public void untickedAgreementBlocksLogin() {
        LoginPhoneActivity login = loginWithCodeSent(OWNER_PHONE);
        type(login, R.id.login_phone_check, backend.lastSmsCode(OWNER_PHONE));
        tap(login.findViewById(R.id.btn_pich_img));
        tap(login.findViewById(R.id.btn_lgoin));
        assertNull(nextStarted(login));
        assertNotNull("the code was not used", backend.lastSmsCode(OWNER_PHONE));
        tap(login.findViewById(R.id.textView_1));
        tap(login.findViewById(R.id.btn_lgoin));
        waitUntil("the main screen", login::isFinishing);
    }

    /** The account closure screen has the owner's phone checked; the check reports it back once the code is right. */
    @Test
    public void ownPhoneVerifiedBySmsCode() {
        List<AppLiveEvent> verified = observe("user_check_phone");
        LoginPhoneCheckActivity check = toPhoneCheck();
        assertEquals(OWNER_PHONE, text(check, R.id.login_phone));
        assertEquals("手机验证", text(check, R.id.btn_submit));
        tap(check.findViewById(R.id.btn_send_check));
        waitUntil("the SMS code", () -> backend.lastSmsCode(OWNER_PHONE) != null);
        type(check, R.id.login_phone_check, backend.lastSmsCode(OWNER_PHONE));
        tap(check.findViewById(R.id.btn_lgoin));
        waitUntil("the verification", () -> !verified.isEmpty());
        assertEquals(OWNER_PHONE, verified.get(0).getBusObject());
        assertEquals("MerchantLogoutActivity", verified.get(0).getFromAction());
        assertTrue(check.isFinishing());
    }

    /** A wrong code shows the code error and reports nothing back. */
    @Test
    public void wrongCodeVerifiesNothing() {
        List<AppLiveEvent> verified = observe("user_check_phone");
        LoginPhoneCheckActivity check = toPhoneCheck();
        tap(check.findViewById(R.id.btn_send_check));
        waitUntil("the SMS code", () -> backend.lastSmsCode(OWNER_PHONE) != null);
        type(check, R.id.login_phone_check, wrong(backend.lastSmsCode(OWNER_PHONE)));
        tap(check.findViewById(R.id.btn_lgoin));
        waitUntil("the code error", () -> check.findViewById(R.id.check_error).getVisibility() == View.VISIBLE);
        assertTrue(verified.isEmpty());
        assertFalse(check.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private LoginPhoneActivity loginWithCodeSent(String phone) {
        privacyAccepted();
        LoginPhoneActivity login = toLogin();
        type(login, R.id.login_phone, phone);
        tap(login.findViewById(R.id.btn_send_check));
        waitUntil("the SMS code", () -> backend.lastSmsCode(phone) != null);
        return login;
    }

    private static String wrong(String code) {
        return code.equals("0000") ? "1111" : "0000";
    }

    /** Signed in, the account closure screen's confirm button asks for the phone check. */
    private LoginPhoneCheckActivity toPhoneCheck() {
        signIn();
        RestartUtils.getInstance().setAppStatus(2);
        MerchantLogoutActivity logout = launch(MerchantLogoutActivity.class);
        tap(logout.findViewById(R.id.btn_logout));
        tap(dialog(logout, AlterDialog.class, "注销账户").getView().findViewById(R.id.tv_confirm));
        return launch(LoginPhoneCheckActivity.class, started(logout, LoginPhoneCheckActivity.class));
    }

    private final List<Runnable> removals = new ArrayList<>();

    /** What is posted on a bus channel during this test. */
    private List<AppLiveEvent> observe(String key) {
        List<AppLiveEvent> seen = new ArrayList<>();
        Observer<AppLiveEvent> observer = seen::add;
        LiveEventBus.get(key, AppLiveEvent.class).observeForever(observer);
        removals.add(() -> LiveEventBus.get(key, AppLiveEvent.class).removeObserver(observer));
        return seen;
    }

    @After
    public void removeObservers() {
        removals.forEach(Runnable::run);
    }
}
