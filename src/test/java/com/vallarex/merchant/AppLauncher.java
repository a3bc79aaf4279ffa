/*
 * Runs the app's start-up path under Robolectric against a local MockBackend and prints what the
 * user would end up seeing. The launch loop starts an activity, logs in if asked, then idles the
 * main looper until that activity starts another, for up to five activities. The last activity's
 * view tree, any shown dialog fragments and an optional screenshot are written out before the
 * backend stops.
 */
package com.vallarex.merchant;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vallarex.merchant.activity.LoginPhoneActivity;
import com.vallarex.merchant.dialog.PrivacyDialog;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.stubs.server.MockBackend;

import java.io.FileOutputStream;

/**
 * "Starts the app" under Robolectric: starts the replacement backend (stubs/) and points the app at it,
 * then resolves the LAUNCHER activity (StartActivity) from the manifest, launches it
 * (create/start/resume/visible) and prints its view tree. Not matched by Surefire's default includes
 * (*Test), so it runs only on demand:   mvn -B test -Dtest=AppLauncher
 * Optional: -Dlaunch.seconds=N waits up to N seconds (default 6) on each screen for the next one;
 * -Dlaunch.screenshot=/path/shot.png draws the window into a PNG (real rendering: GraphicsMode NATIVE);
 * -Dlaunch.qualifiers=w360dp-h640dp-xhdpi sets the device configuration (Robolectric qualifiers).
 * Each run is a fresh install (Robolectric keeps no data between runs), so a run shows the first-run guide;
 * -Dlaunch.guideSeen=true starts as a later start does (the guide was seen before): splash, countdown, login;
 * -Dlaunch.login=13800138000 then logs in on the login screen as a user does (accepts the privacy policy, asks
 * the server for a code, enters the code the server printed) and goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        MockBackend backend = MockBackend.start();
        // Set before any activity starts, so every request the app makes goes to the local
        // backend.
        ApiService.BASE_URI = backend.baseUri();
        ApiService.IMAGE_BASE_URI = backend.imageBaseUri();
        String qualifiers = System.getProperty("launch.qualifiers");
        if (qualifiers != null && !qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("launch.guideSeen") || System.getProperty("launch.login") != null) {
            // Marks the guide as already seen before anything starts. Asking for a login implies
            // this, because a fresh install shows the guide rather than the login screen. commit
            // writes synchronously, so the value is stored before the first activity runs.
            app.getSharedPreferences("isFirstUSE", 0).edit().putBoolean("isFirstUse", false).commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        // ri only decides whether "(resolved)" is printed; a null result does not stop the run.
        ResolveInfo ri = app.getPackageManager().resolveActivity(launch, 0);
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher:    " + launch.getComponent().getClassName() + (ri != null ? " (resolved)" : ""));
        // Like a phone: each activity the current one starts is launched in turn (StartActivity ->
        // login or main), until none is started within the wait.
        Intent intent = launch;
        Activity a = null;
        long waitMs = 1000L * Long.getLong("launch.seconds", 6L);
        // At most five hops, so two activities that start each other can't loop forever; the run
        // ends sooner when a screen starts nothing within the wait.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> next =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            a = Robolectric.buildActivity(next, intent).setup().get();
            System.out.println("Started:     " + next.getName());
            // Cleared so the wait below looks only for an activity this screen starts.
            intent = null;
            String phone = System.getProperty("launch.login");
            if (a instanceof LoginPhoneActivity && phone != null && !phone.isEmpty()) {
                logIn((LoginPhoneActivity) a, phone, backend);
            }
            long until = System.currentTimeMillis() + waitMs;
            // Each pass runs main-looper work that falls due within the next 200 ms of the app's
            // clock, then sleeps 50 ms of real time for background threads. The default 6 second
            // wait therefore allows roughly 120 passes and advances the app's clock by up to about
            // 24 seconds.
            while (intent == null && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                Thread.sleep(50);
                // getNextStartedActivity consumes the oldest intent this activity started, or
                // returns null when there is none.
                intent = shadowOf(a).getNextStartedActivity();
            }
        }
        System.out.println("Resumed:     " + a.getClass().getName());
        dump(a.getWindow().getDecorView(), "  ");
        if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                // Only dialogs that are added and have a view are dumped; a dialog is drawn in its
                // own window, so the decor tree above does not contain it.
                if (f instanceof DialogFragment && f.isAdded() && f.getView() != null) {
                    System.out.println("Dialog:      " + f.getClass().getName());
                    dump(f.getView(), "  ");
                }
            }
        }
        String shot = System.getProperty("launch.screenshot");
        if (shot != null && !shot.isEmpty()) {
            View root = a.getWindow().getDecorView();
            // Uses the decor view's laid-out size, so the PNG follows the qualifiers:
            // w360dp-h640dp-xhdpi gives 720 by 1280 pixels.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot:  " + shot);
        }
        backend.stop();
    }

    /** As a user: accepts the privacy policy, asks for a code, enters the code the server sent, logs in. */
    private static void logIn(LoginPhoneActivity login, String phone, MockBackend backend) throws Exception {
        // The privacy dialog is tapped only if it is present and has a view; otherwise the login
        // goes ahead without it.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyDialog && f.getView() != null) {
                f.getView().findViewById(R.id.tv_confirm).performClick();
                System.out.println("Tapped:      同意 (privacy policy)");
            }
        }
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        NoDoubleClickUtil.initLastClickTime();
        login.findViewById(R.id.btn_send_check).performClick();
        System.out.println("Tapped:      获取验证码 for " + phone);
        long until = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 seconds of real time, idling the main looper by 100 ms on each pass
        // so the code request can be sent and answered.
        while (backend.lastSmsCode(phone) == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        String code = backend.lastSmsCode(phone);
        // Fails the run when the backend has recorded no code for this phone.
        assertNotNull("no SMS code for " + phone, code);
        ((EditText) login.findViewById(R.id.login_phone_check)).setText(code);
        NoDoubleClickUtil.initLastClickTime();
        // The tap only starts the login; the launch loop's wait then picks up the activity it
        // starts.
        login.findViewById(R.id.btn_lgoin).performClick();
        System.out.println("Tapped:      登录 with code " + code);
    }

    /**
     * Prints one line per view, depth first: the class, resource entry name, text for TextViews,
     * laid-out size, and a hidden mark for anything not VISIBLE, indenting two spaces per level.
     */
    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // An id with no resource entry throws here, and the view is printed without a
                // name.
                id = " @" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
            }
        }
        String text = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " " + v.getWidth() + "x" + v.getHeight() + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
