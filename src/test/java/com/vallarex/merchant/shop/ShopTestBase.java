package com.vallarex.merchant.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallarex.merchant.AppTestSupport;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.RestartUtils;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Helpers for the shop jobs: screens reached and followed as the app starts them, taps by text. */
abstract class ShopTestBase extends AppTestSupport {

    final List<ActivityController<?>> screens = new ArrayList<>();
    private final Map<Activity, Intent> requests = new HashMap<>();

    /** Signed in, the app past its start screen, the main screen on the given tab. */
    MainActivity mainOnTab(String tab) {
        MainActivity main = open(MainActivity.class, null);
        tap(main, tab);
        return main;
    }

    /** Signed in, one screen opened directly. */
    <T extends Activity> T open(Class<T> cls, Intent intent) {
        signIn();
        RestartUtils.getInstance().setAppStatus(2); // as StartActivity sets it
        return launch(cls, (intent == null ? new Intent() : intent).setClass(RuntimeEnvironment.getApplication(), cls));
    }

    @Override
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    /** Screens left open would go on observing the app's static event bus in the next test. */
    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException finishedAlready) {
                // nothing to close
            }
        }
    }

    /** The screen the activity started, launched with the app's intent. */
    <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = nextStarted(from);
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    /** The screen started for a result; {@link #giveBack} hands its result to the starter. */
    <T extends Activity> T followForResult(Activity from, Class<T> cls) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", started);
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        T child = launch(cls, started.intent);
        requests.put(child, started.intent);
        return child;
    }

    void giveBack(Activity child, Activity to) {
        shadowOf(to).receiveResult(requests.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    void press(Activity a, int id) {
        press(a.findViewById(id));
    }

    /** A click, the app's double-tap guard cleared first. */
    void press(View v) {
        NoDoubleClickUtil.initLastClickTime();
        v.performClick();
        idle();
    }

    void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the shown text: its nearest clicked parent, or as a finger touches a list row. */
    void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" on screen", v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                long t = SystemClock.uptimeMillis();
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
                }
                idle();
                return;
            }
            v = (View) v.getParent();
        }
        press(v);
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** The view of the last shown dialog of the class (the app's dialogs lose their tag as they show). */
    static View dialog(FragmentActivity a, Class<? extends DialogFragment> cls) {
        View view = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                view = f.getView();
            }
        }
        assertNotNull("no " + cls.getSimpleName() + " shown", view);
        return view;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Turns a picker column, as a finger's scroll does. */
    static void scroll(NumberPicker column, int value) {
        int old = column.getValue();
        column.setValue(value);
        shadowOf(column).getOnValueChangeListener().onValueChange(column, old, value);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Taps 相册 in the photo menu, then answers the gallery the app opened as PictureSelector does:
     * what it was opened with, plus one picked picture (a small PNG file).
     */
    void pickPhoto(Activity host) throws Exception {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap(host, "相册");
        ShadowActivity.IntentForResult gallery;
        do { // past the permission prompts raised before
            gallery = shadowOf(host).getNextStartedActivityForResult();
            assertNotNull("no gallery opened", gallery);
        } while (gallery.requestCode != PictureConfig.CHOOSE_REQUEST);
        File file = File.createTempFile("photo", ".png", host.getCacheDir());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/png");
        List<LocalMedia> picked = new ArrayList<>();
        if (PictureSelectionConfig.getInstance().selectionMedias != null) {
            picked.addAll(PictureSelectionConfig.getInstance().selectionMedias);
        }
        picked.add(media);
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        idle();
    }
}
