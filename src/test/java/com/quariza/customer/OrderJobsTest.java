/*
 * Walks car, ship and special-line orders from publishing to completion through the app's screens,
 * with the carrier's side of each step set up on the server by stub calls (quote, advance, topup).
 * Publishing fills the send tab's form. The order then shows as the single row of a tab page,
 * found by fragment type and its GOODS_TYPE argument. Each later state is reached by opening that
 * row's detail, tapping its action and confirming a dialog. After a screen closes, resume pauses
 * and resumes main so its lists reload. Timing rests on await and step, which move Robolectric's
 * clock forward while running the main looper, and open here builds each started screen itself.
 */
package com.quariza.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quariza.customer.fragment.FragmentEmptyCarSpecial;
import com.quariza.customer.fragment.FragmentOrderCar;
import com.quariza.customer.fragment.FragmentOrderCarItem;
import com.quariza.customer.fragment.FragmentOrderCarSepcial;
import com.quariza.customer.fragment.FragmentOrderSpecialItem;
import com.quariza.customer.fragment.FragmentOrderShip;
import com.quariza.customer.fragment.FragmentOrderShipItem;
import com.quariza.customer.fragment.FragmentSendDeliveryShip;
import com.quariza.customer.fragment.FragmentPersonal;
import com.quariza.customer.util.Constants;
import com.quariza.customer.fragment.FragmentSendDeliveryCar;

import androidx.test.platform.app.InstrumentationRegistry;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The shipper's orders, the quotes on them, and the orders a consignee receives. */
public class OrderJobsTest extends AppTestBase {

    @Test
    public void carOrderMovesThroughBondShippingAndReceipt() throws Exception {
        Activity main = registerThroughScreens("13800000001", "abc123", "");
        publishCar(main, "13800000009", 2);  // 线下支付
        Activity quotes = open(main, only(carTab(main, 0)));
        // The quote stub is keyed by the order number that the quote screen got in its intent;
        // bond=100 makes the carrier ask for a bond of 100.
        stub("quote?order_number=" + number(quotes) + "&quote=3000&bond=100");
        stub("topup?phone=13800000001&amount=500");
        // Switching the sort tab reloads the quote list, which brings in the quote just set up.
        tap(quotes.findViewById(R.id.filter_two));
        await(() -> rows(quotes, R.id.recycle_quote).size() == 1);
        tap(rows(quotes, R.id.recycle_quote).get(0).findViewById(R.id.btn_confirm_select));
        await(() -> quotes.isFinishing());
        assertEquals("缔结成功", toast());
        // Reloading main moves the concluded order from tab 0 to tab 1.
        resume(main);

        // the carrier asked for a bond: the shipper pays it from the balance
        Activity detail = open(main, only(carTab(main, 1)));
        assertEquals("支付保证金", text(detail, R.id.btn_sub_money));
        tap(detail.findViewById(R.id.btn_sub_money));
        // null means the tap above has already started the pay screen, so open only waits for it
        // and builds it.
        Activity pay = open(detail, null);
        assertEquals("￥100", text(pay, R.id.tv_price));
        tap(pay.findViewById(R.id.btn_pay));
        confirm("￥100");
        Activity done = open(pay, null);
        assertEquals("￥100", text(done, R.id.tv_pay_money));
        tap(done.findViewById(R.id.btn_finish));
        // Finishing the payment also closes the detail, and main then shows the order waiting for
        // a car.
        assertTrue(detail.isFinishing());
        resume(main);
        assertEquals("等待指派车辆", status(main));

        // the carrier assigns its car; the shipper confirms shipping, then receipt
        stub("advance?order_number=" + number(detail));
        detail = open(main, only(carTab(main, 1)));
        assertEquals("确认发货", text(detail, R.id.btn_sub_money));
        assertTrue(texts(detail).contains("粤B12345|20吨|9.6米|厢式车"));
        tap(detail.findViewById(R.id.btn_sub_money));
        confirm("是否确认发货?");
        await(detail::isFinishing);
        resume(main);
        detail = open(main, only(carTab(main, 1)));
        assertEquals("确认收货", text(detail, R.id.btn_sub_money));
        assertEquals("", titleAction(detail));  // past cancelling
        tap(detail.findViewById(R.id.btn_sub_money));
        confirm("是否确认收货");
        await(detail::isFinishing);
        resume(main);
        // Receipt moves the order into the finished tab 2, which opens a different detail screen
        // type.
        Activity finished = open(main, only(carTab(main, 2)));
        assertEquals("ActivityOrderDetailFinishCar", finished.getClass().getSimpleName());
        assertEquals("", titleAction(finished));
        assertTrue(texts(main).contains("已完成"));
    }

