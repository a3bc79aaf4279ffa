/*
 * Drives the merchant app end to end under Robolectric for the receipt printer and the
 * order-taking switches. Each test starts the main screen, either with a printer already saved at
 * 58mm or with none, and clicks through the real activities and dialogs. It then checks the screen
 * and the state left elsewhere: the bytes written to the printer socket, the "user_setting"
 * preferences and the merchant record in the backend. In the connect flow the device object is
 * created first, and discovery is triggered only after the list screen is running.
 */
package com.vallarex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.merchant.activity.BluetoothListActivity;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.OrderSettingActivity;
import com.vallarex.merchant.activity.PrintSettingActivity;
import com.vallarex.merchant.dialog.SelectPrintTypeDialog;
import com.vallarex.merchant.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Printing receipts, finding and connecting the printer, printer and order-taking settings. */
public class PrinterJobTest extends OrdersTestSupport {

    /** Accepting an order prints its receipts: the bytes on the printer's socket hold its number, goods and total. */
    @Test
    public void printReceipt() throws Exception {
        // With a printer saved, the app reconnects on its own at start, so the printing test needs
        // no connect step before accepting an order.
        MainActivity main = startWithSavedPrinter(58);
        PrinterOutput printer = new PrinterOutput(printer("XP-58"));
        HomeFragment home = fragment(main, HomeFragment.class);
        // The new-orders view is opened first; the order tab at index 1 holds the row for
        // QD100001, and its confirm button accepts the order.
        clickText(home.getView(), "新订单");
        clickRow(orderTab(home, 1), "QD100001", R.id.btn_confirm);
        // The test waits until the output reports a cut, so the text is not read while receipts
        // may still be arriving.
        waitUntil("receipts printed", printer::cut);
        String text = printer.text();
        // Both the customer copy and the merchant copy must be printed, and each must carry the
        // order number.
        assertTrue(text, text.contains("顾客联") && text.contains("商家联") && text.contains("QD100001"));
        assertTrue(text, text.contains("原味薯片") && text.contains("可乐 330ml"));
        JSONObject o = order("QD100001");
        // The expected total is recomputed in cents from the seeded order: goods plus packing plus
        // pick price, minus the reduction.
        long total = o.getLongValue("goodsTotal") + o.getLongValue("packingTotal") + o.getLongValue("pickPrice") - o.getLongValue("reduction");
        // Cents are written as yuan with two decimals, so 1234 gives "12.34" and 905 gives "9.05";
        // integer division and remainder keep this exact without floating point.
        assertTrue(text, text.contains(String.format("%d.%02d", total / 100, total % 100)));
    }

