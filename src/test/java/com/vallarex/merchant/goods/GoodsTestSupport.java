package com.vallarex.merchant.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qudian.table.core.SmartTable;
import com.vallarex.merchant.AppTestSupport;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.MyMerchantGoodsActivity;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.RestartUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/** The goods screens as the shop owner reaches them: signed in, from the Manager tab. */
abstract class GoodsTestSupport extends AppTestSupport {

    @Before
    public void signedIn() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RestartUtils.getInstance().setAppStatus(1);
    }

    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();
    private final Map<Activity, Activity> callers = new HashMap<>();

    /** Main screen → 商铺经营 tab → 商品管理. */
    MyMerchantGoodsActivity openMyGoods() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        screens.put(c.get(), c);
        idle();
        tap(c.get(), "商铺经营");
        NoDoubleClickUtil.initLastClickTime();
        c.get().findViewById(R.id.manager_goods_layout).performClick();
        return open(c.get(), MyMerchantGoodsActivity.class);
    }

    /** Shows the screen of that class that `from` started last, as a phone does: `from` goes to the back. */
    <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent;
        do {
            intent = nextStarted(from);
            assertNotNull("not started: " + cls.getSimpleName(), intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName()));
        ActivityController<?> back = screens.get(from);
        if (back != null) {
            back.pause().stop();
            if (from.isFinishing()) {
                back.destroy();
                screens.remove(from);
            }
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.put(c.get(), c);
        callers.put(c.get(), from.isFinishing() ? callers.get(from) : from);
        idle();
        return c.get();
    }

    /** A finished screen goes away; the screen under it gets its result and comes back. */
    void back(Activity finished) {
        assertTrue(finished.isFinishing());
        screens.remove(finished).pause().stop().destroy();
        Activity caller = callers.remove(finished);
        if (shadowOf(finished).getResultCode() != Activity.RESULT_CANCELED) {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        screens.get(caller).restart().resume();
        idle();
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
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown text as a finger would: its clickable parent, or its row of a list or grid. */
    void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("not shown: " + text, v);
        NoDoubleClickUtil.initLastClickTime();
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.hasOnClickListeners()) {
                c.performClick();
                idle();
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                float y = c.getTop() + c.getHeight() / 2f;
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c.getLeft() + 5, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, c.getLeft() + 5, y, 0));
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("nothing to tap at " + text);
    }

    void click(View view) {
        NoDoubleClickUtil.initLastClickTime();
        view.performClick();
        idle();
    }

    /** The window of the dialog shown last. */
    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }

    /** Types into the dialog's input and taps its confirm button. */
    void answer(String value) {
        View d = dialog();
        ((EditText) d.findViewById(R.id.edit_value)).setText(value);
        click(d.findViewById(R.id.tv_confirm));
    }

    /** Taps the confirm button of the dialog shown last (AlterDialog and the like). */
    void confirm() {
        click(dialog().findViewById(R.id.tv_confirm));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the picture grid's "+" and picks "相册", "拍照" or "搜索" from the menu. */
    void addPicture(Activity a, String choice) {
        click(shown(a.findViewById(R.id.recycler), R.id.widget_grid_image_add));
        tap(a, choice);
    }

    /** Picks pictures in the gallery: the picker answers as PictureSelector does. */
    void pickFromGallery(Activity a, String... names) throws IOException {
        addPicture(a, "相册");
        Intent picker;
        do {
            picker = nextStarted(a);
            assertNotNull("gallery not opened", picker);
        } while (picker.getComponent() == null);
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", picker.getComponent().getClassName());
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            File f = new File(a.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(("picture " + name).getBytes("UTF-8"));
            }
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            m.setMimeType("image/png");
            picked.add(m);
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        idle();
    }

    /** Taps a data cell of the table (row from 0, column from 0) where it is drawn. */
    void tapCell(SmartTable<?> table, int row, int column) throws Exception {
        table.measure(View.MeasureSpec.makeMeasureSpec(table.getWidth() > 0 ? table.getWidth() : 1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] widths = (int[]) field(table, "columnWidths");
        int left = table.getPaddingLeft();
        for (int i = 0; i < column; i++) {
            left += widths[i];
        }
        float x = left + widths[column] / 2f;
        float y = table.getPaddingTop() + (int) field(table, "tableTitleHeight") + (int) field(table, "columnTitleHeight")
                + ((int) field(table, "rowHeight")) * (row + 0.5f);
        table.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    JSONObject goods(String name) {
        for (Object o : backend.list("goods")) {
            if (name.equals(((JSONObject) o).getString("goodsName"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    JSONObject row(String list, String key, Object value) {
        for (Object o : backend.list(list)) {
            if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
