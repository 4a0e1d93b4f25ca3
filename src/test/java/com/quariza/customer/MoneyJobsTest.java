package com.quariza.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quariza.customer.activity.ActivityBankCardInfo;
import com.quariza.customer.view.TextEditSafeView;
import com.quariza.customer.view.TwoTvView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** J30-J34: pay an order, wallet and records, recharge, withdraw cash, bank cards. */
public class MoneyJobsTest extends AppTestBase {

    static final String PHONE = "13800000001";

    @Test
    public void j34AddShowAndDeleteABankCard() throws Exception {
        Activity wallet = wallet();
        Activity cards = open(wallet, R.id.tmv_bank_card);
        Activity add = clickText(cards, "添加银行卡");
        edit(add, R.id.ttv_bank_card_no, "6222 0212 3456 7890");
        click(add, R.id.btn_next);
        Activity two = next(add);
        assertTrue(texts(two).contains("中国工商银行"));
        click(two, R.id.btn_finish);
        waitFor(two::isFinishing);
        assertEquals("银行卡添加成功", toast());
        returnTo(add, two);
        assertTrue(add.isFinishing());
        // the list as the server now holds it
        Activity list = open(wallet, R.id.tmv_bank_card);
        waitFor(() -> texts(list).contains("尾号7890储蓄卡"));
        Activity info = clickText(list, "中国工商银行");
        assertTrue(texts(info).containsAll(Arrays.asList("************7890", "中国工商银行储蓄卡", "*三", "110********1234")));

        Activity delete = open(list, R.id.title_bar_right);
        click(delete, R.id.btn_delete);
        assertEquals("请选择银行卡", toast());
        clickText(delete, "中国工商银行");
        click(delete, R.id.btn_delete);
        confirm();
        waitFor(() -> !texts(delete).contains("中国工商银行"));
        Activity after = open(wallet, R.id.tmv_bank_card);
        waitFor(() -> after.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }

    // ---- helpers ----

    /** Registers a shipper through the app's screens and opens the wallet from the personal centre. */
    static Activity wallet() throws Exception {
        Activity main = registerThroughScreens(PHONE, "123456", "");
        click(main, R.id.tab_personal);
        return open(main, R.id.ttv_mine);
    }

    /** Clicks a view and returns the screen that it started. */
    static Activity open(Activity from, int id) throws Exception {
        click(from, id);
        return next(from);
    }

    /** Types into the edit field of a TwoTvView or TextEditSafeView row. */
    static void edit(Activity a, int id, String text) {
        View v = a.findViewById(id);
        if (v instanceof TwoTvView) ((TwoTvView) v).getRightEdit().setText(text);
        else ((TextEditSafeView) v).getMiddleEdit().setText(text);
    }

    /** Clicks the visible row that shows the text (a list row or a header) and returns the screen that it started, if any. */
    static Activity clickText(Activity a, String text) throws Exception {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(a));
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
        Intent started = shadowOf(a).peekNextStartedActivity();
        return started == null || started.getComponent() == null ? null : next(a);
    }

    private static View find(View v, String text) {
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
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Taps the positive button of the latest CommonDialog. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        idle();
    }
}