    @Test
    public void quotesAreSortedShowTheCarrierCardAndOneIsConcluded() throws Exception {
        Activity main = registerThroughScreens("13800000002", "abc123", "");
        publishCar(main, "13800000009", 0);
        Activity quotes = open(main, only(carTab(main, 0)));
        // Two carriers quote, id 9002 at 4000 first and id 9001 at 3500 second, so arrival order
        // differs from price order.
        stub("quote?order_number=" + number(quotes) + "&quote=4000&user_id=9002");
        stub("quote?order_number=" + number(quotes) + "&quote=3500&user_id=9001");
        ((PtrFrameLayout) quotes.findViewById(R.id.ptr_framelayout)).autoRefresh();  // the price tab, marked from the start, sends no sort
        await(() -> rows(quotes, R.id.recycle_quote).size() == 2);
        assertEquals("张师傅", name(rows(quotes, R.id.recycle_quote).get(0)));  // by price, not in arrival order
        tap(quotes.findViewById(R.id.filter_three));  // by completed orders: 顺达物流 (86) before 张师傅 (12)
        // Sorting by completed orders puts 张师傅 second, which is only checked after the list has
        // reloaded.
        await(() -> "张师傅".equals(name(rows(quotes, R.id.recycle_quote).get(1))));
        tap(quotes.findViewById(R.id.filter_one));  // by price
        await(() -> "张师傅".equals(name(rows(quotes, R.id.recycle_quote).get(0))));
        assertEquals("￥3500", ((TextView) rows(quotes, R.id.recycle_quote).get(0).findViewById(R.id.tv_price)).getText().toString());

        // After the price sort, row 1 holds the 4000 quote, so its header opens the other
        // carrier's company card.
        Activity card = open(quotes, rows(quotes, R.id.recycle_quote).get(1).findViewById(R.id.layout_head));
        assertEquals("公司名片", text(card, R.id.title_bar_title));
        assertEquals("粤A66881", text(card, R.id.tv_car_id));
        Activity cars = open(card, card.findViewById(R.id.layout_car));
        await(() -> rows(cars, R.id.recycle_car).size() == 2);

        // The quote in row 1 is the one concluded, not the cheaper one.
        tap(rows(quotes, R.id.recycle_quote).get(1).findViewById(R.id.btn_confirm_select));
        await(quotes::isFinishing);
        assertEquals("缔结成功", toast());
        resume(main);
        assertEquals("等待指派车辆", status(main));
        // Tab 0 is read without waiting, since resume has already run step.
        assertEquals(0, rows(carTab(main, 0).getView(), R.id.recycle_order).size());
    }

