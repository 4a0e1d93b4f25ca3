/*
 * Drives buying cargo insurance and the policy list through the app's own screens under
 * Robolectric, and offers buyPolicy, buy and sure to MoneyJobsTest. Each test registers, opens the
 * insurance tab, finds a product row by its visible name and taps that row's buy button. It then
 * fills the add screen in the order its checks ask for: terms box, sum, people and goods, route,
 * departure time. Moving between screens uses the static helpers imported from MoneyJobsTest. What
 * the server holds is read back from the policy list opened from the main screen's title bar.
 */
package com.quariza.customer;

import static com.quariza.customer.MoneyJobsTest.clickText;
import static com.quariza.customer.MoneyJobsTest.confirm;
import static com.quariza.customer.MoneyJobsTest.edit;
import static com.quariza.customer.MoneyJobsTest.open;
import static com.quariza.customer.MoneyJobsTest.returnTo;
import static com.quariza.customer.MoneyJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quariza.customer.activity.ActivitySafeList;
import com.quariza.customer.activity.ActivitySafeOrderDatail;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Buy cargo insurance, my policies. */
public class InsuranceJobsTest extends AppTestBase {

    @Test
    public void buyCargoInsuranceFromTheInsuranceTab() throws Exception {
        Activity main = registerThroughScreens(MoneyJobsTest.PHONE, "123456", "");
        click(main, R.id.tab_safe);
        Activity add = buy(main, "公路货物运输险-整车保险");
        // Each confirm tap made before a field is filled stops at the first failing check and
        // toasts it, so the asserts follow the screen's check order.
        click(add, R.id.btn_confirm);
        assertEquals("请同意保险条款和保险须知", toast());
        ((CheckBox) add.findViewById(R.id.protocol_check)).setChecked(true);
        click(add, R.id.btn_confirm);
        assertEquals("请填写保险金额", toast());
        // the sum is capped for the type, and the rate and premium follow it
        edit(add, R.id.tav_safe_price, "400");
        assertEquals("该险种最大支持金额为300万元", toast());
        assertEquals("0.3", text(add, R.id.tv_rate));
        assertEquals("900.00", text(add, R.id.tv_price));
        assertEquals("保额150万元至300万元费率", text(add, R.id.tv_rate_des));
        // the band edges: 80 opens the second band, 150 the third
        edit(add, R.id.tav_safe_price, "80");
        assertEquals("0.2", text(add, R.id.tv_rate));
        assertEquals("160.00", text(add, R.id.tv_price));
        assertEquals("保额80万元至150万元费率", text(add, R.id.tv_rate_des));
        // 80 at 0.2 gives 80 × 0.2 × 10 = 160.00. 150 already takes the 0.3 rate, so it gives
        // 450.00 rather than 300.00, and 200 gives 600.00.
        edit(add, R.id.tav_safe_price, "150");
        assertEquals("450.00", text(add, R.id.tv_price));
        edit(add, R.id.tav_safe_price, "200");
        assertEquals("600.00", text(add, R.id.tv_price));
        click(add, R.id.btn_confirm);
        assertEquals("请填写被保人", toast());
        fill(add);
        click(add, R.id.btn_confirm);
        assertEquals("请选择发货地", toast());
        route(add);
        click(add, R.id.btn_confirm);
        assertEquals("请填写出发时间", toast());
        // Opening the time picker and pressing its sure button accepts the value it preselects;
        // the dialog is found by its ChooseDialog fragment tag.
        click(add, R.id.ttv_send_time);
        sure(add, "ChooseDialog");
        click(add, R.id.btn_confirm);
        // The confirm tap starts the detail screen and is expected to close the add screen.
        Activity detail = next(add);
        assertTrue(add.isFinishing());
        // The detail loads from the server, so the test polls for it; the sum appears as 200.0万元,
        // the last value typed.
        waitFor(() -> texts(detail).containsAll(Arrays.asList("公路货物运输险-整车保险", "200.0万元", "张三", "李四", "钢材", "沪A12345")));
        assertEquals("保额150万元至300万元费率", text(detail, R.id.tv_rate_des));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_layout).getVisibility());
        assertTrue(!texts(detail).contains("费率：") && !texts(detail).contains("保费："));  // no label rows without values
        // what the server now holds, shown in my policies
        assertEquals("我的保单", titleAction(main));
        Activity list = open(main, R.id.title_bar_right);
        waitFor(() -> texts(list).containsAll(Arrays.asList("货物名称：钢材", "待支付")));
    }

    @Test
    public void policyListDetailAndCancel() throws Exception {
        Activity main = registerThroughScreens(MoneyJobsTest.PHONE, "123456", "");
        click(main, R.id.tab_safe);
        Activity first = buyPolicy(main);
        // leaving an unpaid policy asks first
        first.onBackPressed();
        assertEquals("保单还未支付，是否确认退出", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        confirm();
        assertTrue(first.isFinishing());
        Activity list = open(main, R.id.title_bar_right);
        waitFor(() -> texts(list).contains("待支付"));
        Activity detail = clickText(list, "货物名称：钢材");
        waitFor(() -> texts(detail).contains("李四"));
        click(detail, R.id.btn_cancle);
        assertEquals("是否确认取消", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        confirm();
        // After a cancel the app starts the policy list instead of returning to the screen below.
        Activity after = next(detail);
        assertTrue(after instanceof ActivitySafeList);
        assertTrue(detail.isFinishing());
        waitFor(() -> texts(after).containsAll(Arrays.asList("货物名称：钢材", "已取消")));
        // a cancelled policy offers neither pay nor cancel
        Activity cancelled = clickText(after, "货物名称：钢材");
        waitFor(() -> texts(cancelled).contains("李四"));
        // Any visibility other than VISIBLE passes here, so GONE and INVISIBLE both count as
        // hidden.
        assertTrue(cancelled.findViewById(R.id.btn_layout).getVisibility() != View.VISIBLE);
    }

    /** On the insurance tab, buys a 整车 policy of 100万元 through ActivitySafeAdd; returns its detail screen. */
    static ActivitySafeOrderDatail buyPolicy(Activity main) throws Exception {
        // Takes the shortest path the checks allow: terms, a sum of 100 (in the 0.2 band), people
        // and goods, route, time. It returns only once the insured name shows that server data has
        // loaded.
        Activity add = buy(main, "公路货物运输险-整车保险");
        ((CheckBox) add.findViewById(R.id.protocol_check)).setChecked(true);
        edit(add, R.id.tav_safe_price, "100");
        fill(add);
        route(add);
        click(add, R.id.ttv_send_time);
        sure(add, "ChooseDialog");
        click(add, R.id.btn_confirm);
        ActivitySafeOrderDatail detail = next(add);
        waitFor(() -> texts(detail).contains("李四"));
        return detail;
    }

    /** Taps "buy" on the insurance product row that shows the name. */
    static Activity buy(Activity main, String name) throws Exception {
        // Finds a shown TextView with exactly this name, then climbs its parents until one holds a
        // btn_buy, so the tapped button is the one in that product's own row even when other rows
        // have one too.
        View row = find(main.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.btn_buy) == null) row = (View) row.getParent();
        row.findViewById(R.id.btn_buy).performClick();
        idle();
        return next(main);
    }

    private static View find(View v, String text) {
        // Depth-first search where the first match wins. isShown needs the view and all its
        // ancestors to be visible, so a hidden copy of the text never matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void fill(Activity add) {
        edit(add, R.id.tav_safe_accept_person, "李四");
        edit(add, R.id.tav_shipyard, "王师傅");
        edit(add, R.id.tav_ship_no, "沪A12345");
        edit(add, R.id.tav_shipyard_phone, "13900000002");
        edit(add, R.id.tav_gooods_name, "钢材");
        edit(add, R.id.tav_gooods_package, "木箱");
        edit(add, R.id.tav_gooods_meter, "10");
        edit(add, R.id.tav_gooods_weight, "20");
    }

    /** From and to through the region picker (its first province and city). */
    private static void route(Activity add) throws Exception {
        // Both rows take the same steps: open the region picker, press its title-bar action to
        // accept the first province and city it shows, and hand its result back to the add screen.
        for (int id : new int[]{R.id.ttv_from, R.id.ttv_to}) {
            Activity region = open(add, id);
            click(region, R.id.title_bar_right);
            returnTo(add, region);
        }
    }

    /** Taps "sure" on the bottom choice dialog shown under the tag. */
    static void sure(Activity a, String tag) {
        // Needs an AppCompatActivity whose dialog fragment with this tag is showing; the button is
        // looked up inside that fragment's dialog.
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(R.id.tv_sure).performClick();
        idle();
    }
}
