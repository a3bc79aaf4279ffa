/*
 * Builds user journeys on top of AppTestSupport. It seeds the app's preferences to skip the guide
 * and privacy steps, walks from the start screen through login to the main screen using the SMS
 * code the backend recorded, and offers small lookups for views, fragments and dialogs. Every step
 * that moves to another screen reads the intent the current activity started, checks its class
 * with started, and launches it by hand, because Robolectric never starts new activities on its
 * own. tap resets the app's double-click guard before each click, and answerPermissions feeds back
 * a fake system answer for the permission request the activity just made.
 */
package com.vallarex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vallarex.merchant.activity.LoginPhoneActivity;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.StartActivity;
import com.vallarex.merchant.util.NoDoubleClickUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The steps a user takes in the start, login and main-tab job tests: reach a screen, tap, type, read, answer. */
abstract class JobSteps extends AppTestSupport {

    /**
     * The Robolectric application, used as the context for preferences and permissions.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A later start: the guide pages were seen on an earlier one. */
    static void guideSeen() {
        // commit writes synchronously, so the flag is in place before the next launch reads it.
        app().getSharedPreferences("isFirstUSE", 0).edit().putBoolean("isFirstUse", false).commit();
    }

    static void privacyAccepted() {
        // toMain sets this before the login screen opens; commit stores it synchronously.
        app().getSharedPreferences("isDAgreePrivacy", 0).edit().putBoolean("isDAgreePrivacy", true).commit();
    }

    /** A later start, the splash skipped to the login screen. */
    LoginPhoneActivity toLogin() {
        // Set before the launch so that the start screen runs as a later start.
        guideSeen();
        StartActivity start = launch(StartActivity.class);
        // Tapping the countdown view skips the wait; the login screen it then opens is launched by
        // hand from that intent.
        tap(start.findViewById(R.id.load_time));
        return launch(LoginPhoneActivity.class, started(start, LoginPhoneActivity.class));
    }

    /** Logs in through the login screen with the code the server sent, as a user reaches the main screen. */
    MainActivity toMain(String phone) {
        privacyAccepted();
        LoginPhoneActivity login = toLogin();
        type(login, R.id.login_phone, phone);
        tap(login.findViewById(R.id.btn_send_check));
        // The code comes from the server, so the test waits up to 10 s for the backend to record
        // one for this phone and then types that exact code.
        waitUntil("the SMS code", () -> backend.lastSmsCode(phone) != null);
        type(login, R.id.login_phone_check, backend.lastSmsCode(phone));
        tap(login.findViewById(R.id.btn_lgoin));
        // The login screen finishes itself after the login; waiting for this makes sure the server
        // has answered before the next intent is read.
        waitUntil("the login", login::isFinishing);
        return launch(MainActivity.class, started(login, MainActivity.class));
    }

    /** The screen the activity opened, checked to be of the class. */
    Intent started(Activity from, Class<? extends Activity> cls) {
        // Consumes the next started intent; null means the activity opened nothing.
        Intent intent = nextStarted(from);
        assertNotNull("expected " + cls.getSimpleName() + " to be opened", intent);
        // Compares full class names, so another screen with the same simple name fails the check.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    void tap(View view) {
        // Clears the app's double-click guard first; without it, test taps made in quick
        // succession could be ignored.
        NoDoubleClickUtil.initLastClickTime();
        view.performClick();
        idle();
    }

    /**
     * The id must name an EditText in this activity; otherwise the cast or the lookup throws.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The id must name a TextView under root; a missing view gives NullPointerException and a
     * wrong type gives ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches only the activity's decor view; a dialog's text is read through the dialog's
        // own view with the other overload.
        return text(activity.getWindow().getDecorView(), id);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first added fragment of the class in fragment-manager order, or null; a
            // listed instance that is no longer added is skipped.
            if (cls.isInstance(f) && f.isAdded()) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The showing dialog of the class whose title reads so. */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> cls, String title) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matching on the title as well tells apart several dialogs of the same class; a
            // dialog whose view lacks R.id.title, or has no view, throws.
            if (cls.isInstance(f) && f.isAdded() && title.equals(text(f.getView(), R.id.title))) {
                return cls.cast(f);
            }
        }
        return null;
    }

    static View findText(View root, String text) {
        // Whole-text exact match, depth-first, and the first hit wins; unlike texts, it also looks
        // inside hidden views.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void grant(String... permissions) {
        // Granted on the shadow application, so the app's own permission checks see these
        // permissions as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The user answers the system's permission screen the activity opened. */
    void answerPermissions(Activity activity, boolean granted) {
        // The permission request appears as a started activity with the request-permissions
        // action, so it is read from the same queue as opened screens.
        Intent request = nextStarted(activity);
        assertNotNull("a permission request", request);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Every requested permission gets the same answer; for example, two names with granted
        // false give two PERMISSION_DENIED entries.
        int[] results = new int[permissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // A grant is also recorded on the shadow application, so later checks by the app agree
        // with the answer it receives; a denial leaves the grants unchanged.
        if (granted) {
            grant(permissions);
        }
        // The answer goes back as the result of that request intent, carrying the names and
        // results extras, and idle then lets the activity act on it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }
}