    @Test
    public void consigneeSeesTheCarOrderSentToTheirPhone() throws Exception {
        Activity shipper = registerThroughScreens("13800000003", "abc123", "");
        // The receiver phone here is the one registered below as the consignee.
        publishCar(shipper, "13800000004", 1);
        Activity quotes = open(shipper, only(carTab(shipper, 0)));
        String number = number(quotes);
        stub("quote?order_number=" + number + "&quote=2000");
        tap(quotes.findViewById(R.id.filter_two));
        await(() -> rows(quotes, R.id.recycle_quote).size() == 1);
        tap(rows(quotes, R.id.recycle_quote).get(0).findViewById(R.id.btn_confirm_select));
        await(quotes::isFinishing);

        // A second user registers with the receiver's phone, and the order sent to that phone
        // shows in that user's received orders.
        Activity main = registerThroughScreens("13800000004", "abc123", "", "王五");
        tap(main.findViewById(R.id.tab_personal));
        Activity received = open(main, fragment(main, FragmentPersonal.class).getView().findViewById(R.id.ttv_order));
        await(() -> rows(received, R.id.recycle_order).size() == 1);
        assertEquals("张师傅", name(rows(received, R.id.recycle_order).get(0)));
        Activity detail = open(received, rows(received, R.id.recycle_order).get(0));
        // The amount is matched with the full-width space the detail puts before its unit.
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList(number, "钢材", "李四", "2000　元")));
        assertEquals("张三", text(detail, R.id.tv_send_name));  // the sender, not the consignee
    }

    @Test
    public void shipOrderIsRepublishedThenPaysDepositAndRemainder() throws Exception {
        Activity main = registerThroughScreens("13800000005", "abc123", "");
        tap(main.findViewById(R.id.tab_personal));
        // The role screen opened from the personal tab switches this user to ship orders, so the
        // send tab then holds the ship form.
        Activity role = open(main, fragment(main, FragmentPersonal.class).getView().findViewById(R.id.ttv_change));
        tap(role.findViewById(R.id.layout_ship));
        resume(main);
        publishShip(main);
        Activity quotes = concludeOnlyQuote(main, "3000");

        // deposit unpaid: the shipper puts the order back on the market instead
        Activity detail = open(main, only(tab(main, FragmentOrderShipItem.class, 1)));
        assertEquals("支付预交金额", text(detail, R.id.btn_sub_money));
        // The title action opens a reason dialog; the second radio choice is the one whose
        // confirmation asks to republish.
        tap(detail.findViewById(R.id.title_bar_right));
        Dialog choice = ShadowDialog.getLatestDialog();
        ((RadioButton) ((RadioGroup) choice.findViewById(R.id.reason)).getChildAt(1)).setChecked(true);
        tap(choice.findViewById(R.id.tv_settings_quit_ok));
        confirm("是否系统重新发货");
        await(detail::isFinishing);
        resume(main);
        tap(fragment(main, FragmentOrderShip.class).getView().findViewById(R.id.view_0));
        // The republished order is back as the only row of the not-concluded tab.
        only(tab(main, FragmentOrderShipItem.class, 0));

        concludeOnlyQuote(main, "3000");
        detail = open(main, only(tab(main, FragmentOrderShipItem.class, 1)));
        stub("topup?phone=13800000005&amount=5000");
        Activity pay = open(detail, detail.findViewById(R.id.btn_sub_money));
        // The deposit charged is the 200 typed on the ship form.
        assertEquals("￥200", text(pay, R.id.tv_price));
        tap(pay.findViewById(R.id.btn_pay));
        confirm("￥200");
        tap(open(pay, null).findViewById(R.id.btn_finish));
        resume(main);
        // The advance stub uses the number from the first quote screen; republishing has to keep
        // it for the order in progress to move on.
        stub("advance?order_number=" + number(quotes));
        detail = open(main, only(tab(main, FragmentOrderShipItem.class, 1)));
        assertEquals("确认发货", text(detail, R.id.btn_sub_money));
        tap(detail.findViewById(R.id.btn_sub_money));
        // Ship orders confirm shipping through a support AlertDialog rather than the confirmation
        // dialog used elsewhere.
        tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        await(detail::isFinishing);
        resume(main);
        detail = open(main, only(tab(main, FragmentOrderShipItem.class, 1)));
        assertEquals("支付运费", text(detail, R.id.btn_sub_money));
        // The freight still owed is the quote less the deposit: 3000 − 200 = 2800.0.
        assertEquals("￥2800.0", text(open(detail, detail.findViewById(R.id.btn_sub_money)), R.id.tv_price));
    }

    @Test
    public void specialLineOrderIsShippedPaidOfflineAndReceived() throws Exception {
        Activity main = registerThroughScreens("13800000006", "abc123", "");
        View lines = fragment(main, FragmentEmptyCarSpecial.class).getView();
        // The special-line list loads over the network before any line can be opened.
        await(() -> rows(lines, R.id.recycle_car).size() > 0);
        Activity line = open(main, rows(lines, R.id.recycle_car).get(0));
        Activity form = open(line, line.findViewById(R.id.btn_station));
        edit(form.getWindow().getDecorView(), R.id.ttv_goods_name, "服装");
        ((EditText) form.findViewById(R.id.goods_weight)).setText("2");
        ((EditText) form.findViewById(R.id.et_price)).setText("800");
        tap(form.findViewById(R.id.ttv_put_time));
        // The time picker is accepted with its preselected value through its sure button.
        tap(((DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("ChooseDialog"))
                .getView().findViewById(R.id.tv_sure));
        tap(form.findViewById(R.id.btn_confirm));
        await(form::isFinishing);
        assertTrue(line.isFinishing());
        resume(main);

        // waiting for the line carrier to accept
        Activity detail = open(main, only(tab(main, FragmentOrderSpecialItem.class, 1)));
        // The nid is read from the order id row's middle text, because the special-line advance
        // stub is keyed by it rather than by an order number.
        String nid = ((TextView) detail.findViewById(R.id.ttsv_order_id).findViewById(R.id.tv_middle)).getText().toString();
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("站到站", "服装", "￥800")));
        assertEquals("取消订单", titleAction(detail));
        stub("advance?nid=" + nid);
        // The detail is closed directly instead of through its back action.
        detail.finish();
        resume(main);
        // view_2 switches the special-line list to tab 2, which is pulled so it reloads after the
        // advance.
        tap(fragment(main, FragmentOrderCarSepcial.class).getView().findViewById(R.id.view_2));
        pull(tab(main, FragmentOrderSpecialItem.class, 2));
        detail = open(main, only(tab(main, FragmentOrderSpecialItem.class, 2)));
        assertEquals("确认发货", text(detail, R.id.btn_confirm));
        Activity method = open(detail, detail.findViewById(R.id.btn_confirm));
        // Offline payment is picked, and next confirms shipping with it.
        tap(method.findViewById(R.id.office_pay));
        tap(method.findViewById(R.id.btn_next));
        await(method::isFinishing);
        resume(main);
        detail = open(main, only(tab(main, FragmentOrderSpecialItem.class, 2)));
        assertEquals("确认收货", text(detail, R.id.btn_confirm));
        assertEquals("", titleAction(detail));  // shipped: no cancelling
        tap(detail.findViewById(R.id.btn_confirm));
        await(detail::isFinishing);
        resume(main);
        // Receipt leaves the order as the single row of tab 3.
        only(tab(main, FragmentOrderSpecialItem.class, 3));
    }

    @Test
    public void cancellingEndsAnOrderAsCancelledOrAsBreachAfterTheBond() throws Exception {
        Activity main = registerThroughScreens("13800000007", "abc123", "");
        publishCar(main, "13800000009", 2);
        Activity quotes = open(main, only(carTab(main, 0)));
        assertEquals("取消订单", titleAction(quotes));
        tap(quotes.findViewById(R.id.title_bar_right));
        confirm("取消订单");
        await(quotes::isFinishing);
        resume(main);
        // A cancel before any quote lands in the finished tab 2 as cancelled.
        assertEquals("已取消", ((TextView) only(carTab(main, 2)).findViewById(R.id.tv_order_status)).getText().toString());

        publishCar(main, "13800000009", 2);
        // Tab 0 is pulled so it reloads before its single new row is awaited.
        pull(carTab(main, 0));
        Activity bonded = open(main, only(carTab(main, 0)));
        stub("quote?order_number=" + number(bonded) + "&quote=3000&bond=100");
        tap(bonded.findViewById(R.id.filter_two));
        await(() -> rows(bonded, R.id.recycle_quote).size() == 1);
        tap(rows(bonded, R.id.recycle_quote).get(0).findViewById(R.id.btn_confirm_select));
        resume(main);
        Activity detail = open(main, only(carTab(main, 1)));
        assertTrue(texts(detail).contains("货物数量") && !texts(detail).contains("更多司机"));  // no car assigned yet
        Activity pay = open(detail, detail.findViewById(R.id.btn_sub_money));
        assertTrue(texts(pay).contains("金额(元)："));  // the bond, not a premium
        tap(pay.findViewById(R.id.btn_pay));
        confirm("￥100");
        // The balance is 0 at this point, so the first attempt fails; the top-up of 100 exactly
        // covers the bond.
        assertEquals("余额不足，请先充值", toast());  // the server refuses; the shipper stays on the payment
        assertTrue(!pay.isFinishing());
        stub("topup?phone=13800000007&amount=100");
        tap(pay.findViewById(R.id.btn_pay));
        confirm("￥100");
        tap(open(pay, null).findViewById(R.id.btn_finish));
        resume(main);
        detail = open(main, only(carTab(main, 1)));
        assertEquals("取消订单", titleAction(detail));
        tap(detail.findViewById(R.id.title_bar_right));  // after the bond: cancelling breaks the contract
        confirm("取消订单");
        await(detail::isFinishing);
        resume(main);
        // view_2 shows the finished tab, which is pulled and polled until the breach status
        // appears.
        tap(fragment(main, FragmentOrderCar.class).getView().findViewById(R.id.view_2));
        pull(carTab(main, 2));
        await(() -> texts(carTab(main, 2).getView()).contains("已违约"));
    }

    // ---- helpers: the app's own screens as a user taps them ----

    /** Fills the car form of the send tab (two picked addresses, time, goods, receiver, payment item) and sends it. */
    static void publishCar(Activity main, String receiver, int payItem) throws Exception {
        // payItem is the position clicked in the payment list dialog; the tests use 0, 1 and 2.
        tap(main.findViewById(R.id.tab_send));
        Fragment form = fragment(main, FragmentSendDeliveryCar.class);
        pickAddress(main, form.getView().findViewById(R.id.address_start), "中山路1号");
        pickAddress(main, form.getView().findViewById(R.id.address_end), "人民路2号");
        // Both the time and payment pickers are found by the ChooseDialog tag: the time one is
        // accepted as preselected, and the payment one is a ListView clicked at payItem.
        form.getView().findViewById(R.id.ttv_put_time).performClick();
        step();
        ((DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ChooseDialog"))
                .getView().findViewById(R.id.tv_sure).performClick();
        step();
        form.getView().findViewById(R.id.ttv_pay_method).performClick();
        step();
        ListView items = (ListView) ((DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("ChooseDialog")).getView();
        items.performItemClick(null, payItem, payItem);
        step();
        edit(form.getView(), R.id.ttv_goods_name, "钢材");
        edit(form.getView(), R.id.tv_weight, "10");
        edit(form.getView(), R.id.ttv_accept_name, "李四");
        edit(form.getView(), R.id.ttv_accept_phone, receiver);
        form.getView().findViewById(R.id.btn_send).performClick();
        // Sending shows a platform AlertDialog only after the form is handled, so the test polls
        // for it; its positive button confirms the send.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        step();
    }

    /** Waits until the app has started another screen (after a tap on the given view, if any) and starts it. */
    static Activity open(Activity from, View tapped) throws Exception {
        if (tapped != null) tapped.performClick();
        // A one-slot array lets the lambda keep the intent it took; getNextStartedActivity removes
        // it, so each started screen is opened once.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        // The class is loaded from the intent's component name, and setup runs create, start and
        // resume with the app's own intent, so extras such as the order number arrive.
        Activity next = Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class),
                started[0]).setup().get();
        step();
        return next;
    }

    /** Brings a screen back to the front after the ones above it closed, as Android pauses and resumes it. */
    static void resume(Activity a) throws Exception {
        // The tests rely on onResume to reload the lists, as the asserts after each resume show.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        step();
    }

    /** Presses "确定" on the confirmation dialog showing the message. */
    private static void confirm(String message) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        // The message is checked first, so a wrong dialog fails here rather than confirming the
        // wrong action.
        assertEquals(message, ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        tap(d.findViewById(R.id.btn_pos));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_username)).getText().toString();
    }

    static String number(Activity a) {
        // Reads the order number from the extras of the intent that started the screen.
        return a.getIntent().getStringExtra(Constants.ORDER_NUMBER);
    }

    /** The status that the single row of the in-progress car tab shows, after it reloaded. */
    private static String status(Activity main) throws Exception {
        View row = only(carTab(main, 1));
        return ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString();
    }

    /** Pulls a list page down, which reloads it. */
    private static void pull(Fragment page) throws Exception {
        ((PtrFrameLayout) page.getView().findViewById(R.id.ptr_framelayout)).autoRefresh();
        step();
    }

    /** The single row of a list page, once it loaded. */
    static View only(Fragment page) throws Exception {
        // Waits for exactly one row; zero or two rows run into await's 10 s limit.
        await(() -> rows(page.getView(), R.id.recycle_order).size() == 1);
        return rows(page.getView(), R.id.recycle_order).get(0);
    }

    /** Fills the ship form of the send tab (deposit 200, 发货后支付) and sends it; the app turns to its orders. */
    static void publishShip(Activity main) throws Exception {
        tap(main.findViewById(R.id.tab_send));
        View form = fragment(main, FragmentSendDeliveryShip.class).getView();
        pickAddress(main, form.findViewById(R.id.address_start), "港口路1号");
        pickAddress(main, form.findViewById(R.id.address_end), "码头路2号");
        tap(form.findViewById(R.id.ttv_put_time));
        tap(((DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ChooseDialog"))
                .getView().findViewById(R.id.tv_sure));
        tap(form.findViewById(R.id.ttv_pay_method));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        edit(form, R.id.ttv_goods_name, "煤炭");
        edit(form, R.id.ttv_goods_weight, "500");
        assertTrue(texts(form.findViewById(R.id.ttv_goods_money)).contains("预交金额(元)"));  // charged later as 支付预交金额
        edit(form, R.id.ttv_goods_money, "200");
        edit(form, R.id.ttv_accept_name, "李四");
        edit(form, R.id.ttv_accept_phone, "13800000009");
        tap(form.findViewById(R.id.btn_send));
    }

    /** A carrier quotes on the single not-concluded ship order, and the shipper concludes it; returns the quote screen. */
    static Activity concludeOnlyQuote(Activity main, String price) throws Exception {
        Activity quotes = open(main, only(tab(main, FragmentOrderShipItem.class, 0)));
        stub("quote?order_number=" + number(quotes) + "&quote=" + price);
        // Tapping filter_two reloads the quote list, which brings in the quote just set up.
        tap(quotes.findViewById(R.id.filter_two));
        await(() -> rows(quotes, R.id.recycle_quote).size() == 1);
        tap(rows(quotes, R.id.recycle_quote).get(0).findViewById(R.id.btn_confirm_select));
        await(quotes::isFinishing);
        resume(main);
        return quotes;
    }

    /** Opens the address picker from a row, searches the typed street in the picker's default city and takes the first row. */
    private static void pickAddress(Activity host, View row, String street) throws Exception {
        // The picker is built from the intent the row started, and its result is handed back to
        // the host by hand.
        row.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        ((EditText) picker.findViewById(R.id.et_search_input)).setText(street);
        tap(picker.findViewById(R.id.btn_search));
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recycle_address);
        // Waits for more than one child because the row taken is the one at index 1.
        await(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        shadowOf(host).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        step();
    }

    /** Taps a view and lets the looper's clock run a little (the pull-to-refresh header animates on it). */
    static void tap(View v) throws Exception {
        v.performClick();
        step();
    }

    static void step() throws Exception {
        // The condition is only checked once the looper is idle, so the count passing 150 means at
        // least 151 rounds of 10 ms, about 1.5 s of looper time.
        int[] ticks = {0};
        await(() -> ++ticks[0] > 150);
    }

    /**
     * Like waitFor, but the clock moves on 10 ms between tasks that are due: the pull-to-refresh
     * header re-posts its scroll step until its time is up, which a looper idled at one instant never reaches.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        // The 10 s limit is wall-clock time, separate from the looper clock moved below.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            // Runs at most 1000 tasks per round so a task that keeps reposting itself cannot hold
            // the loop; the condition is only tested once the looper is idle.
            for (int n = 0; n < 1000 && !looper.isIdle(); n++) looper.runOneTask();
            if (looper.isIdle() && condition.call()) return;
            // The error reports whether the looper was idle and what the condition gave when time
            // ran out.
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time " + looper.isIdle() + " " + condition.call());
            Thread.sleep(2);
        }
    }

    private static void edit(View root, int id, String text) {
        // A form row either is an EditText or holds one with id et_right.
        View v = root.findViewById(id);
        ((EditText) (v instanceof EditText ? v : v.findViewById(R.id.et_right))).setText(text);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(Activity main, Class<T> cls) {
        // Returns the first fragment of the class that the manager holds.
        for (Fragment f : fragments(((FragmentActivity) main).getSupportFragmentManager()))
            if (cls.isInstance(f)) return (T) f;
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The page of the car order list for the tab (0 not concluded, 1 in progress, 2 finished). */
    static Fragment carTab(Activity main, int index) {
        return tab(main, FragmentOrderCarItem.class, index);
    }

    /** The page of an order list for the tab index, by the type its pager gave it. */
    static Fragment tab(Activity main, Class<? extends Fragment> cls, int index) {
        for (Fragment f : fragments(((FragmentActivity) main).getSupportFragmentManager()))
            if (cls.isInstance(f) && String.valueOf(index + 1).equals(f.getArguments().getString(Constants.GOODS_TYPE))) return f;
        throw new AssertionError("no tab " + index);
    }

    /** The rows that a list shows (the load-more line left out). */
    private static List<String> texts(View v) {
        // Collects the text of every TextView in depth-first order, whatever its visibility.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static List<View> rows(Activity a, int id) {
        return rows(a.getWindow().getDecorView(), id);
    }

    static List<View> rows(View root, int id) {
        RecyclerView r = (RecyclerView) root.findViewById(id);
        List<View> out = new ArrayList<>();
        // Only children that are ViewGroups count as rows; plain views among the children are left
        // out.
        for (int i = 0; i < r.getChildCount(); i++) if (r.getChildAt(i) instanceof ViewGroup) out.add(r.getChildAt(i));
        return out;
    }
}
