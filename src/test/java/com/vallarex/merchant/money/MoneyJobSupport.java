/*
 * Gives the money and promotion tests their way through the app. They start the main screen signed
 * in, find a view by its exact shown text, tap it or its clickable parent, follow the screen it
 * starts, type, and read toasts, dialogs and dialog fragments. No controllers are kept: open
 * launches the started activity fresh without pausing the caller, and only the first intent the
 * caller started is considered.
 */
package com.vallarex.merchant.money;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vallarex.merchant.AppTestSupport;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.RestartUtils;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the money and promotion jobs: reach a screen the way the app does, tap, type, read. */
abstract class MoneyJobSupport extends AppTestSupport {

    /** Signed in as the shop owner, the app started past StartActivity, on the main screen. */
    protected MainActivity openMain() {
        signIn();
        RestartUtils.getInstance().setAppStatus(2);
        return launch(MainActivity.class);
    }

    /** Taps the view with this text (or its nearest clickable parent). */
    protected void tapText(Activity activity, String text) {
        // Walks up from the text view until it finds a view with a click listener, then clicks
        // that view after resetting the double-click guard.
        View v = withText(activity, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        NoDoubleClickUtil.initLastClickTime();
        v.performClick();
        idle();
    }

    /** The visible text view showing exactly this text. */
    protected static TextView withText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows: " + text + " in " + screenText(activity), v);
        return (TextView) v;
    }

    protected void tap(Activity activity, int id) {
        NoDoubleClickUtil.initLastClickTime();
        click(activity, id);
    }

    /** Taps the view and opens the screen it starts, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, int id, Class<T> expected) {
        tap(from, id);
        return open(from, expected);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Activity from, Class<T> expected) {
        // Only the next started intent is checked, so any other start before the expected one
        // fails the assertion. The failure message adds the latest toast to show why nothing
        // started.
        Intent next = nextStarted(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName() + "; toast: " + toast(), next);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
        // The new screen is launched with the started intent, so it gets the same extras.
        return launch(expected, next);
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idles after typing, so work the field posts runs before the next read.
        idle();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the latest dialog shown, or "". */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Texts are joined with "|". No dialog, or a dialog without a window, gives an empty
        // string.
        return d == null || d.getWindow() == null ? "" : String.join("|", texts(d.getWindow().getDecorView()));
    }

    /** The dialog fragment of this class the activity shows. */
    protected static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> cls) {
        // The first visible fragment of the class wins, and ones that are not visible are skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    protected void waitForText(Activity activity, String text) {
        // Polls until the text appears anywhere in the screen's text.
        waitUntil(text + " on " + activity.getClass().getSimpleName(), () -> screenText(activity).contains(text));
    }

    /**
     * Same walk as in the goods helpers, but by exact text. contentEquals compares the shown
     * characters, including styled text, and hidden subtrees are skipped.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
