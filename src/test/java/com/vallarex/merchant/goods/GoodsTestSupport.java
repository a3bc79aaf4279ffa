/*
 * Reaches the goods screens as a signed-in shop owner and plays the system's part for them under
 * Robolectric. Each activity built here is kept with its controller in screens, and with the
 * activity that started it in callers. open moves forward by taking the caller's started intents
 * until one names the wanted class. back removes the finished top screen, hands its result to the
 * caller and resumes it. Taps go through find, which looks only at visible views, so a test can
 * press shown text, a list row, a dialog button or a table cell, and row reads outcomes from the
 * backend's lists.
 */
package com.vallarex.merchant.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qudian.table.core.SmartTable;
import com.vallarex.merchant.AppTestSupport;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.MyMerchantGoodsActivity;
import com.vallarex.merchant.activity.ReleaseGoodsActivity;
import com.vallarex.merchant.activity.ReleaseGoodsColorActivity;
import com.vallarex.merchant.activity.ReleaseGoodsSizeActivity;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.RestartUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The goods screens as the shop owner reaches them: signed in, from the Manager tab. */
abstract class GoodsTestSupport extends AppTestSupport {

    /**
     * Controllers of every activity built here, so open can pause the one underneath and back can
     * destroy the top one and restart its caller.
     */
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();
    /**
     * For each screen, the activity that gets its result. A screen opened by one that was already
     * finishing inherits that one's caller.
     */
    private final Map<Activity, Activity> callers = new HashMap<>();
    /**
     * Set by openColours, so a test can still reach the release screen that lies behind the colour
     * screen.
     */
    ReleaseGoodsActivity release;

    @Before
    public void signedIn() {
        signIn();
        // Storage and camera permissions are granted up front, so the picture flows are not
        // stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RestartUtils.getInstance().setAppStatus(1);
    }

    /** Main screen → 商铺经营 tab → 商品管理. */
    MyMerchantGoodsActivity openMyGoods() {
        // MainActivity is built directly and registered in screens, so open can later pause it
        // like any other caller.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        screens.put(c.get(), c);
        idle();
        tap(c.get(), "商铺经营");
        click(c.get().findViewById(R.id.manager_goods_layout));
        return open(c.get(), MyMerchantGoodsActivity.class);
    }

    /** 发布商品 → 服装鞋帽 上衣 → 商品属性: the colour screen. */
    ReleaseGoodsColorActivity openColours() {
        MyMerchantGoodsActivity goods = openMyGoods();
        click(goods.findViewById(R.id.head_function));
        release = open(goods, ReleaseGoodsActivity.class);
        click(release.findViewById(R.id.txt_goods_type));
        tap(dialog(), "服装鞋帽");
        tap(dialog(), "上衣");
        click(release.findViewById(R.id.txt_goods_att));
        return open(release, ReleaseGoodsColorActivity.class);
    }

    /** The size screen, after picking these colours. */
    ReleaseGoodsSizeActivity openSizes(String... picked) {
        // Colours are tapped in the given order. At least one is needed, or the size screen is
        // never started.
        ReleaseGoodsColorActivity colours = openColours();
        for (String colour : picked) {
            tap(colours.findViewById(R.id.customGridView), colour);
        }
        click(colours.findViewById(R.id.btn_next));
        return open(colours, ReleaseGoodsSizeActivity.class);
    }

    /** Shows the screen of that class that `from` started last, as a phone does: `from` goes to the back. */
    <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent;
        // Intents started by `from` are taken one by one, skipping those without a component and
        // those of other classes. The assertion fails once nextStarted runs out without a match.
        do {
            intent = nextStarted(from);
            assertNotNull("not started: " + cls.getSimpleName(), intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName()));
        // Only screens built here are paused and stopped. A caller that is finishing is also
        // destroyed and forgotten once the new screen covers it.
        ActivityController<?> under = screens.get(from);
        if (under != null) {
            under.pause().stop();
            if (from.isFinishing()) {
                screens.remove(from).destroy();
            }
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.put(c.get(), c);
        // If `from` finishes as it starts the new screen, results must go past it to its own
        // caller.
        callers.put(c.get(), from.isFinishing() ? callers.get(from) : from);
        idle();
        return c.get();
    }