    /** The printer list shows the discovered printer; connecting asks the paper width, reports success and links the home icon. */
    @Test
    public void findAndConnectPrinter() {
        BluetoothDevice device = printer("XP-58");
        MainActivity main = startMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        click(home.getView().findViewById(R.id.img_print_setting));
        PrintSettingActivity settings = launch(PrintSettingActivity.class, nextStarted(main));
        // With no printer linked, the settings screen shows the unlinked layout.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.unlink_layout).getVisibility());
        // Fine location is granted before link is pressed, so the list screen's scan runs with the
        // permission already held.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(settings.findViewById(R.id.btn_link));
        BluetoothListActivity list = launch(BluetoothListActivity.class, nextStarted(settings));
        // Discovery is announced only once the list screen is running, and the new-devices list
        // must then hold exactly one row.
        discover(device);
        ViewGroup found = list.findViewById(R.id.new_list_view);
        assertEquals(1, found.getChildCount());
        assertTrue(screenText(list).contains("XP-58"));
        click(found.getChildAt(0).findViewById(R.id.item_connect));
        SelectPrintTypeDialog width = dialog(list, SelectPrintTypeDialog.class);
        click(width.getView().findViewById(R.id.unselect_layout)); // 80mm
        click(width.getView().findViewById(R.id.submit_layout));
        // Success shows as the list screen finishing; after that the toast, the home icon, the
        // settings layout and the saved JSON are all checked.
        waitUntil("list closed once connected", list::isFinishing);
        assertTrue(ShadowToast.showedToast("打印机连接成功"));
        assertEquals(R.mipmap.icon_print, drawableOf(home.getView().findViewById(R.id.img_print_setting)));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.link_layout).getVisibility());
        assertTrue(screenText(settings).contains("XP-58") && screenText(settings).contains("80mm"));
        // The connection is saved as JSON under "blue_tooth", and only the printType field is
        // matched, as a substring.
        assertTrue(prefs().getString("blue_tooth", "").contains("\"printType\":80"));
    }

    /** A later start reconnects the saved printer when the phone finds it. */
    @Test
    public void reconnectSavedPrinterAtStart() {
        MainActivity main = startWithSavedPrinter(58);
        // No UI is touched here: the connected name is read straight from the app's Bluetooth
        // manager, and the home icon must show the connected drawable.
        assertEquals("XP-58", VallarexApp.getBluetoothSdkManager().getConnectDeviceName());
        assertEquals(R.mipmap.icon_print, drawableOf(fragment(main, HomeFragment.class).getView().findViewById(R.id.img_print_setting)));
    }

    /** The paper width, the receipt templates (never none) and unlinking. */
    @Test
    public void printerSettings() {
        MainActivity main = startWithSavedPrinter(58);
        click(fragment(main, HomeFragment.class).getView().findViewById(R.id.img_print_setting));
        PrintSettingActivity settings = launch(PrintSettingActivity.class, nextStarted(main));
        // Before anything changes, the settings screen shows the saved printer's name and the 58mm
        // width.
        assertTrue(screenText(settings), screenText(settings).contains("XP-58") && screenText(settings).contains("58mm"));

        click(settings.findViewById(R.id.print_setting_layout));
        SelectPrintTypeDialog width = dialog(settings, SelectPrintTypeDialog.class);
        // Because 58mm is saved, the unselected option is 80mm; submitting updates the label and
        // the stored printType together.
        click(width.getView().findViewById(R.id.unselect_layout));
        click(width.getView().findViewById(R.id.submit_layout));
        assertTrue(screenText(settings).contains("80mm"));
        assertTrue(prefs().getString("blue_tooth", "").contains("\"printType\":80"));

        click(settings.findViewById(R.id.img_pring_m)); // merchant receipt off
        // The wait compares whole arrays, so after the merchant template is turned off, lstReceipt
        // must hold exactly template 1 and nothing else.
        waitUntil("template off on the server", () -> merchant().getJSONArray("lstReceipt").equals(JSONObject.parseArray("[1]")));
        assertEquals(R.mipmap.icon_close, drawableOf(settings.findViewById(R.id.img_pring_m)));
        click(settings.findViewById(R.id.img_pring_u)); // the last one stays
        // Turning off the last remaining template is refused on the device with this toast.
        assertEquals("至少要打开一个小票模版", ShadowToast.getTextOfLatestToast());
        // Idling lets any pending request run; the server array must still be [1] afterwards,
        // which shows that the refusal sent nothing.
        idle();
        assertEquals(JSONObject.parseArray("[1]"), merchant().getJSONArray("lstReceipt"));

        // Unlinking brings back the unlinked layout and stops the Bluetooth service.
        click(settings.findViewById(R.id.btn_unlink));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.unlink_layout).getVisibility());
        assertFalse(VallarexApp.getBluetoothSdkManager().isServiceRunning());
    }

    /** The auto-accept and reservation switches change on the server. */
    @Test
    public void orderTakingSettings() {
        MainActivity main = startMain();
        click(fragment(main, HomeFragment.class).getView().findViewById(R.id.img_order_setting));
        OrderSettingActivity settings = launch(OrderSettingActivity.class, nextStarted(main));
        ImageView auto = settings.findViewById(R.id.img_order_auto);
        ImageView booking = settings.findViewById(R.id.img_order_book);
        // The switches get click listeners only once the settings have loaded, so a click made
        // earlier would do nothing.
        waitUntil("settings loaded", () -> auto.hasOnClickListeners());
        // The seeded state has auto-accept off and reservations on.
        assertEquals(R.mipmap.icon_close, drawableOf(auto));
        assertEquals(R.mipmap.icon_open, drawableOf(booking));
        click(auto);
        // Each click is checked on the server first: autoOrder 1 means on and ifBooking 0 means
        // off.
        waitUntil("auto-accept on", () -> merchant().getIntValue("autoOrder") == 1);
        click(booking);
        waitUntil("reservations off", () -> merchant().getIntValue("ifBooking") == 0);
        // The looper is drained before the icons are checked, so the responses have redrawn both
        // switches.
        idle();
        assertEquals(R.mipmap.icon_open, drawableOf(auto));
        assertEquals(R.mipmap.icon_close, drawableOf(booking));
    }

    // ------------------------------------------------------------------ helpers

    static int drawableOf(View image) {
        // Returns the resource id the drawable was created from, so icons can be compared with
        // R.mipmap ids; the cast fails for any view that is not an ImageView.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static android.content.SharedPreferences prefs() {
        // Reads the same "user_setting" file that holds the printer, in private mode, from the
        // test application.
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("user_setting", Context.MODE_PRIVATE);
    }

    JSONObject merchant() {
        // The backend's first merchant row is taken as the signed-in shop.
        return backend.list("merchants").getJSONObject(0);
    }
}
