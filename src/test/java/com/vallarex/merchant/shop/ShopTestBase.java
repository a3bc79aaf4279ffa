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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.merchant.AppTestSupport;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.RestartUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the shop jobs: the signed-in owner's main screen, taps by text, screens followed as the app starts them. */
abstract class ShopTestBase extends AppTestSupport {

    /** As AppTestSupport, with the user's area that the login answer carries (the seed row names only its id). */
    @Override
    protected UserInfoBean signIn() {
        UserInfoBean user = super.signIn();
        for (Object o : backend.list("areas")) {
            if (((JSONObject) o).getIntValue("areaId") == backend.list("users").getJSONObject(0).getIntValue("areaId")) {
                user.setUserArea(JSON.parseObject(((JSONObject) o).toJSONString(), AreaBean.class));
            }
        }
        VallarexApp.getUserInfoService().updateUserInfo(user);
        return VallarexApp.getUser_2();
    }

    /** Signed in as the seed's shop owner, the app past its start screen, on the given tab. */
    MainActivity mainOnTab(String tab) {
        signIn();
        RestartUtils.getInstance().setAppStatus(2);
        MainActivity main = launch(MainActivity.class);
        tap(main, tab);
        return main;
    }

    /** Signed in, one inner screen opened directly (the app past its start screen). */
    <T extends Activity> T open(Class<T> cls, Intent intent) {
        signIn();
        RestartUtils.getInstance().setAppStatus(2);
        return launch(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent.setClass(RuntimeEnvironment.getApplication(), cls));
    }

    /** Clicks the view with the id (the double-tap guard cleared first). */
    void press(Activity a, int id) {
        press(a.findViewById(id));
    }

    void press(View v) {
        NoDoubleClickUtil.initLastClickTime();
        v.performClick();
        idle();
    }

    /** Clicks the first shown text equal to the given one, through its nearest clickable parent. */
    void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" on screen", v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) { // a list row: touched as a finger does
                int[] at = new int[2];
                v.getLocationInWindow(at);
                float x = at[0] + v.getWidth() / 2f;
                float y = at[1] + v.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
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
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The screen the activity started, launched with the intent the app gave it. */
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

    private final Map<Activity, Intent> requests = new HashMap<>();

    void giveBack(Activity child, Activity to) {
        shadowOf(to).receiveResult(requests.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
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

    /**
     * Taps 相册 in the photo menu that is showing, then answers the gallery the app opened with one
     * more picked picture (a small PNG file), as PictureSelector hands it back.
     */
    void pickPhoto(Activity host) throws Exception {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap(host, "相册");
        ShadowActivity.IntentForResult gallery;
        do { // past the permission prompts the screen raised before
            gallery = shadowOf(host).getNextStartedActivityForResult();
            assertNotNull("no gallery opened", gallery);
        } while (gallery.requestCode != 188);
        File file = File.createTempFile("photo", ".png", host.getCacheDir());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/png");
        // the gallery answers what it was opened with, plus the new pick
        List<LocalMedia> picked = new ArrayList<>();
        List<LocalMedia> before = PictureSelectionConfig.getInstance().selectionMedias;
        if (before != null) {
            picked.addAll(before);
        }
        picked.add(media);
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        idle();
    }

    /** Turns a picker column to the given value, as a finger's scroll does. */
    static void scroll(NumberPicker column, int value) {
        int old = column.getValue();
        column.setValue(value);
        shadowOf(column).getOnValueChangeListener().onValueChange(column, old, value);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
