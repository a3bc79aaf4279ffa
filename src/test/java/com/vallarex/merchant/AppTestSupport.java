/*
 * Gives every Robolectric test its own replacement backend, started before the test and stopped
 * after it, and points the app's static API addresses at that backend. Tests sign in with signIn
 * or go through the screens, launch activities, and then call idle or waitUntil so that
 * main-looper work and server answers land before any view is read. Both idle and waitUntil
 * advance the paused main looper in 100 ms steps and also sleep the real thread briefly, which
 * gives work on other threads real time to post its results. texts and screenText flatten the
 * visible text of a screen so that tests can assert on what it shows.
 */
package com.vallarex.merchant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.stubs.server.MockBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the job tests: a fresh replacement backend per test, the app pointed at it, and helpers
 * to sign in as the seed's shop owner, run the main looper until the callbacks have run, and read
 * what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Login phone of the seed's shop owner; JobSteps.toMain uses it to log in through the real
     * screens.
     */
    protected static final String OWNER_PHONE = "13800138000";
    protected MockBackend backend;

    @Before
    public void startBackend() throws Exception {
        // The backend is started first because the addresses below are read from the running
        // instance.
        backend = MockBackend.start();
        // These are static fields on ApiService, so they must be reassigned in every test;
        // otherwise they would still point at the previous test's backend.
        ApiService.BASE_URI = backend.baseUri();
        ApiService.IMAGE_BASE_URI = backend.imageBaseUri();
    }

    @After
    public void stopBackend() {
        // Stopped after each test, so the next @Before gets a fresh backend.
        backend.stop();
    }

    /** Signs in as the seed's shop owner, as a finished login leaves the app: user (with its area) and shop cached. */
    protected UserInfoBean signIn() {
        // The first row of the backend's users list is taken as the owner, so the order of the
        // seed decides who that is.
        JSONObject row = backend.list("users").getJSONObject(0);
        UserInfoBean user = JSON.parseObject(row.toJSONString(), UserInfoBean.class);
        // Finds the user's area by areaId among the backend's areas; with no match the user is
        // saved without an area, and with several matches the last one wins.
        for (Object area : backend.list("areas")) {
            if (((JSONObject) area).getIntValue("areaId") == row.getIntValue("areaId")) {
                user.setUserArea(JSON.parseObject(area.toString(), AreaBean.class));
            }
        }
        // Saving through the app's own services leaves the same cached state that screens read
        // after a real login.
        VallarexApp.getUserInfoService().saveUser(user);
        MerchantEnterBean merchant = JSON.parseObject(backend.list("merchants").getJSONObject(0).toJSONString(), MerchantEnterBean.class);
        VallarexApp.getMerchantService().saveMerchant(merchant);
        // Returns what the app now reports as the current user rather than the local object, so
        // callers see the cached state.
        return VallarexApp.getUser_2();
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        // Builds a plain explicit intent for the class against the Robolectric application.
        return launch(cls, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start, resume and visible; idle then lets
        // its first requests answer before the caller reads it.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper a little, letting the server's answers arrive. */
    protected void idle() {
        // Five rounds of 100 ms looper time plus 20 ms of real sleep, which is about 500 ms
        // simulated and 100 ms of wall time; this is a fixed budget that never checks whether work
        // is still pending.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 10 000 ms of real wall-clock time, not looper time.
        long until = System.currentTimeMillis() + 10_000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            // Fails the test with the description once the deadline has passed while the condition
            // is still false.
            assertTrue("timed out waiting for: " + what, System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /** The started activity's next intent (the screen it opened), or null. */
    protected Intent nextStarted(Activity activity) {
        // The shadow removes the intent from its queue, so a second call returns the next started
        // intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Throws NullPointerException if the id is not in the activity's layout; unlike
        // JobSteps.tap, this does not reset the double-click guard.
        view.performClick();
        idle();
    }

    /** Every visible text under the view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static String screenText(Activity activity) {
        // Joined with '|' so a test can check a text with contains; for example, a title "A" and a
        // button "B" give "A|B".
        return String.join("|", texts(activity.getWindow().getDecorView()));
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view cuts off its whole subtree, so a visible child of a hidden
        // parent is never collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped; buttons and edit fields are TextViews, so their text is
        // collected too.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        // Children are visited depth-first in child-index order, which is the "layout order" of
        // texts.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it; the sleep ends early and the
            // caller's loop goes on.
            Thread.currentThread().interrupt();
        }
    }
}
