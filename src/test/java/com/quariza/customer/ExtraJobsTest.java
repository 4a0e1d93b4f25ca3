/*
 * Runs order, payment and insurance flows built from the step helpers of MoneyJobsTest,
 * OrderJobsTest and InsuranceJobsTest: paying a policy by WeChat and by bank card, insuring a car
 * order from its detail, and a consignee opening a ship order addressed to their number. Each test
 * registers accounts through the screens, stubs server state where a step needs it, moves between
 * screens with open and next, and checks results by waiting for texts on the screens reached.
 */
package com.quariza.customer;

import static com.quariza.customer.MoneyJobsTest.choose;
import static com.quariza.customer.MoneyJobsTest.confirm;
import static com.quariza.customer.MoneyJobsTest.edit;
import static com.quariza.customer.MoneyJobsTest.startedScreens;
import static com.quariza.customer.MoneyJobsTest.text;
import static com.quariza.customer.OrderJobsTest.await;
import static com.quariza.customer.OrderJobsTest.carTab;
import static com.quariza.customer.OrderJobsTest.fragment;
import static com.quariza.customer.OrderJobsTest.number;
import static com.quariza.customer.OrderJobsTest.only;
import static com.quariza.customer.OrderJobsTest.resume;
import static com.quariza.customer.OrderJobsTest.rows;
import static com.quariza.customer.OrderJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.quariza.customer.activity.ActivityOrderReceiverDetailShip;
import com.quariza.customer.activity.ActivityPayWeb;
import com.quariza.customer.activity.ActivitySafeList;
import com.quariza.customer.fragment.FragmentPersonal;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TextEditSafeView;

import org.junit.Test;

import java.util.Arrays;

/** The paths that the order, payment and insurance tests leave out: the ship half of the consignee's orders, WeChat and bank card, insurance from an order. */
public class ExtraJobsTest extends AppTestBase {

    @Test
    public void payAPolicyByWeChatOrBankCardLeavesItUnpaid() throws Exception {
        Activity main = MoneyJobsTest.shipper();
        // A card is added first so that the bank-card choice on the pay screen lists it.
        MoneyJobsTest.addCard(MoneyJobsTest.open(main, R.id.ttv_mine), "6222 0212 3456 7890");
        click(main, R.id.tab_safe);
        Activity detail = InsuranceJobsTest.buyPolicy(main);
        Activity pay = MoneyJobsTest.open(detail, R.id.btn_confirm);
        // WeChat gets the request and never reports a payment: the screen stays
        choose(pay, "微信");
        assertEquals("微信", text(pay, R.id.tv_tips));
        click(pay, R.id.btn_pay);
        confirm();
        // The WeChat path only records its request under PASS_WEIXIN_PAY in paramsInteger; with no
        // payment report the pay screen stays open and starts nothing.
        waitFor(() -> QuarizaApplication.paramsInteger.containsKey(Constants.PASS_WEIXIN_PAY));
        assertTrue(!pay.isFinishing() && startedScreens(pay).isEmpty());
        // by bank card the server's card page opens; it never reports paid, and its button closes it
        choose(pay, "中国工商银行");
        // The balance line shows the last four digits of the card added above.
        assertEquals("尾号7890储蓄卡", text(pay, R.id.tv_balance));
        click(pay, R.id.btn_pay);
        confirm();
        ActivityPayWeb web = next(pay);
        WebView page = (WebView) web.findViewById(R.id.pay_web);
        // The card page loads from the server's yeepay path; then its androidfunction bridge is
        // called with "0", after which only the web screen has closed.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.baseUrl() + "pay/yeepay/toPay.php?"));
        ((ActivityPayWeb.JavaScriptInterface) shadowOf(page).getJavascriptInterface("androidfunction")).showToast("0");
        assertTrue(web.isFinishing() && !pay.isFinishing() && startedScreens(web).isEmpty());
        // the server still holds the policy unpaid
        Activity list = MoneyJobsTest.open(main, R.id.title_bar_right);
        waitFor(() -> texts(list).containsAll(Arrays.asList("货物名称：钢材", "待支付")));
    }

