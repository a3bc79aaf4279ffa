/*
 * Drives the merchant app's wallet screens against a test backend whose lists the tests read and
 * change directly. Each figure shown is checked against totals rebuilt from the backend's own
 * order and withdrawal records. The helpers paid, settled, withdrawn and row recompute the
 * balance, incomes and per-day or per-month rows in fen. yuan formats those totals as the screens
 * print them, so assertions compare strings. Tests reach the summary through openAccount and the
 * cash screen through openCash, and change the backend's merchant or withdrawal records before
 * opening a screen when a case needs another starting state. The backend keeps amounts in fen,
 * while amounts typed on screen are in yuan.
 */
package com.vallarex.merchant.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qudian.xrecyclerview.XRecyclerView;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.LoginPhoneCheckActivity;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.activity.ManagementActivity;
import com.vallarex.merchant.activity.ManagementMonthActivity;
import com.vallarex.merchant.activity.MerchantAccountActivity;
import com.vallarex.merchant.activity.MerchantCashActivity;
import com.vallarex.merchant.activity.MerchantCashHistoryActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.IntPredicate;

/** Wallet summary, withdrawal and WeChat binding, withdrawal history, statistics. */
public class WalletJobTest extends MoneyJobSupport {

    /**
     * Merchant id of the shop under test. paid and row skip orders of any other merchant, and
     * addWithdrawal files new withdrawals under it.
     */
    private static final int SHOP = 1001;

    // ------------------------------------------------------------------ jobs

    /** Manager tab → 财务对账 shows the balance and incomes the shop's orders add up to, and income by day. */
    @Test
    public void walletSummaryAndIncomeByDay() {
        // The summary shows the balance as settled income minus counted withdrawals, and the total
        // as settled income alone.
        MerchantAccountActivity account = openAccount();
        assertEquals(yuan(settled() - withdrawn()), text(account, R.id.txt_balance));
        assertEquals(yuan(settled()), text(account, R.id.txt_total));
        // Statuses 2 through 8 are the paid orders that settled(), which takes only status 9, does
        // not count yet.
        assertEquals(yuan(paid(st -> st >= 2 && st <= 8, null, null)), text(account, R.id.txt_unfinish));
        // Formatted in the default time zone, as paid and row format order times, so the expected
        // date and the row built from orders agree.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The income list loads after the summary, so the test waits for today's row before
        // reading the screen.
        waitForText(account, today);
        assertTrue(screenText(account), screenText(account).contains(row("yyyy-MM-dd", today)));
    }

    /** 提现 to the bound WeChat account lowers the balance on the server and on the summary. */
    @Test
    public void withdrawToBoundWeChat() {
        MerchantAccountActivity account = openAccount();
        // Captured before withdrawing, because afterwards withdrawn() would already include the
        // new record and the expected drop would vanish.
        long balance = settled() - withdrawn();
        MerchantCashActivity cash = openCash(account);
        // The seeded merchant record carries a bound WeChat account, and the cash screen shows its
        // name in place of the default label.
        assertEquals("鹿店长", text(cash, R.id.text_wx));
        // Typed in yuan; the backend is expected to store 20 yuan as 2000 fen.
        type(cash, R.id.cash_price, "20");
        tap(cash, R.id.cash_layout);
        // On success the cash screen closes itself, which marks the request as answered.
        waitUntil("withdrawal done", cash::isFinishing);
        JSONObject w = lastWithdrawal();
        // The field is spelled "toal" in the backend records, and addWithdrawal and withdrawn()
        // use the same key.
        assertEquals(2000, w.getIntValue("toal"));
        // Status 0 is neither 3 nor -2, so withdrawn() counts this record and the balance falls at
        // once. For example, 5000 fen becomes 3000, shown as "30.00".
        assertEquals(0, w.getIntValue("status"));
        waitUntil("summary refreshed", () -> yuan(balance - 2000).equals(text(account, R.id.txt_balance)));
    }

