/*
 * Covers the error paths and rules behind the order and printer flows: orders that changed on the
 * server, a missing cached shop and no connected printer. It also covers receipt templates, paper
 * width, a failed printer connection and the search keyword checks. Printer tests start through
 * startWithSavedPrinter, so the app reconnects a shadow Bluetooth printer, and then read what it
 * was sent through PrinterOutput. Failures that show only in the loading dialog are read with
 * latestDialogText; toasts are read through ShadowToast.
 */
package com.vallarex.merchant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarex.merchant.activity.BluetoothListActivity;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.PrintSettingActivity;
import com.vallarex.merchant.activity.SearchActivity;
import com.vallarex.merchant.dialog.OrderTipDialog;
import com.vallarex.merchant.dialog.SelectPrintTypeDialog;
import com.vallarex.merchant.dialog.SelectReceiptDialog;
import com.vallarex.merchant.dialog.TipDialog;
import com.vallarex.merchant.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.UUID;

/** The rules and error paths the order and printer jobs rest on. */
public class OrderRulesTest extends OrdersTestSupport {

    /** An order whose status changed on the server meanwhile: its push shows no dialog, and accepting it fails. */
    @Test
    public void changedOrderCannotBeTaken() {
        MainActivity main = startMain();
        // A dispType 1 push for an order that is no longer new must end in a toast and never open
        // the order dialog.
        push(9, 1, "QD100003"); // already in progress
        waitUntil("status changed tip", () -> "该订单状态已变化".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog(main, OrderTipDialog.class));

        HomeFragment home = fragment(main, HomeFragment.class);
        clickText(home.getView(), "新订单");
        // The list is loaded before the server record is changed, so the row still offers
        // accepting and the request meets the new status.
        listText(orderTab(home, 1));
        order("QD100001").put("orderStatus", 14); // the customer closed it meanwhile
        clickRow(orderTab(home, 1), "QD100001", R.id.btn_confirm);
        // The failed accept shows only as the loading dialog's last text, not as a toast.
        waitUntil("accept failed", () -> "申请失败".equals(latestDialogText()));
        assertEquals(14, order("QD100001").getIntValue("orderStatus"));
    }

    /** Refusing needs the cached shop: without it nothing is sent and the user is told to sign in again. */
    @Test
    public void refuseWithoutShopIsRejected() {
        MainActivity main = startMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        clickText(home.getView(), "新订单");
        // Dropping the cached merchant before the tap is what sends the refusal down its
        // sign-in-again path.
        VallarexApp.getMerchantService().deleteMerchant();
        clickRow(orderTab(home, 1), "QD100002", R.id.btn_refuse);
        clickMenuItem(main, "地址信息填写错误");
        // The toast is checked at once, without waitUntil, so it must be raised within the tap
        // itself.
        assertEquals("用户异常，请重新登录", ShadowToast.getTextOfLatestToast());
        // Running the queued work before reading the status gives any stray request time to land;
        // the unchanged status shows that none was sent.
        idle();
        assertEquals(2, order("QD100002").getIntValue("orderStatus"));
    }

    /** With no printer connected, accepting still works and the receipt's print ends in a tip. */
    @Test
    public void noPrinterConnectedShowsTip() {
        MainActivity main = startMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        clickText(home.getView(), "新订单");
        clickRow(orderTab(home, 1), "QD100001", R.id.btn_confirm);
        waitUntil("tip shown", () -> dialog(main, TipDialog.class) != null);
        assertTrue(String.join("|", texts(dialog(main, TipDialog.class).getView())).contains("没有可用的打印机进行打印"));
        // The order is still accepted on the server even though printing failed.
        assertEquals(5, order("QD100001").getIntValue("orderStatus"));
    }

    /** A push of an accepted order prints it at once: ESC/POS bytes, Chinese text in GBK, lines as wide as the saved 80 mm paper. */
    @Test
    public void pushedOrderPrintsForPaperWidth() throws Exception {
        startWithSavedPrinter(80);
        // Built only after startWithSavedPrinter has connected the printer, so the socket it reads
        // is the app's.
        PrinterOutput printer = new PrinterOutput(printer("XP-58"));
        push(9, 2, "QD100003");
        // Bytes accumulate from the first job on, so waiting for the trailing cut waits for the
        // whole receipt.
        waitUntil("receipt printed", printer::cut);
        byte[] bytes = printer.bytes();
        // The output must open with ESC @, the ESC/POS initialize command.
        assertArrayEquals(new byte[]{0x1B, 0x40}, Arrays.copyOf(bytes, 2));
        // Both sides are mapped byte for byte through ISO-8859-1, so contains() searches for the
        // exact GBK byte sequence of the label.
        assertTrue(new String(bytes, "ISO-8859-1").contains(new String("顾客联".getBytes("GBK"), "ISO-8859-1")));
        String text = printer.text();
        // For 80 mm paper the separator is 48 dashes; together with the next check, which rejects
        // any run of 49, the width is exactly 48.
        assertTrue(text, text.contains("QD100003") && text.contains("\n" + "-".repeat(48) + "\n"));
        assertFalse(text, text.contains("-".repeat(49)));
    }

