/*
 * Covers paying a policy, the wallet with its balance and three record lists, recharging,
 * withdrawing and bank cards, by tapping through the screens as a user would. Tests set up server
 * state with stub calls, such as a top-up of 500, and then read it back by reopening screens and
 * polling with waitFor, since the app loads over the network. The static helpers at the bottom are
 * shared with InsuranceJobsTest. They move ahead by tapping, running the main looper with idle and
 * taking the next started screen with next. PaidAlipay replaces the Alipay pay call only for the
 * one test configured with it.
 */
package com.quariza.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quariza.customer.activity.ActivityPayFinish;
import com.quariza.customer.util.MD5Utils;
import com.quariza.customer.view.TextEditSafeView;
import com.quariza.customer.view.TwoTvView;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pay an order, wallet and records, recharge, withdraw cash, bank cards. */
public class MoneyJobsTest extends AppTestBase {

    /** Test side only: Alipay as if the user paid (the stand-in in stubs/ never pays). */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "");
            return result;
        }
    }

    /**
     * The shipper's phone is used both to register and in the topup stubs, so money added on the
     * server lands on the account the app logged in with; InsuranceJobsTest registers with it too.
     */
    static final String PHONE = "13800000001";

    @Test
    public void addShowAndDeleteABankCard() throws Exception {
        Activity wallet = wallet();
        Activity cards = open(wallet, R.id.tmv_bank_card);
        Activity add = clickText(cards, "添加银行卡");
        // The number is typed with spaces, and the next screen is expected to name the bank from
        // it.
        edit(add, R.id.ttv_bank_card_no, "6222 0212 3456 7890");
        click(add, R.id.btn_next);
        Activity two = next(add);
        assertTrue(texts(two).contains("中国工商银行"));
        click(two, R.id.btn_finish);
        // The finish tap waits for the server, so the test polls for the screen to close before
        // reading the toast.
        waitFor(two::isFinishing);
        assertEquals("银行卡添加成功", toast());
        // Handing the second screen's result back is what closes the add screen.
        returnTo(add, two);
        assertTrue(add.isFinishing());
        // the list as the server now holds it
        Activity list = open(wallet, R.id.tmv_bank_card);
        waitFor(() -> texts(list).contains("尾号7890储蓄卡"));
        Activity info = clickText(list, "中国工商银行");
        assertTrue(texts(info).containsAll(Arrays.asList("************7890", "中国工商银行储蓄卡", "*三", "110********1234")));

        assertEquals("管理", titleAction(list));
        Activity delete = open(list, R.id.title_bar_right);
        // Delete with no card picked only toasts; a card row has to be tapped first.
        click(delete, R.id.btn_delete);
        assertEquals("请选择银行卡", toast());
        clickText(delete, "中国工商银行");
        click(delete, R.id.btn_delete);
        confirm();
        waitFor(() -> !texts(delete).contains("中国工商银行"));
        // the removed card is no longer picked for another delete
        click(delete, R.id.btn_delete);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // back on the list: empty, and 管理 offers nothing to delete
        OrderJobsTest.resume(list);
        waitFor(() -> list.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertTrue(!texts(list).contains("尾号7890储蓄卡"));
        click(list, R.id.title_bar_right);
        // startedScreens drains every start recorded so far, so an empty list means the title
        // action started nothing.
        assertTrue(startedScreens(list).isEmpty());
    }

    @Test
    public void payAPolicyByAlipayThenByBalance() throws Exception {
        Activity main = registerThroughScreens(PHONE, "123456", "");
        click(main, R.id.tab_safe);
        Activity detail = InsuranceJobsTest.buyPolicy(main);
        Activity pay = open(detail, R.id.btn_confirm);
        assertTrue(texts(pay).containsAll(Arrays.asList("支付保单", "账户余额", "￥0.00")));
        // The price is read rather than written out. For a sum of 100 at 0.2 it is 100 × 0.2 × 10
        // = 200.00, which matches the balance later falling from 500.00 to 300.00.
        String price = text(pay, R.id.tv_price);
        // a balance too small is refused by the server
        click(pay, R.id.btn_pay);
        // The confirmation dialog's message is the price exactly as the pay screen shows it.
        assertEquals(price, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        confirm();
        waitFor(() -> "余额不足，请先充值".equals(toast()));
        assertTrue(!pay.isFinishing());
        // Alipay answers unpaid: the screen stays
        choose(pay, "支付宝");
        assertEquals("支付宝", text(pay, R.id.tv_tips));
        click(pay, R.id.btn_pay);
        confirm();
        waitFor(() -> "".equals(toast()));
        assertTrue(!pay.isFinishing() && !startedScreens(pay).contains(ActivityPayFinish.class.getName()));
        // by balance, after a top-up
        stub("topup?phone=" + PHONE + "&amount=500");
        choose(pay, "账户余额");
        click(pay, R.id.btn_pay);
        confirm();
        // With 500 on the balance the payment passes, the pay screen closes and the finish screen
        // shows the method and the price.
        Activity finish = next(pay);
        assertTrue(pay.isFinishing());
        assertTrue(texts(finish).containsAll(Arrays.asList("账户余额", price)));
        click(finish, R.id.btn_finish);
        Activity list = next(finish);
        waitFor(() -> texts(list).containsAll(Arrays.asList("货物名称：钢材", "支付成功")));
        click(main, R.id.tab_personal);
        Activity wallet = open(main, R.id.ttv_mine);
        // 500 topped up less the 200.00 premium leaves 300.00.
        waitFor(() -> "300.00".equals(text(wallet, R.id.tv_balance)));
    }

    @Test
    public void payMethodsStillListWhenTheServerRefusesTheCardList() throws Exception {
        Activity main = registerThroughScreens(PHONE, "123456", "");
        click(main, R.id.tab_safe);
        Activity pay = open(InsuranceJobsTest.buyPolicy(main), R.id.btn_confirm);
        // a login elsewhere makes the server refuse this session's token
        api("user_login?device=android&mode=1&phone=" + PHONE + "&password=" + MD5Utils.md5("123456"));
        Activity methods = open(pay, R.id.pay_method_layout);
        // Passes when both methods are listed even though the card-list request is refused.
        waitFor(() -> texts(methods).containsAll(Arrays.asList("支付宝", "微信")));
    }

    @Test
    public void walletShowsFiguresAndTheThreeRecordLists() throws Exception {
        Activity main = shipper();
        // The top-up is set up before the wallet opens, so its first load already shows 500.00.
        stub("topup?phone=" + PHONE + "&amount=500");
        Activity wallet = open(main, R.id.ttv_mine);
        waitFor(() -> "500.00".equals(text(wallet, R.id.tv_balance)));
        assertTrue(texts(wallet).contains("￥ 0.00"));
        Activity trade = open(wallet, R.id.tmv_trade_recorde);
        waitFor(() -> texts(trade).containsAll(Arrays.asList("交易记录", "充值", "+500.00元")));
        Activity cash = open(wallet, R.id.tmv_cash_recorde);
        // With no withdrawals the cash record list shows its empty view, while the trade and
        // recharge lists each show the one top-up.
        waitFor(() -> cash.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertTrue(texts(cash).contains("提现记录"));
        Activity recharge = open(wallet, R.id.tmv_recharge_recorde);
        waitFor(() -> texts(recharge).containsAll(Arrays.asList("充值记录", "线下充值", "+500.00元")));
    }

    @Test
    public void rechargeByAlipayStaysUnpaid() throws Exception {
        Activity main = shipper();
        Activity wallet = open(main, R.id.ttv_mine);
        Activity charge = open(wallet, R.id.tv_recharge);
        click(charge, R.id.btn_next);
        assertEquals("请选择充值方式", toast());
        // The method screen returns the choice as an activity result, so returnTo is needed before
        // the charge screen shows it.
        Activity method = open(charge, R.id.select_layout);
        click(method, R.id.ali_layout);
        returnTo(charge, method);
        assertTrue(texts(charge).contains("支付宝"));
        click(charge, R.id.btn_next);
        assertEquals("请输入充值金额", toast());
        edit(charge, R.id.ttv_charge_money, "100");
        click(charge, R.id.btn_next);
        // The amount dialog shows the typed 100 with a currency sign and no decimals.
        assertEquals("￥100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        confirm();
        // Alipay answers that the user backed out: no finish screen, and the server's balance stays
        waitFor(() -> "".equals(toast()));
        // The intents drained here are consumed, so no later next call can take them.
        assertTrue(!startedScreens(charge).contains(ActivityPayFinish.class.getName()));
        Activity again = open(main, R.id.ttv_mine);
        waitFor(() -> "0.00".equals(text(again, R.id.tv_balance)));
    }

    @Test
    @Config(shadows = PaidAlipay.class)
    public void rechargeThatAlipayReportsPaidRaisesTheBalance() throws Exception {
        Activity main = shipper();
        Activity wallet = open(main, R.id.ttv_mine);
        Activity charge = open(wallet, R.id.tv_recharge);
        Activity method = open(charge, R.id.select_layout);
        click(method, R.id.ali_layout);
        returnTo(charge, method);
        edit(charge, R.id.ttv_charge_money, "100");
        click(charge, R.id.btn_next);
        confirm();
        Activity finish = next(charge);
        assertTrue(texts(finish).containsAll(Arrays.asList("充值成功", "支付宝", "￥100")));
        // Alipay tells the server of the payment, which credits the balance
        stub("topup?phone=" + PHONE + "&amount=100&payment=" + URLEncoder.encode("支付宝", "UTF-8"));
        click(finish, R.id.btn_finish);
        // The flag is read straight from the application class; finishing a recharge is expected
        // to have set it.
        assertTrue(QuarizaApplication.IS_AMOUNT_REFRESH);
        Activity again = open(main, R.id.ttv_mine);
        waitFor(() -> "100.00".equals(text(again, R.id.tv_balance)));
        Activity records = open(again, R.id.tmv_recharge_recorde);
        waitFor(() -> texts(records).containsAll(Arrays.asList("支付宝", "+100.00元")));
        // the method is remembered for the next recharge
        Activity next = open(again, R.id.tv_recharge);
        assertTrue(texts(next).contains("支付宝"));
    }

    @Test
    public void withdrawCashToABoundCard() throws Exception {
        Activity main = shipper();
        stub("topup?phone=" + PHONE + "&amount=500");
        Activity wallet = open(main, R.id.ttv_mine);
        // The card is bound first; addCard leaves the wallet as the screen in front, so its
        // balance can then be polled.
        addCard(wallet, "6222 0212 3456 7890");
        waitFor(() -> "500.00".equals(text(wallet, R.id.tv_balance)));
        Activity cash = open(wallet, R.id.tv_get_cash);
        assertTrue(texts(cash).contains("零钱余额 ￥500.00"));
        click(cash, R.id.btn_cash);
        assertEquals("输入提现金额", toast());
        click(cash, R.id.tv_get_all);
        // Take-all fills the field with the whole balance, 500.00.
        assertEquals("500.00", text(cash, R.id.edit_moeny));
        ((EditText) cash.findViewById(R.id.edit_moeny)).setText("100");
        click(cash, R.id.btn_cash);
        assertEquals("请选择提现银行卡", toast());
        Activity cards = open(cash, R.id.select_layout);
        assertTrue(texts(cards).contains("选择提现银行卡"));
        waitFor(() -> texts(cards).contains("中国工商银行"));
        // This card picker lists bank cards only, without the balance as a choice.
        assertTrue(!texts(cards).contains("账户余额"));
        clickText(cards, "中国工商银行");
        returnTo(cash, cards);
        assertTrue(texts(cash).contains("尾号7890储蓄卡"));
        click(cash, R.id.btn_cash);
        // The checks run in the order amount, card, region, branch, so each tap uncovers the next
        // toast.
        assertEquals("请选择地区", toast());
        Activity region = open(cash, R.id.ttv_address);
        click(region, R.id.title_bar_right);
        returnTo(cash, region);
        click(cash, R.id.btn_cash);
        assertEquals("请填写开户支行名称", toast());
        ((EditText) cash.findViewById(R.id.edit_bank_branch)).setText("浦东支行");
        // the server refuses more than the balance
        ((EditText) cash.findViewById(R.id.edit_moeny)).setText("600");
        click(cash, R.id.btn_cash);
        waitFor(() -> "余额不足".equals(toast()));
        assertTrue(!cash.isFinishing());
        ((EditText) cash.findViewById(R.id.edit_moeny)).setText("100");
        click(cash, R.id.btn_cash);
        // A successful request closes the cash screen and starts the withdrawal records.
        Activity records = next(cash);
        assertEquals("申请提现成功", toast());
        waitFor(() -> texts(records).containsAll(Arrays.asList("提现记录", "中国工商银行 尾号7890", "申请提现", "-100.00元")));
        // Handing the cash screen's result to the wallet closes the wallet too, so the balance is
        // read from a newly opened one.
        returnTo(wallet, cash);
        assertTrue(wallet.isFinishing());
        Activity again = open(main, R.id.ttv_mine);
        // 500 less the 100 withdrawn is 400.00, and the second figure, which showed ￥ 0.00 on a
        // fresh wallet, now shows the 100.00.
        waitFor(() -> "400.00".equals(text(again, R.id.tv_balance)));
        assertTrue(texts(again).contains("￥ 100.00"));
    }

    // ---- helpers ----

    /** Registers a shipper through the app's screens and opens the personal centre. */
    static Activity shipper() throws Exception {
        Activity main = registerThroughScreens(PHONE, "123456", "");
        click(main, R.id.tab_personal);
        return main;
    }

    /** Opens the wallet from the personal centre. */
    static Activity wallet() throws Exception {
        return open(shipper(), R.id.ttv_mine);
    }

    /** Binds a bank card through the wallet's card screens. */
    static void addCard(Activity wallet, String number) throws Exception {
        // Same steps as the card test without its checks; it waits for the second screen to close
        // before handing its result back.
        Activity cards = open(wallet, R.id.tmv_bank_card);
        Activity add = clickText(cards, "添加银行卡");
        edit(add, R.id.ttv_bank_card_no, number);
        click(add, R.id.btn_next);
        Activity two = next(add);
        click(two, R.id.btn_finish);
        waitFor(two::isFinishing);
        returnTo(add, two);
    }

    /** Picks a payment method on ActivityPayMethod and hands it back to the pay screen. */
    static void choose(Activity pay, String method) throws Exception {
        // The method list loads first, so the label is polled for before it is tapped.
        Activity methods = open(pay, R.id.pay_method_layout);
        waitFor(() -> texts(methods).contains(method));
        clickText(methods, method);
        returnTo(pay, methods);
    }

    /** The screens that the activity has started so far. */
    static List<String> startedScreens(Activity a) {
        List<String> out = new ArrayList<>();
        // Each getNextStartedActivity call removes the intent it returns, so the loop empties the
        // queue; intents without a component are skipped.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) if (i.getComponent() != null) out.add(i.getComponent().getClassName());
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a view and returns the screen that it started. */
    static Activity open(Activity from, int id) throws Exception {
        click(from, id);
        return next(from);
    }

    /** Types into the edit field of a TwoTvView or TextEditSafeView row. */
    static void edit(Activity a, int id, String text) {
        View v = a.findViewById(id);
        // Both custom row views keep their EditText inside: TwoTvView gives it as the right edit
        // and TextEditSafeView as the middle edit.
        if (v instanceof TwoTvView) ((TwoTvView) v).getRightEdit().setText(text);
        else ((TextEditSafeView) v).getMiddleEdit().setText(text);
    }

    /** Clicks the visible row that shows the text (a list row or a header) and returns the screen that it started, if any. */
    static Activity clickText(Activity a, String text) throws Exception {
        View v = find(a.getWindow().getDecorView(), text);
        // The error lists every text on screen, so a failure shows what was there instead.
        if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(a));
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
        // peek leaves the intent queued so next(a) can take it; null means the click opened no
        // screen.
        Intent started = shadowOf(a).peekNextStartedActivity();
        return started == null || started.getComponent() == null ? null : next(a);
    }

    private static View find(View v, String text) {
        // A view that is not VISIBLE is skipped together with its subtree, so only text a user
        // could see matches; the first match in depth-first order wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Hands the finished child's result back to the screen that started it, as Android does. */
    static void returnTo(Activity parent, Activity child) {
        // Delivers the child's result code and data to the parent, keyed by the intent that
        // started the child, then idles so the parent handles it.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Taps the positive button of the latest CommonDialog. */
    static void confirm() {
        // Takes the most recent dialog and needs it to hold a btn_pos button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        idle();
    }
}