    /** Binding WeChat passes the SMS check, then fails as on a phone without WeChat; nothing is bound. */
    @Test
    public void bindWeChatWithoutWeChatInstalled() {
        // Dropping the merchant's wx entry makes the shop unbound, so text_wx falls back to its
        // label and btn_wx starts the binding flow.
        merchant().remove("wx");
        MerchantCashActivity cash = openCash(openAccount());
        assertEquals("提现到微信", text(cash, R.id.text_wx));
        LoginPhoneCheckActivity check = follow(cash, R.id.btn_wx, LoginPhoneCheckActivity.class);
        tap(check, R.id.btn_send_check);
        // The code is read back from the backend, which records the last code sent to each phone.
        waitUntil("sms code", () -> backend.lastSmsCode(OWNER_PHONE) != null);
        type(check, R.id.login_phone_check, backend.lastSmsCode(OWNER_PHONE));
        tap(check, R.id.btn_lgoin);
        waitUntil("phone checked", check::isFinishing);
        // Once the phone check finishes, the binding step runs and fails, and a dialog reports
        // 绑定失败.
        waitUntil("bind refused", () -> dialogText().contains("绑定失败"));
        assertNull(merchant().get("wx"));
        assertEquals("提现到微信", text(cash, R.id.text_wx));
    }