    /** A receipt template switched off in the settings is left out of what accepting prints. */
    @Test
    public void switchedOffTemplateIsNotPrinted() throws Exception {
        MainActivity main = startWithSavedPrinter(58);
        PrinterOutput printer = new PrinterOutput(printer("XP-58"));
        HomeFragment home = fragment(main, HomeFragment.class);
        click(home.getView().findViewById(R.id.img_print_setting));
        PrintSettingActivity settings = launch(PrintSettingActivity.class, nextStarted(main));
        click(settings.findViewById(R.id.img_pring_u)); // customer receipt off
        // Waits until the merchant record on the server lists only the remaining template, so the
        // accept below prints with the new setting.
        waitUntil("template off", () -> "[2]".equals(backend.list("merchants").getJSONObject(0).getString("lstReceipt")));
        clickText(home.getView(), "新订单");
        clickRow(orderTab(home, 1), "QD100001", R.id.btn_confirm);
        waitUntil("receipt printed", printer::cut);
        assertTrue(printer.text().contains("商家联"));
        assertFalse(printer.text().contains("顾客联"));
    }

    /** Printing from the search results prints the order of the row tapped, each time. */
    @Test
    public void searchPrintsTheTappedOrder() throws Exception {
        MainActivity main = startWithSavedPrinter(58);
        PrinterOutput printer = new PrinterOutput(printer("XP-58"));
        SearchActivity search = launch(SearchActivity.class, new Intent(main, SearchActivity.class));
        search(search, "13900139002", "QD100002");
        for (String code : new String[]{"QD100005", "QD100002"}) {
            clickRow(search, code, R.id.btn_print);
            SelectReceiptDialog receipts = dialog(search, SelectReceiptDialog.class);
            click(receipts.getView().findViewById(R.id.m_layout)); // customer receipt only
            click(receipts.getView().findViewById(R.id.submit_layout));
            // cut() alone would stay true after the first job, since collected bytes are never
            // cleared, so the order code is checked as well.
            waitUntil("receipt of " + code, () -> printer.text().contains(code) && printer.cut());
            // The merchant receipt never appears in the accumulated output, so neither job printed
            // it.
            assertFalse(printer.text().contains("商家联"));
        }
    }

    /** Bluetooth off: the list asks to switch it on; a printer that refuses the connection is reported failed. */
    @Test
    public void printerConnectFailure() throws Exception {
        BluetoothDevice device = printer("XP-58");
        // Bluetooth is off before the app starts, so the list screen opens in its switched-off
        // state.
        bluetooth(false);
        MainActivity main = startMain();
        BluetoothListActivity list = launch(BluetoothListActivity.class, new Intent(main, BluetoothListActivity.class));
        assertTrue(screenText(list).contains("请开启蓝牙,如果开启点击刷新"));
        // The screen also sends the user straight to the system Bluetooth settings.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, nextStarted(list).getAction());

        bluetooth(true);
        // the printer refuses: Robolectric's one socket for the device is already closed
        device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
        // Tapping the hint refreshes the list; discover() then asserts that this tap started a
        // device search.
        clickText(list.getWindow().getDecorView(), "请开启蓝牙,如果开启点击刷新");
        discover(device);
        click(((ViewGroup) list.findViewById(R.id.new_list_view)).getChildAt(0).findViewById(R.id.item_connect));
        // Confirming the print type is what starts the connection attempt.
        click(dialog(list, SelectPrintTypeDialog.class).getView().findViewById(R.id.submit_layout));
        waitUntil("connect failed", () -> "连接失败".equals(latestDialogText()));
        assertTrue(ShadowToast.showedToast("连接失败，请重新连接..."));
        // After the failure the list stays open and the printer service is not running.
        assertFalse(list.isFinishing());
        assertFalse(VallarexApp.getBluetoothSdkManager().isServiceRunning());
    }

    /** Search asks for a keyword, refuses the same one twice, and says when nothing matches. */
    @Test
    public void searchKeywordRules() {
        MainActivity main = startMain();
        SearchActivity search = launch(SearchActivity.class, new Intent(main, SearchActivity.class));
        click(search.findViewById(R.id.iv_search));
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.et_search)).setText("没有的东西");
        click(search.findViewById(R.id.iv_search));
        waitUntil("no results", () -> screenText(search).contains("暂无数据,点击刷新..."));
        // Searching the same keyword a second time is refused with its own toast instead of
        // reloading.
        click(search.findViewById(R.id.iv_search));
        assertEquals("搜索关键词重复", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    /** The text of the latest plain dialog shown (the loading box), or null. */
    static String latestDialogText() {
        // Reads the latest dialog of any kind; the answer is null when none was shown or it is no
        // longer showing.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        String all = String.join("|", texts(d.getWindow().getDecorView()));
        // Only the dialog's last text is answered: joined texts "A|B" give "B", and with no text
        // at all the answer is null.
        return all.isEmpty() ? null : all.substring(all.lastIndexOf('|') + 1);
    }
}