    @Test
    public void insureACarOrderFromItsDetailThenSeeTheOrdersPolicies() throws Exception {
        Activity main = registerThroughScreens("13800000001", "abc123", "");
        // The car order goes to consignee 13800000009; carTab 0 holds it while it gathers quotes,
        // and it appears in carTab 1 once a quote is chosen.
        OrderJobsTest.publishCar(main, "13800000009", 0);
        Activity quotes = OrderJobsTest.open(main, only(carTab(main, 0)));
        String order = number(quotes);
        // A 3000 quote is stubbed for this order before the quote filter is tapped, so exactly one
        // quote row appears.
        stub("quote?order_number=" + order + "&quote=3000");
        tap(quotes.findViewById(R.id.filter_two));
        await(() -> rows(quotes, R.id.recycle_quote).size() == 1);
        tap(rows(quotes, R.id.recycle_quote).get(0).findViewById(R.id.btn_confirm_select));
        await(quotes::isFinishing);
        // Choosing the quote closes the quote screen; resume brings the main screen back so its
        // tabs show the changed order.
        resume(main);
        stub("advance?order_number=" + order);
        Activity detail = OrderJobsTest.open(main, only(carTab(main, 1)));
        // With no policy for the order yet, its check-policy button is GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_check_safe).getVisibility());
        Activity types = OrderJobsTest.open(detail, detail.findViewById(R.id.btn_buy_safe));
        Activity add = OrderJobsTest.open(types, rows(types, R.id.recycle_safe).get(0).findViewById(R.id.btn_buy));
        // the form comes filled from the order
        assertEquals(Arrays.asList(order, "粤B12345", "钢材", "10"), Arrays.asList(field(add, R.id.tav_order_num),
                field(add, R.id.tav_ship_no), field(add, R.id.tav_gooods_name), field(add, R.id.tav_gooods_weight)));
        ((CheckBox) add.findViewById(R.id.protocol_check)).setChecked(true);
        // Only fields the order cannot fill are typed in, after the protocol box is ticked.
        edit(add, R.id.tav_safe_price, "100");
        edit(add, R.id.tav_safe_accept_person, "李四");
        edit(add, R.id.tav_gooods_package, "木箱");
        edit(add, R.id.tav_gooods_meter, "10");
        click(add, R.id.btn_confirm);
        Activity policy = next(add);
        waitFor(() -> texts(policy).containsAll(Arrays.asList("李四", "钢材", "粤B12345")));
        // paid from the balance, the policy counts for the order
        stub("topup?phone=13800000001&amount=500");
        Activity pay = MoneyJobsTest.open(policy, R.id.btn_confirm);
        click(pay, R.id.btn_pay);
        confirm();
        Activity finish = next(pay);
        assertTrue(texts(finish).contains("支付成功"));
        click(finish, R.id.btn_finish);
        assertTrue(next(finish) instanceof ActivitySafeList);
        // The old detail is finished and the order reopened from tab 1, so the new detail shows
        // the check button now that a policy is paid.
        detail.finish();
        Activity again = OrderJobsTest.open(main, only(carTab(main, 1)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_check_safe).getVisibility());
        Activity policies = OrderJobsTest.open(again, again.findViewById(R.id.btn_check_safe));
        waitFor(() -> texts(policies).containsAll(Arrays.asList("货物名称：钢材", "支付成功")));
    }

    @Test
    public void consigneeSeesTheShipOrderSentToTheirPhone() throws Exception {
        Activity shipper = registerThroughScreens("13800000005", "abc123", "");
        shipMode(shipper);
        OrderJobsTest.publishShip(shipper);
        // The shipper publishes a ship order and concludes its single quote at 3000; the consignee
        // 13800000009 registered next is the one who must see it.
        String order = number(OrderJobsTest.concludeOnlyQuote(shipper, "3000"));

        Activity main = registerThroughScreens("13800000009", "abc123", "");
        tap(main.findViewById(R.id.tab_personal));
        Activity received = OrderJobsTest.open(main, fragment(main, FragmentPersonal.class).getView().findViewById(R.id.ttv_order));
        await(() -> rows(received, R.id.recycle_order).size() == 1);
        Activity detail = OrderJobsTest.open(received, rows(received, R.id.recycle_order).get(0));
        assertTrue(detail instanceof ActivityOrderReceiverDetailShip);
        // The detail's texts must include the order number, the goods, the recipient and the 3000
        // quote.
        waitFor(() -> texts(detail).containsAll(Arrays.asList(order, "煤炭", "姓名:李四", "3000", "200")));
    }

    private static String field(Activity a, int id) {
        // Reads the middle text of a form row, the value the form was filled with.
        return ((TextEditSafeView) a.findViewById(id)).getEditMiddleText();
    }

    /** Switches the app to ship mode from the personal centre. */
    private static void shipMode(Activity main) throws Exception {
        tap(main.findViewById(R.id.tab_personal));
        Activity role = OrderJobsTest.open(main, fragment(main, FragmentPersonal.class).getView().findViewById(R.id.ttv_change));
        tap(role.findViewById(R.id.layout_ship));
        // resume brings the main screen back after the role screen so that it takes up ship mode.
        resume(main);
    }
}