    /** 提现记录 lists the withdrawals under their days, newest first, and pages by the last row's time. */
    @Test
    public void withdrawalHistory() {
        // Ten old finished withdrawals, 30 to 39 days back and 1000 to 1009 fen, give the history
        // more rows than its first page shows.
        for (int i = 0; i < 10; i++) {
            addWithdrawal(30 + i, 1000 + i);
        }
        // addWithdrawal uses payType 1; changing the list's first record to 3 lets the checks
        // below expect one row labelled as a WeChat withdrawal and another as a bank-card one.
        backend.list("withdrawals").getJSONObject(0).put("payType", 3);
        MerchantAccountActivity account = openAccount();
        tapText(account, "提现记录");
        MerchantCashHistoryActivity history = open(account, MerchantCashHistoryActivity.class);
        // 申请中 appears only once the first page has rendered its rows.
        waitForText(history, "申请中");
        String first = screenText(history);
        // The long literal keeps 2 * 86,400,000 ms in long arithmetic.
        String twoDaysAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 2 * 86_400_000L));
        // A row reads day header, type, amount, full time, then status, with the pipes joining the
        // separate views' texts.
        assertTrue(first, first.contains("|" + twoDaysAgo + "|余额提现到微信账号|50.00|" + twoDaysAgo + " 16:00:00|申请中|"));
        // Newest first: the 50.00 row, two days old, must come before the 100.00 row.
        assertTrue(first, first.indexOf("50.00") < first.indexOf("100.00"));
        assertTrue(first, first.contains("|余额提现到银行卡|100.00|"));
        XRecyclerView list = history.findViewById(R.id.item_groups_list);
        // The first page holds ten items before any paging.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        idle();
        // The test reports the idle scroll state itself so the list's load-more check runs after
        // jumping to the last item. That request pages from the last row's time and adds two
        // items, for twelve.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 12);
    }

    /** The dashboard's statistics row is not open yet; the day and month screens show the shop's takings. */
    @Test
    public void dailyAndMonthlyStatistics() {
        MainActivity main = openMain();
        tapText(main, "商铺经营");
        // The dashboard's statistics row only answers with a toast, so the day screen is then
        // launched directly.
        tap(main, R.id.management_layout);
        assertEquals("亲 ，功能暂未开放,敬请期待", toast());
        ManagementActivity days = launch(ManagementActivity.class);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        waitForText(days, today);
        assertTrue(screenText(days), screenText(days).contains(row("yyyy-MM-dd", today)));
        ManagementMonthActivity months = follow(days, R.id.month_layout, ManagementMonthActivity.class);
        // The first seven characters of a yyyy-MM-dd date are its yyyy-MM month, which row matches
        // with the month pattern.
        String month = today.substring(0, 7);
        waitForText(months, month);
        assertTrue(screenText(months), screenText(months).contains(row("yyyy-MM", month)));
    }

    // ------------------------------------------------------------------ rules and error paths

    /** The amount checks of the cash screen: empty, under 10 yuan, over the balance; none reaches the server. */
    @Test
    public void withdrawAmountChecks() {
        MerchantAccountActivity account = openAccount();
        long balance = settled() - withdrawn();
        MerchantCashActivity cash = openCash(account);
        // Counted before tapping so the last line can prove no check sent a request.
        int before = backend.list("withdrawals").size();
        tap(cash, R.id.cash_layout);
        assertEquals("请输入提现金额", toast());
        type(cash, R.id.cash_price, "9.99");
        tap(cash, R.id.cash_layout);
        assertEquals("请输入大于10元的金额", toast());
        // A lone "." earns the empty-amount message, not the under-10 one.
        type(cash, R.id.cash_price, ".");
        tap(cash, R.id.cash_layout);
        assertEquals("请输入提现金额", toast());
        // One fen over the balance: for a balance of 12345 fen the test types "123.46" and expects
        // "请输入小于123.45的金额".
        type(cash, R.id.cash_price, yuan(balance + 1));
        tap(cash, R.id.cash_layout);
        assertEquals("请输入小于" + yuan(balance) + "的金额", toast());
        // Tapping the balance text copies the whole balance into the amount field.
        tap(cash, R.id.txt_total_cash);
        assertEquals(yuan(balance), text(cash, R.id.cash_price));
        assertEquals(before, backend.list("withdrawals").size());
    }

    /** A second withdrawal at once: the summary's gate and the server both refuse it with the waiting time. */
    @Test
    public void secondWithdrawalIsRefusedWithTheWaitingTime() {
        MerchantAccountActivity account = openAccount();
        long balance = settled() - withdrawn();
        MerchantCashActivity cash = openCash(account);
        // the cash screen opened before the first withdrawal went through
        MerchantCashActivity again = launch(MerchantCashActivity.class);
        // This second cash screen has loaded its balance before the first withdrawal, so its own
        // amount checks still pass and only the server can refuse it.
        waitUntil("balance", () -> !"0.00".equals(text(again, R.id.txt_total)));
        type(cash, R.id.cash_price, "10");
        tap(cash, R.id.cash_layout);
        waitUntil("first withdrawal", cash::isFinishing);
        // Size after the first withdrawal; the refused second one must not add to it.
        int after = backend.list("withdrawals").size();
        waitUntil("summary refreshed", () -> yuan(balance - 1000).equals(text(account, R.id.txt_balance)));
        // With a withdrawal already made, the summary's gate answers with a toast naming when the
        // next one is allowed, and starts no screen.
        tap(account, R.id.cash_layout);
        assertTrue(toast(), toast().startsWith("24小时内不可重复提现,请 "));
        assertTrue(toast(), toast().endsWith(" 再次提现"));
        assertNull(nextStarted(account));
        type(again, R.id.cash_price, "10");
        tap(again, R.id.cash_layout);
        // The stale screen sends the request, and the server's refusal carries the same
        // waiting-time wording.
        waitUntil("refused", () -> toast().startsWith("24小时内不可重复提现"));
        assertEquals(after, backend.list("withdrawals").size());
    }

    /** The summary's gate: a frozen account or an empty balance opens no cash screen. */
    @Test
    public void withdrawGateRefusesFrozenAccountAndEmptyBalance() {
        // accountStatus 2 makes the summary show 账户冻结, and its gate refuses before any cash screen
        // opens.
        merchant().put("accountStatus", 2);
        MerchantAccountActivity frozen = openAccount();
        assertEquals("账户冻结", text(frozen, R.id.txt_account_status));
        tap(frozen, R.id.cash_layout);
        assertEquals("账户冻结,禁止提现", toast());
        assertNull(nextStarted(frozen));

        merchant().put("accountStatus", 1);
        // A counted withdrawal (status 2) of exactly the remaining balance brings the balance to
        // zero.
        addWithdrawal(3, settled() - withdrawn());
        // Launched directly, so the test waits on the status text to know the summary has loaded.
        MerchantAccountActivity empty = launch(MerchantAccountActivity.class);
        waitUntil("summary", () -> "账户正常".equals(text(empty, R.id.txt_account_status)));
        assertEquals("0.00", text(empty, R.id.txt_balance));
        tap(empty, R.id.cash_layout);
        assertEquals("没有可提现的金额", toast());
        assertNull(nextStarted(empty));
    }

    /** Without a bound WeChat account the server refuses a withdrawal and the screen shows its message. */
    @Test
    public void withdrawWithoutBoundWeChatIsRefused() {
        merchant().remove("wx");
        MerchantCashActivity cash = openCash(openAccount());
        int before = backend.list("withdrawals").size();
        type(cash, R.id.cash_price, "10");
        tap(cash, R.id.cash_layout);
        // The server's message arrives after the request, hence the wait instead of an immediate
        // toast check.
        waitUntil("refused", () -> "请先绑定微信账号".equals(toast()));
        assertEquals(before, backend.list("withdrawals").size());
        // On refusal the cash screen stays open so the owner can bind and retry.
        assertTrue(!cash.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private MerchantAccountActivity openAccount() {
        // The account screen is reached from the main screen's manager tab.
        MainActivity main = openMain();
        tapText(main, "商铺经营");
        MerchantAccountActivity account = follow(main, R.id.account_layout, MerchantAccountActivity.class);
        // The status text is empty until the summary request answers, so a non-empty status means
        // every figure is filled.
        waitUntil("summary", () -> !text(account, R.id.txt_account_status).isEmpty());
        return account;
    }

    /**
     * Precondition: the balance must be non-zero, or the wait below never succeeds, since "0.00"
     * is also what the screen shows before loading.
     */
    private MerchantCashActivity openCash(MerchantAccountActivity account) {
        MerchantCashActivity cash = follow(account, R.id.cash_layout, MerchantCashActivity.class);
        waitUntil("balance", () -> !"0.00".equals(text(cash, R.id.txt_total)));
        return cash;
    }

    /**
     * The tests treat the first merchant record as the shop under test and change it in place
     * before opening screens.
     */
    private JSONObject merchant() {
        return backend.list("merchants").getJSONObject(0);
    }

    /** A finished withdrawal some days ago. */
    private void addWithdrawal(int daysAgo, long fen) {
        JSONObject w = new JSONObject();
        // Ids count up from 100 by list size, so each call made on a growing list gets a new id.
        w.put("id", 100 + backend.list("withdrawals").size());
        w.put("merchantId", SHOP);
        // daysAgo * 86_400_000L is long arithmetic. At 30 days the product is 2,592,000,000 ms,
        // past the int range.
        w.put("createDt", System.currentTimeMillis() - daysAgo * 86_400_000L);
        w.put("payType", 1);
        w.put("toal", fen);
        // Status 2 counts in withdrawn(), so each added record lowers the expected balance.
        w.put("status", 2);
        backend.list("withdrawals").add(w);
    }

    private JSONObject lastWithdrawal() {
        JSONArray all = backend.list("withdrawals");
        // Relies on new withdrawals being appended at the end; on an empty list the index is -1
        // and the lookup throws.
        return all.getJSONObject(all.size() - 1);
    }

    /** What customers paid for the shop's orders whose status passes, created when the pattern reads when (or any time). */
    private long paid(IntPredicate status, String pattern, String when) {
        // A null when matches orders of any time, and pattern is only read when when is set.
        long sum = 0;
        for (Object o : backend.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue("merchantId") == SHOP && status.test(order.getIntValue("orderStatus"))
                    && (when == null || when.equals(new SimpleDateFormat(pattern).format(new Date(order.getLongValue("createDt")))))) {
                // Customer payment per order is goods plus packing plus pick price minus
                // reduction, all in fen. For example, 2000 + 100 + 300 - 500 gives 1900.
                sum += order.getLongValue("goodsTotal") + order.getLongValue("packingTotal") + order.getLongValue("pickPrice") - order.getLongValue("reduction");
            }
        }
        return sum;
    }

    /** Income of the completed orders. */
    private long settled() {
        // Only status 9 counts as settled, which also makes it the summary's total income.
        return paid(st -> st == 9, null, null);
    }

    /** Withdrawals not refused or failed. */
    private long withdrawn() {
        long sum = 0;
        for (Object o : backend.list("withdrawals")) {
            int st = ((JSONObject) o).getIntValue("status");
            // Every status except 3 and -2 is counted, so both a new request (0) and a finished
            // one (2) lower the balance.
            sum += st != 3 && st != -2 ? ((JSONObject) o).getLongValue("toal") : 0;
        }
        return sum;
    }

    /** The row a day or month shows: date, orders paid (status 2 to 9), their takings. */
    private String row(String pattern, String when) {
        // Counts the shop's orders with status 2 to 9 whose creation time, formatted with pattern,
        // equals when.
        long count = backend.list("orders").stream().map(o -> (JSONObject) o)
                .filter(o -> o.getIntValue("merchantId") == SHOP && o.getIntValue("orderStatus") >= 2 && o.getIntValue("orderStatus") <= 9
                        && when.equals(new SimpleDateFormat(pattern).format(new Date(o.getLongValue("createDt"))))).count();
        // The takings use the same status range and time filter as the count. With three orders
        // worth 5700 fen the row ends "|3|57.00".
        return when + "|" + count + "|" + yuan(paid(st -> st >= 2 && st <= 9, pattern, when));
    }

    private static String yuan(long fen) {
        // Splits fen into yuan and two-digit fen: 2000 gives "20.00" and 5 gives "0.05".
        return String.format("%d.%02d", fen / 100, fen % 100);
    }
}