    /** A finished screen goes away; the screen under it gets its result and comes back. */
    void back(Activity finished) {
        // Only a screen that has called finish can be taken away, and its controller is destroyed
        // before the caller comes back.
        assertTrue(finished.isFinishing());
        screens.remove(finished).pause().stop().destroy();
        Activity caller = callers.remove(finished);
        // A cancelled result is not delivered, so the caller's result handler runs only for
        // another result code.
        if (shadowOf(finished).getResultCode() != Activity.RESULT_CANCELED) {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        // The caller must be a screen built here, since its controller is looked up to restart and
        // resume it.
        screens.get(caller).restart().resume();
        idle();
    }

    /**
     * Depth-first search in child order that returns the first visible match. A hidden view hides
     * its whole subtree, so text inside a gone layout is never found.
     */
    static View find(View v, Predicate<View> match) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), match);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown text as a finger would: its clickable parent, or its row of a list or grid. */
    void tap(View root, String text) {
        // The first visible text view whose text equals the given text exactly is the one tapped.
        View v = find(root, c -> c instanceof TextView && text.equals(((TextView) c).getText().toString()));
        assertNotNull("not shown: " + text, v);
        // Walks up from the text view. The first ancestor with a click listener gets a click, and
        // a direct child of an AdapterView is tapped as a row instead. The walk stops below the
        // root, which is never clicked.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.hasOnClickListeners()) {
                click(c);
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                // The list gives the row's position. The touch lands 5 px in from the row's left
                // at half its height, and a down then a cancel pass through the list's touch
                // handling before performItemClick calls its item click listener.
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
        // The app's double-click guard is reset first, so clicks made one right after another in a
        // test all get through.
        NoDoubleClickUtil.initLastClickTime();
        view.performClick();
        idle();
    }

    /** The window of the dialog shown last. */
    static View dialog() {
        // Fails when no dialog has been shown; otherwise returns the decor view of the last one
        // shown.
        assertNotNull("no dialog", ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Types into the dialog's input and taps its confirm button. */
    void answer(String value) {
        ((EditText) dialog().findViewById(R.id.edit_value)).setText(value);
        confirm();
    }

    void confirm() {
        click(dialog().findViewById(R.id.tv_confirm));
    }

    /**
     * Text watchers run during setText, so input filtering shows at once. Nothing posted runs
     * until the next idle.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Adds a custom colour or size in the "+ 新增" dialog, kept on the server when `save`. */
    void addValue(Activity screen, String name, boolean save) {
        click(screen.findViewById(R.id.btn_add));
        ((EditText) dialog().findViewById(R.id.edit_value)).setText(name);
        ((CheckBox) dialog().findViewById(R.id.save_check)).setChecked(save);
        confirm();
    }

    /** Taps the picture grid's "+" and picks "相册", "拍照" or "搜索" from the menu. */
    void addPicture(Activity a, String choice) {
        // The add cell is found by id inside the picture grid, then the menu choice by its shown
        // text.
        click(find(a.findViewById(R.id.recycler), v -> v.getId() == R.id.widget_grid_image_add));
        tap(a, choice);
    }

    /** Picks pictures in the gallery; the picker answers as PictureSelector does. */
    void pickFromGallery(Activity a, String... names) throws Exception {
        addPicture(a, "相册");
        Intent picker;
        // Skips started intents without a component. The first one with a component must be the
        // picture selector.
        do {
            picker = nextStarted(a);
            assertNotNull("gallery not opened", picker);
        } while (picker.getComponent() == null);
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", picker.getComponent().getClassName());
        // what it was handed as selected, then the new picks
        List<LocalMedia> picked = new ArrayList<>();
        // Pictures already handed to the selector come first, so the result repeats the earlier
        // choices ahead of the new picks.
        if (PictureSelectionConfig.getInstance().selectionMedias != null) {
            picked.addAll(PictureSelectionConfig.getInstance().selectionMedias);
        }
        for (String name : names) {
            // Each pick is a real file in the activity's cache, holding the UTF-8 text "picture "
            // plus its name, so an upload's bytes can be checked on the server.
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
        // The result reaches the activity as if the selector had finished with RESULT_OK.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        idle();
    }

    /** Taps a data cell of the table (row and column from 0) where it is drawn. */
    void tapCell(SmartTable<?> table, int row, int column) throws Exception {
        // The table is measured at least 1000 px wide with an unspecified height, so the sizes
        // read next are computed even though it is never laid out.
        table.measure(View.MeasureSpec.makeMeasureSpec(Math.max(table.getWidth(), 1000), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] widths = (int[]) field(table, "columnWidths");
        // x is the middle of the column: left padding plus the widths before it plus half its own.
        // With widths 100, 80 and 60, column 2 is at padding + 100 + 80 + 30.
        float x = table.getPaddingLeft() + widths[column] / 2f;
        for (int i = 0; i < column; i++) {
            x += widths[i];
        }
        // y skips the table title and the column header, then goes half a row into the data row,
        // so row 1 lands 1.5 row heights below the headers.
        float y = table.getPaddingTop() + (int) field(table, "tableTitleHeight") + (int) field(table, "columnTitleHeight")
                + (int) field(table, "rowHeight") * (row + 0.5f);
        // A down and an up 10 ms later at the same point make a short tap.
        table.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    JSONObject goods(String name) {
        return row("goods", "goodsName", name);
    }

    /** The server's row of a list whose key has that value, or null. */
    JSONObject row(String list, String key, Object value) {
        for (Object o : backend.list(list)) {
            // Values are compared as strings, so the int 9 matches a stored 9 or "9". The first
            // match wins.
            if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
