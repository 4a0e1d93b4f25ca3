/*
 * Robolectric tests that drive the shipper's car mode through the app's real screens: the
 * special-line and ordinary empty-car lists with their filters, line details, the route map and
 * freight estimate, special-line and door-to-door orders, car shipments and direct assignment,
 * each answered by a backend running in this process. Each test registers a user through the
 * screens, taps views as a user would, waits on the main looper with until, and checks what the
 * screens show, the toasts the form checks raise, and the lists the backend holds. Every wait goes
 * through until, which first sets the close durations of every pull-to-refresh frame on a resumed
 * screen to zero so header animations end at once. The identity set calmed is static, so it holds
 * every decor view that already has its layout listener and keeps growing across the tests of one
 * run. Lists are matched by the texts their laid-out rows show, which is why the class asks for a
 * screen tall enough for every row to be laid out.
 */
package com.quariza.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.quariza.customer.activity.ActivityApplyFor;
import com.quariza.customer.activity.ActivityDoorToDoorBidding;
import com.quariza.customer.activity.ActivityDriverInfo;
import com.quariza.customer.activity.ActivityEmptyCarDetail;
import com.quariza.customer.activity.ActivityEmptyCarSpecialDetail;
import com.quariza.customer.activity.ActivityMap;
import com.quariza.customer.activity.ActivityMatch;
import com.quariza.customer.activity.ActivitySearchCar;
import com.quariza.customer.activity.ActivitySepecialConfirm;
import com.quariza.customer.activity.ActivitySpecialOrder;
import com.quariza.customer.activity.ActivitySplash;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.fragment.FragmentEmptyCarCommon;
import com.quariza.customer.fragment.FragmentEmptyCarSpecial;
import com.quariza.customer.fragment.FragmentOrderCar;
import com.quariza.customer.fragment.FragmentOrderCarSepcial;
import com.quariza.customer.fragment.FragmentOrderSpecialItem;
import com.quariza.customer.fragment.FragmentSendDeliveryCar;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/** Car mode for shippers. A tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "w360dp-h2400dp")
public class CarJobsTest extends AppTestBase {

    /**
     * Narrows the special-line list by service, then sort order, then start city, with each step
     * waiting for the reloaded rows before the next tap. It then finds a company through the
     * search screen's suggestion, widens that search to every start, and opens the Beijing line to
     * check every field of its detail.
     */
    @Test
    public void findSpecialLineCarrierFilterSearchAndOpenIt() throws Exception {
        MainActivity main = shipper("13812340001");
        View special = fragment(main, FragmentEmptyCarSpecial.class).getView();
        // Waits for the first load to show rows, then settle lets the refresh end so that the
        // filter taps below act on a still list.
        until(() -> texts(special).contains("顺达物流有限公司"));
        settle(special);
        assertTrue(texts(special).contains("速通专线物流"));
        // service 门到门 leaves the two door-to-door lines, start 广东省 广州市 the one from Guangzhou
        special.findViewById(R.id.filter_empty_service).performClick();
        // popup() returns the window shown last, so the filter must be tapped first or pick would
        // search an older popup.
        pick(popup(), "门到门");
        // The district of the Guangzhou line dropping out of the texts is the sign that the
        // filtered list has reloaded.
        until(() -> !texts(special).contains("越秀区"));
        assertTrue(texts(special).containsAll(Arrays.asList("朝阳区", "武昌区")));
        // texts walks the view tree top to bottom, so a smaller index means an earlier row on
        // screen.
        assertTrue(texts(special).indexOf("速通专线物流") < texts(special).indexOf("顺达物流有限公司"));
        settle(special);
        // sorted by the price per kg, Guangzhou's 0.8 comes before Shanghai's 1.2
        special.findViewById(R.id.filter_order).performClick();
        pick(popup(), "重货价格由低到高");
        until(() -> texts(special).indexOf("顺达物流有限公司") < texts(special).indexOf("速通专线物流"));
        settle(special);
        // The start filter has two levels: the first pick chooses a province and the second picks
        // a city inside the popup that is showing at that point.
        special.findViewById(R.id.filter_start).performClick();
        pick(popup(), "广东省");
        pick(popup(), "广州市");
        until(() -> !texts(special).contains("朝阳区"));
        assertTrue(texts(special).contains("武昌区"));
        assertTrue(texts(special).contains("广州市"));

        // search by company: the suggestion fills the box and lists that company's lines
        main.findViewById(R.id.search_layout).performClick();
        ActivitySearchCar search = next(main);
        ((EditText) search.findViewById(R.id.et_search)).setText("速通");
        // Typing opens the suggestion popup only after the app has handled the text, so the test
        // waits until it is showing before it picks.
        until(() -> popup() != null && popup().isShowing());
        pick(popup(), "速通专线物流");
        until(() -> texts(search).contains("越秀区"));
        // Choosing the suggestion puts the full company name in the box, not the two characters
        // typed.
        assertEquals("速通专线物流", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertTrue(texts(search).contains("朝阳区"));
        assertFalse(texts(search).contains("顺达物流有限公司"));
        // 不限 as the start is the whole country
        search.findViewById(R.id.filter_start).performClick();
        pick(popup(), "不限");
        // The start cell reads the whole country once the filter is cleared, and both of the
        // company's lines come back.
        until(() -> texts(search).contains("全国"));
        assertTrue(texts(search).containsAll(Arrays.asList("越秀区", "朝阳区")));

        // the line to Beijing: its detail with the route length from the map stand-in
        clickRow(search.findViewById(R.id.recycle_order), "朝阳区");
        ActivityEmptyCarSpecialDetail detail = next(search);
        until(() -> text(detail, R.id.tv_distance).endsWith("公里"));
        // The pattern accepts only four-digit kilometres with one decimal, from 1000.0 up to
        // 1999.9.
        assertTrue(text(detail, R.id.tv_distance).matches("1\\d{3}\\.\\d公里"));
        assertEquals("每天18:00", text(detail, R.id.tv_start_time));
        assertEquals("36小时", text(detail, R.id.tv_on_time));
        assertEquals("1.2元/公斤", text(detail, R.id.tv_heavy_price));
        assertEquals("180元/方", text(detail, R.id.tv_bulky_price));
        assertEquals("50元/件", text(detail, R.id.tv_start_price));
        assertEquals("上海市上海市黄浦区中山东路2号", text(detail, R.id.tv_start_address));
        assertEquals("北京市北京市朝阳区建国路1号", text(detail, R.id.tv_end_address));
        assertEquals("刘主管", text(detail, R.id.tv_end_contact_name));
        assertEquals("13900000015", text(detail, R.id.tv_end_phone2));
        assertEquals("010-65000015", text(detail, R.id.tv_end_phone1));
        assertTrue(texts(detail).containsAll(Arrays.asList("在途时间：", "上海市内环", "北京市五环内")));
        assertEquals("分享", titleAction(detail));
        // This line offers door-to-door service, so its door button shows; the Guangzhou line in
        // the next test hides it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_door).getVisibility());
    }

    /**
     * Reads the length from the line's detail, checks that the map screen shows the same number,
     * then feeds the estimate dialog an empty field, a lone decimal point and finally 2.5 per km.
     * The estimate is the length times the rate at one decimal: 1213.4 km gives 3033.5 yuan.
     */
    @Test
    public void routeMapAndFreightEstimate() throws Exception {
        MainActivity main = shipper("13812340002");
        ActivityEmptyCarSpecialDetail detail = openLine(main, "朝阳区");
        // Strips the unit so the same number can be rebuilt into the map's label and the popup's
        // texts below.
        String km = text(detail, R.id.tv_distance).replace("公里", "");
        detail.findViewById(R.id.layout_map).performClick();
        ActivityMap map = next(detail);
        until(() -> text(map, R.id.tv_distance).equals("里程：" + km + "公里"));
        map.findViewById(R.id.btn_count_cost).performClick();
        step();
        // The estimate button opens a dialog, and the latest dialog is that input.
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.btn_pos).performClick();
        assertEquals("请输入每公里费用", toast());
        ((EditText) input.findViewById(R.id.et_input)).setText(".");  // the decimal key alone is no price
        input.findViewById(R.id.btn_pos).performClick();
        assertEquals("请输入每公里费用", toast());
        // A refused price keeps the input dialog open, so the next setText goes into the same
        // field.
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.et_input)).setText("2.5");
        input.findViewById(R.id.btn_pos).performClick();
        step();
        // A valid rate closes the dialog and shows its result in a popup window, not a dialog.
        View price = popup().getContentView();
        assertEquals("上海市到北京市", text(price, R.id.tv_line));
        assertEquals("大约  " + km + " 公里", text(price, R.id.tv_distance));
        // DecimalFormat "0.0" rounds the product to one decimal, the way the popup shows it.
        assertEquals("大约  " + new DecimalFormat("0.0").format(Double.parseDouble(km) * 2.5) + " 元", text(price, R.id.tv_price));
    }

    /**
     * Orders from the Guangzhou line, which has no door service, and checks where the app then
     * lands: the order tab of the main screen on its special-line page, listing the new order as
     * waiting for acceptance with its weight in tons.
     */
    @Test
    public void placeStationToStationOrder() throws Exception {
        MainActivity main = shipper("13812340003");
        ActivityEmptyCarSpecialDetail detail = openLine(main, "越秀区");
        assertEquals(View.GONE, detail.findViewById(R.id.btn_door).getVisibility());
        assertFalse(texts(detail).contains("取货费：") || texts(detail).contains("送货费："));  // a line without pickup or delivery
        detail.findViewById(R.id.btn_station).performClick();
        ActivitySepecialConfirm form = next(detail);
        assertTrue(texts(form).contains("站到站-下单"));
        edit(form, R.id.ttv_goods_name, "服装");
        RadioGroup units = (RadioGroup) form.findViewById(R.id.type_weight);
        // The unit group starts on kilograms, so the first refusal happens while the weight still
        // reads 500 kg.
        assertEquals(R.id.rbtn_kg, units.getCheckedRadioButtonId());
        edit(form, R.id.goods_weight, "500");
        // refused for the freight while it read 500 kg, then tons: only the tons go out
        confirmShows(form, R.id.btn_confirm, "运费不能为空");
        // Child 1 of the unit group is tons, which is why the listed order reads 500.0吨 and not
        // kilograms.
        units.getChildAt(1).performClick();
        edit(form, R.id.et_price, "300");
        form.findViewById(R.id.ttv_put_time).performClick();
        chooseTime(form);
        form.findViewById(R.id.btn_confirm).performClick();
        // A placed order closes both the form and the line detail under it.
        until(form::isFinishing);
        assertTrue(detail.isFinishing());
        // back on the main screen: the order tab, special-line orders, "waiting for acceptance"
        resume(main);
        View orders = fragment(main, FragmentOrderCarSepcial.class).getView();
        until(() -> shows(orders, "服装"));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager_index)).getCurrentItem());
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.pager_order_special)).getCurrentItem());
        // Both page titles are read together to confirm that the order tab shows its two
        // special-line pages.
        assertEquals("车运订单 专线订单", text(main, R.id.index_1) + " " + text(main, R.id.index_2));
        assertTrue(shows(orders, "服装|500.0吨"));
        assertTrue(texts(orders).containsAll(Arrays.asList("速通专线物流", "等待接单", "越秀区")));
    }

    /**
     * An agency account ends somewhere else after the same order: a special-orders screen opens on
     * its second page, with the second cursor shown and the first one hidden.
     */
    @Test
    public void agentsStationToStationOrderOpensTheirSpecialOrdersOnWaitingForAcceptance() throws Exception {
        AgentMainActivity agent = (AgentMainActivity) registerThroughScreens("13812340012", "abc123", "agency");
        // No until has run since registration, so the agent's screen is calmed here before the
        // first tap.
        calmScreens();
        // The agent's second tab holds the special-line list that openLine searches.
        click(agent, R.id.rb_2);
        ActivityEmptyCarSpecialDetail detail = openLine(agent, "越秀区");
        detail.findViewById(R.id.btn_station).performClick();
        ActivitySepecialConfirm form = next(detail);
        edit(form, R.id.ttv_goods_name, "服装");
        edit(form, R.id.goods_weight, "500");
        edit(form, R.id.et_price, "300");
        form.findViewById(R.id.ttv_put_time).performClick();
        chooseTime(form);
        form.findViewById(R.id.btn_confirm).performClick();
        ActivitySpecialOrder orders = next(form);
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.pager_special_order)).getCurrentItem());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.cursor_1).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.cursor_0).getVisibility());
    }

    /**
     * Requests bids for a door-to-door move from the special list's ask-price button, then finds
     * it on the first page of special-line orders with its volume and the bidder count label.
     */
    @Test
    public void requestDoorToDoorBids() throws Exception {
        MainActivity main = shipper("13812340004");
        View special = fragment(main, FragmentEmptyCarSpecial.class).getView();
        special.findViewById(R.id.img_ask_price).performClick();
        ActivityDoorToDoorBidding bid = next(main);
        edit(bid, R.id.ttv_goods_name, "家具");
        assertEquals(R.id.rbtn_kg, ((RadioGroup) bid.findViewById(R.id.type_weight)).getCheckedRadioButtonId());
        // refused for the consignee while it read 6 kg, then 12 m³: only the volume goes out
        edit(bid, R.id.goods_weight, "6");
        confirmShows(bid, R.id.btn_confirm, "收货人不能为空");
        edit(bid, R.id.goods_cube, "12");
        edit(bid, R.id.ttv_accept_name, "王五");
        edit(bid, R.id.ttv_accept_phone, "13700001111");
        // With found false, pickAddress takes the typed row, so the app must place that address
        // itself.
        pickAddress(bid, bid.findViewById(R.id.address_start), "朝阳区建国路8号", false);
        pickAddress(bid, bid.findViewById(R.id.address_accept), "海淀区中关村1号", false);
        bid.findViewById(R.id.ttv_get_time).performClick();
        chooseTime(bid);
        bid.findViewById(R.id.btn_confirm).performClick();
        until(bid::isFinishing);
        resume(main);
        View orders = fragment(main, FragmentOrderCarSepcial.class).getView();
        until(() -> shows(orders, "家具"));
        // Bid requests land on page 0 of the special-line orders, while special-line orders go to
        // page 1.
        assertEquals(0, ((ViewPager) orders.findViewById(R.id.pager_order_special)).getCurrentItem());
        assertTrue(shows(orders, "家具|12.0方"));
        assertTrue(texts(orders).contains("报价人数:"));
    }

    /**
     * Switches to the ordinary empty-car list, clears its start city, filters by body type and
     * length, and opens a flatbed's detail to check its plate, type, length and load.
     */
    @Test
    public void browseOrdinaryEmptyCarsAndOpenOne() throws Exception {
        MainActivity main = shipper("13812340005");
        // The ordinary-line label on the special fragment switches the tab over to the common-list
        // fragment.
        fragment(main, FragmentEmptyCarSpecial.class).getView().findViewById(R.id.tv_common_line).performClick();
        View common = fragment(main, FragmentEmptyCarCommon.class).getView();
        until(() -> texts(common).contains("张师傅"));
        settle(common);
        // the start filter holds the device's city; "不限" lists every car
        assertTrue(texts(common.findViewById(R.id.filter_start)).contains("上海市"));
        common.findViewById(R.id.filter_start).performClick();
        pick(popup(), "不限");
        until(() -> texts(common).contains("顺达物流有限公司"));
        settle(common);
        common.findViewById(R.id.filter_type_length).performClick();
        pick(popup(), "平板车");
        // The type-and-length popup applies nothing until its sure button is tapped.
        pick(popup(), "9.6-13米");
        popup().getContentView().findViewById(R.id.sure).performClick();
        until(() -> !texts(common).contains("张师傅"));
        assertTrue(texts(common).contains("平板车"));
        assertFalse(texts(common).contains("高栏车"));
        clickRow(common.findViewById(R.id.recycle_car), "平板车");
        // The list lives in the main screen, so the detail is started from main.
        ActivityEmptyCarDetail car = next(main);
        until(() -> texts(car).contains("顺达物流有限公司"));
        assertTrue(texts(car).containsAll(Arrays.asList("粤A66881", "平板车", "13米", "32吨")));
        // the list made without a type is the common list too
        FragmentEmptyCarCommon untyped = FragmentEmptyCarCommon.getInstance();
        // commitNow runs the transaction at once, so the fragment has its view and starts loading
        // before the wait below.
        car.getSupportFragmentManager().beginTransaction().add(android.R.id.content, untyped).commitNow();
        until(() -> texts(untyped.getView()).contains("张师傅"));
    }

    /**
     * Goes from the apply prompt to the application screen, picks the second frequency choice, and
     * checks the check status saved locally and the fields the backend received.
     */
    @Test
    public void applyToSeeNearbyCarsSendsTheGoodsTypeAndHowOften() throws Exception {
        MainActivity main = shipper("13812340015");
        // turnApply returns true and shows a dialog whose positive button opens the application
        // screen.
        assertTrue(Constants.turnApply(main));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        ActivityApplyFor apply = next(main);
        edit(apply, R.id.ttv_goods_type, "钢材");
        apply.findViewById(R.id.ttv_user_car_often).performClick();
        idle();
        ((ListView) ((DialogFragment) apply.getSupportFragmentManager().findFragmentByTag("ChooseDialog")).getView())
                .performItemClick(null, 1, 1);
        idle();
        apply.findViewById(R.id.btn_apply).performClick();
        until(apply::isFinishing);
        // After applying, the stored check status reads "0".
        assertEquals("0", SettingUtil.getCheckStatus());
        Map<String, Object> sent = serverList("applies").get(0);
        assertEquals("钢材", sent.get("goods_type"));
        assertEquals("每周", sent.get("frequency"));
    }

    /**
     * Publishes a car shipment, confirms the success alert, checks that the form empties yet keeps
     * its defaults for the next order, and finds the shipment in the order tab and in the
     * backend's order list with its payment, insurance and receiver.
     */
    @Test
    public void publishCarShipment() throws Exception {
        MainActivity main = shipper("13812340006");
        main.findViewById(R.id.tab_send).performClick();
        step();
        View form = fillCarForm(main);
        // refused for the phone while the weight read 10 kg, then tons (the unit it starts on): only the tons go out
        assertEquals(R.id.rbtn_ton, ((RadioGroup) form.findViewById(R.id.type_weight)).getCheckedRadioButtonId());
        form.findViewById(R.id.rbtn_kg).performClick();
        // A seven-digit phone fails the phone check, so the submit is refused while kilograms are
        // chosen.
        edit(form, R.id.ttv_accept_phone, "1370000");
        confirmShows(form.findViewById(R.id.btn_send), "收货人电话有误");
        form.findViewById(R.id.rbtn_ton).performClick();
        edit(form, R.id.ttv_accept_phone, "13700002222");
        // The safe row toggles insurance on, which reaches the backend as is_insurance "1".
        form.findViewById(R.id.safe_layout).performClick();
        form.findViewById(R.id.btn_send).performClick();
        // Sending is answered asynchronously, so the test waits for the success alert to be
        // showing.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发货成功"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        step();
        // edit with no text only reads, and confirming the alert left the goods name empty.
        assertEquals("", edit(form, R.id.ttv_goods_name));
        // the emptied form fills a fresh order: no route yet, and one tap buys insurance again
        confirmShows(form.findViewById(R.id.btn_send), "请选择出发地或目的地");
        form.findViewById(R.id.safe_layout).performClick();
        // The insurance tap on the emptied form checks its icon again, so the earlier tap did not
        // leave it stuck on.
        assertEquals(R.mipmap.icon_check_true, shadowOf(((ImageView) form.findViewById(R.id.img_circle)).getDrawable()).getCreatedFromResId());
        // the order tab's first page lists the shipment the server now holds
        View orders = fragment(main, FragmentOrderCar.class).getView();
        settle(orders);
        // a load that was already running when the order was sent misses it; a user then pulls the list
        if (!shows(orders, "钢材")) ((PtrFrameLayout) orders.findViewById(R.id.ptr_framelayout)).autoRefresh();
        until(() -> shows(orders, "钢材"));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager_index)).getCurrentItem());
        assertTrue(shows(orders, "钢材|10吨|厢式车|9.6米"));
        assertTrue(texts(orders).contains("2车"));
        Map<String, Object> order = serverList("orders").get(0);
        // Item 1 of the payment choices in fillCarForm goes out as "2".
        assertEquals("2", order.get("payment_method"));
        assertEquals("1", order.get("is_insurance"));
        assertEquals("李四", order.get("receiver_name"));
    }

    /**
     * Fills the same shipment form but hands it to a company found by name in the match screen;
     * confirming on the company's info screen closes both the info and match screens and sends a
     * directed order.
     */
    @Test
    public void assignShipmentDirectlyToACompany() throws Exception {
        MainActivity main = shipper("13812340007");
        main.findViewById(R.id.tab_send).performClick();
        step();
        View form = fillCarForm(main);
        form.findViewById(R.id.btn_match).performClick();
        ActivityMatch match = next(main);
        ((RadioGroup) match.findViewById(R.id.type_group)).getChildAt(1).performClick();
        ((EditText) match.findViewById(R.id.et_search_input)).setText("顺达");
        match.findViewById(R.id.btn_search).performClick();
        View hits = match.findViewById(R.id.recycle_match);
        until(() -> texts(hits).contains("顺达物流有限公司"));
        clickRow(hits, "顺达物流有限公司");
        ActivityDriverInfo driver = next(match);
        assertEquals("该用户已注册", text(driver, R.id.tv_tips));
        assertEquals("李经理", text(driver, R.id.tv_name));
        assertEquals("13900000002", text(driver, R.id.tv_phone1));
        driver.findViewById(R.id.btn_confirm).performClick();
        until(driver::isFinishing);
        assertTrue(match.isFinishing());
        View orders = fragment(main, FragmentOrderCar.class).getView();
        settle(orders);
        // a load that was already running when the order was sent misses it; a user then pulls the list
        if (!shows(orders, "钢材")) ((PtrFrameLayout) orders.findViewById(R.id.ptr_framelayout)).autoRefresh();
        until(() -> shows(orders, "钢材"));
        Map<String, Object> order = serverList("orders").get(0);
        assertEquals("1", order.get("is_directiona"));
        // The directed flag and the id of the chosen company's user go out with the order.
        assertEquals("9002", order.get("dir_match_user_id"));
    }


    // ---- the rules and error paths the jobs rest on ----

    @Test
    public void guestSeesListingsButMustLogInToOpenOneAndEmptyFiltersShowTheEmptyView() throws Exception {
        // Turns the guide off for this version so the splash screen opens the role choice, then
        // picks car mode and the company side without logging in.
        SettingUtil.setIsNeedGuide(false, Utils.getVersion());
        Activity role = next(Robolectric.buildActivity(ActivitySplash.class).setup().get());
        role.findViewById(R.id.layout_car).performClick();
        Activity select = next(role);
        select.findViewById(R.id.tv_company).performClick();
        MainActivity main = next(select);
        calmScreens();
        View special = fragment(main, FragmentEmptyCarSpecial.class).getView();
        until(() -> texts(special).contains("朝阳区"));
        settle(special);
        clickRow(special.findViewById(R.id.recycle_car), "朝阳区");
        // A guest tapping a row gets the not-logged-in dialog instead of the line detail.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未登录"));
        special.findViewById(R.id.img_ask_price).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Neither tap started another app screen; only the dialog showed.
        assertEquals(null, startedScreen(main));
        // no line leaves Nanjing: the empty view instead of rows
        ShadowDialog.getLatestDialog().dismiss();
        special.findViewById(R.id.filter_start).performClick();
        pick(popup(), "江苏省");
        pick(popup(), "南京市");
        // Nanjing has no lines, so the list's empty view turns visible.
        until(() -> special.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertFalse(texts(special).contains("朝阳区"));
    }

    /**
     * Submits the special-line forms one field short at a time and checks the toasts in the order
     * the app checks them; the station form refuses a missing put time even with goods and freight
     * filled.
     */
    @Test
    public void specialLineOrderFormChecksItsFieldsInOrder() throws Exception {
        MainActivity main = shipper("13812340011");
        ActivityEmptyCarSpecialDetail detail = openLine(main, "朝阳区");
        detail.findViewById(R.id.btn_station).performClick();
        ActivitySepecialConfirm station = next(detail);
        edit(station, R.id.ttv_goods_name, "服装");
        edit(station, R.id.goods_num, "20");
        edit(station, R.id.et_price, "300");
        confirmShows(station, R.id.btn_confirm, "寄货时间不能为空");

        // The detail stays open under the unsent station form, so its door button can still be
        // tapped.
        detail.findViewById(R.id.btn_door).performClick();
        ActivitySepecialConfirm door = next(detail);
        assertTrue(texts(door).contains("门到门-下单"));
        assertFalse(texts(door).contains("装货时间"));  // station-to-station only
        confirmShows(door, R.id.btn_confirm, "货物名称不能为空");
        edit(door, R.id.ttv_goods_name, "服装");
        // Weight, volume and piece count are one rule: any one of them will do.
        confirmShows(door, R.id.btn_confirm, "公斤/吨/方/件必须填写一项");
        // kg/t, m³ and pieces: typing one clears the others
        edit(door, R.id.goods_weight, "2");
        edit(door, R.id.goods_cube, "3");
        // Typing a volume cleared the weight, and typing pieces then clears the volume.
        assertEquals("", edit(door, R.id.goods_weight));
        edit(door, R.id.goods_num, "4");
        assertEquals("", edit(door, R.id.goods_cube));
        confirmShows(door, R.id.btn_confirm, "运费不能为空");
        edit(door, R.id.et_price, "500");
        confirmShows(door, R.id.btn_confirm, "收货人不能为空");
        edit(door, R.id.ttv_accept_name, "王五");
        confirmShows(door, R.id.btn_confirm, "收货人联系方式不能为空");
        edit(door, R.id.ttv_accept_phone, "13700001111");
        confirmShows(door, R.id.btn_confirm, "取货地址不能为空");
        pickAddress(door, door.findViewById(R.id.address_start), "朝阳区建国路8号", false);
        confirmShows(door, R.id.btn_confirm, "收货地址不能为空");
        pickAddress(door, door.findViewById(R.id.address_accept), "海淀区中关村1号", false);
        confirmShows(door, R.id.btn_confirm, "取货时间不能为空");
        door.findViewById(R.id.ttv_get_time).performClick();
        chooseTime(door);
        door.findViewById(R.id.btn_confirm).performClick();
        until(door::isFinishing);
        // the door-to-door order's detail names the user as its shipper
        resume(main);
        // Opens the door-to-door order from the special-line orders page 1.
        OrderJobsTest.only(OrderJobsTest.tab(main, FragmentOrderSpecialItem.class, 1)).performClick();
        Activity order = next(main);
        until(() -> texts(order).contains("门到门"));
        assertTrue(texts(order).containsAll(Arrays.asList("发货方", "张三")));
    }

    /**
     * The bid form checks in its own order: the amount of goods comes last, after the pickup time,
     * unlike the special-line door form.
     */
    @Test
    public void doorToDoorBidChecksItsFieldsInOrder() throws Exception {
        MainActivity main = shipper("13812340012");
        fragment(main, FragmentEmptyCarSpecial.class).getView().findViewById(R.id.img_ask_price).performClick();
        ActivityDoorToDoorBidding bid = next(main);
        confirmShows(bid, R.id.btn_confirm, "货物名称不能为空");
        edit(bid, R.id.ttv_goods_name, "家具");
        confirmShows(bid, R.id.btn_confirm, "收货人不能为空");
        edit(bid, R.id.ttv_accept_name, "王五");
        confirmShows(bid, R.id.btn_confirm, "收货人联系方式不能为空");
        edit(bid, R.id.ttv_accept_phone, "13700001111");
        confirmShows(bid, R.id.btn_confirm, "取货地址不能为空");
        pickAddress(bid, bid.findViewById(R.id.address_start), "朝阳区建国路8号", false);
        confirmShows(bid, R.id.btn_confirm, "收货地址不能为空");
        pickAddress(bid, bid.findViewById(R.id.address_accept), "海淀区中关村1号", false);
        confirmShows(bid, R.id.btn_confirm, "取货时间不能为空");
        bid.findViewById(R.id.ttv_get_time).performClick();
        chooseTime(bid);
        confirmShows(bid, R.id.btn_confirm, "公斤/吨/方/件必须填写一项");
        // A refused bid keeps its screen open.
        assertFalse(bid.isFinishing());
    }

    /**
     * Walks the car shipment form through each refusal in order, checks that weight and volume
     * clear each other and that a car count of 0 is raised to 1, and shows that direct assignment
     * refuses at the same check without opening a screen or storing an order.
     */
    @Test
    public void carShipmentFormChecksItsFieldsInOrder() throws Exception {
        MainActivity main = shipper("13812340013");
        main.findViewById(R.id.tab_send).performClick();
        step();
        View form = fragment(main, FragmentSendDeliveryCar.class).getView();
        View send = form.findViewById(R.id.btn_send);
        confirmShows(send, "请选择出发地或目的地");
        pickAddress(main, form.findViewById(R.id.address_start), "朝阳区", true);
        // A start alone is not enough; the same toast asks for both ends.
        confirmShows(send, "请选择出发地或目的地");
        pickAddress(main, form.findViewById(R.id.address_end), "海淀区", true);
        confirmShows(send, "请选择装货时间");
        form.findViewById(R.id.ttv_put_time).performClick();
        chooseTime(main);
        confirmShows(send, "请填写货物名称");
        edit(form, R.id.ttv_goods_name, "钢材");
        confirmShows(send, "千克/吨/方必须填写一项");
        // weight and volume clear each other; a car count of 0 becomes 1
        edit(form, R.id.tv_weight, "10");
        edit(form, R.id.tv_bulk, "30");
        assertEquals("", edit(form, R.id.tv_weight));
        edit(form, R.id.ttv_goods_car_num, "0");
        // The count field rewrites 0 as 1 at once, before any submit.
        assertEquals("1", edit(form, R.id.ttv_goods_car_num));
        // The name check's toast is the bare field label.
        confirmShows(send, "收货人姓名");
        edit(form, R.id.ttv_accept_name, "李四");
        edit(form, R.id.ttv_accept_phone, "1370000");
        confirmShows(send, "收货人电话有误");
        edit(form, R.id.ttv_accept_phone, "13700002222");
        confirmShows(send, "请选择付款方式");
        // direct assignment runs the same checks before it opens the search
        confirmShows(form.findViewById(R.id.btn_match), "请选择付款方式");
        assertEquals(null, startedScreen(main));
        // Every send was refused, so the backend holds no order.
        assertTrue(serverList("orders").isEmpty());
    }

    /**
     * Searches the match screen with an empty keyword, an unknown company, a registered phone and
     * an unregistered one; only the unregistered phone asks for a name, and its order goes out
     * with a phone and name but an empty user id.
     */
    @Test
    public void directAssignmentSearchesByPhoneAndSendsToAnUnregisteredPhoneWithAName() throws Exception {
        MainActivity main = shipper("13812340014");
        main.findViewById(R.id.tab_send).performClick();
        step();
        fillCarForm(main).findViewById(R.id.btn_match).performClick();
        ActivityMatch match = next(main);
        confirmShows(match, R.id.btn_search, "请输入搜索关键词");
        ((RadioGroup) match.findViewById(R.id.type_group)).getChildAt(1).performClick();
        ((EditText) match.findViewById(R.id.et_search_input)).setText("不存在的公司");
        match.findViewById(R.id.btn_search).performClick();
        // An unknown company is answered asynchronously with a no-results toast instead of a
        // screen.
        until(() -> "没有找到任何结果".equals(toast()));
        // a registered phone opens that user directly
        match.findViewById(R.id.rbtn_phone).performClick();
        ((EditText) match.findViewById(R.id.et_search_input)).setText("13900000001");
        match.findViewById(R.id.btn_search).performClick();
        ActivityDriverInfo known = next(match);
        assertEquals("该用户已注册", text(known, R.id.tv_tips));
        assertEquals("张师傅", text(known, R.id.tv_name));
        // Closing the registered user's screen returns to the match screen for the next search.
        known.finish();
        // an unregistered phone asks for a name before the shipment goes out
        ((EditText) match.findViewById(R.id.et_search_input)).setText("13711112222");
        match.findViewById(R.id.btn_search).performClick();
        ActivityDriverInfo unknown = next(match);
        assertEquals("该用户尚未注册", text(unknown, R.id.tv_tips));
        assertEquals("13711112222", text(unknown, R.id.tv_phone));
        confirmShows(unknown, R.id.btn_confirm, "请填写姓名");
        // The unregistered phone's screen shows a name field.
        assertTrue(unknown.findViewById(R.id.et_name).isShown());  // the name field the check asks for
        ((EditText) unknown.findViewById(R.id.et_name)).setText("赵六");
        unknown.findViewById(R.id.btn_confirm).performClick();
        until(unknown::isFinishing);
        Map<String, Object> order = serverList("orders").get(0);
        assertEquals("1", order.get("is_directiona"));
        // No user stands behind the phone, so the user id is empty while the phone and name carry
        // the target.
        assertEquals("", order.get("dir_match_user_id"));
        assertEquals("13711112222", order.get("dir_match_phone"));
        assertEquals("赵六", order.get("dir_match_name"));
    }

    // ---- helpers ----

    /** A shipper company registered, authenticated and on its main screen through the app's own screens. */
    private static MainActivity shipper(String phone) throws Exception {
        // The empty third argument gives the plain shipper's MainActivity, where the agent test
        // passes "agency".
        MainActivity main = (MainActivity) registerThroughScreens(phone, "abc123", "");
        // The new main screen is resumed now, so its refresh frames are calmed before any test
        // tap.
        calmScreens();
        return main;
    }

    /** Lets the main looper run one round with its clock moving. */
    private static void step() throws Exception {
        until(() -> true);
    }

    /** waitFor, with the pull-to-refresh frames of the screens on show kept calm. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Calms before the first check, so frames on show are set even when the condition already
        // holds.
        calmScreens();
        // Tries waitFor up to three times, for rounds 0, 1 and 2; success returns and a third
        // failure rethrows with the last toast added.
        for (int round = 0; ; round++) try {
            waitFor(() -> {
                // Calms again inside each check, because new screens or rows can appear while
                // waiting.
                calmScreens();
                return condition.call();
            });
            return;
        } catch (AssertionError e) {
            // the backend runs in this process and may answer slowly on a busy machine
            if (round == 2) throw new AssertionError(e.getMessage() + " (last toast: " + toast() + ")");
        }
    }

    /**
     * Identity set of decor views that already carry the calming layout listener, so each decor
     * gets only one; identity ignores any equals a view defines.
     */
    private static final Set<View> calmed = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Calms the frames of every screen on show, now and after each of its layout passes. */
    private static void calmScreens() {
        // Only resumed screens are walked; paused ones are calmed when they come back to the
        // front.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            final View decor = a.getWindow().getDecorView();
            calm(decor);
            // add returns false for a decor seen before, so the listener is never added twice.
            if (calmed.add(decor)) decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> calm(decor));
        }
    }

    /**
     * The pull-to-refresh frame animates its header by posting itself until its scroller's time
     * is up; the host's clock stands still while posted work is due, so the header moves at once.
     */
    private static void calm(View v) {
        // Both close durations set to zero let the header close in one step.
        if (v instanceof PtrFrameLayout) {
            ((PtrFrameLayout) v).setDurationToClose(0);
            ((PtrFrameLayout) v).setDurationToCloseHeader(0);
        }
        if (v instanceof ViewGroup) {
            // Walks the whole tree, so frames nested in fragments and pagers are reached.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) calm(((ViewGroup) v).getChildAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Returns the first of the manager's fragments that is an instance of the class, and fails
        // the test when none is.
        for (Fragment f : fragments(activity.getSupportFragmentManager())) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }



    /** Waits until the list's pull-to-refresh frame has finished its refresh, as a user sees before the next tap. */
    private static void settle(View page) throws Exception {
        // The page must hold the frame with this id for the cast and the wait to work.
        PtrFrameLayout frame = (PtrFrameLayout) page.findViewById(R.id.ptr_framelayout);
        until(() -> !frame.isRefreshing());
        // One more step lets the layout that follows the refresh run before the next tap.
        step();
    }

    /** The next screen of the app that the activity started, or null (system intents are skipped). */
    private static Intent startedScreen(Activity a) {
        Intent i;
        // Each call removes one started intent; those without a component are skipped, and the
        // first one naming an app screen is returned.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null) return i;
        }
        return null;
    }

    /** Taps the button and expects the check's toast. */
    private static void confirmShows(Activity a, int id, String toast) throws Exception {
        confirmShows(a.findViewById(id), toast);
    }

    private static void confirmShows(View button, String toast) throws Exception {
        // The tap runs the check synchronously, so its toast is already the latest one.
        button.performClick();
        assertEquals(toast, toast());
    }

    /** Taps the special line that shows the text in the first tab's list and waits for its detail with the route length. */
    private static ActivityEmptyCarSpecialDetail openLine(FragmentActivity main, String text) throws Exception {
        View special = fragment(main, FragmentEmptyCarSpecial.class).getView();
        // Waits for the list to show the row, then opens the detail and waits until its route
        // length has arrived.
        until(() -> texts(special).contains(text));
        clickRow(special.findViewById(R.id.recycle_car), text);
        ActivityEmptyCarSpecialDetail detail = next(main);
        until(() -> text(detail, R.id.tv_distance).endsWith("公里"));
        return detail;
    }

    /** Fills the car shipment form of the send tab as a user does; returns the form. */
    private static View fillCarForm(MainActivity main) throws Exception {
        // Fills the form in the order the checks ask for: route, put time, goods, weight, car
        // count, body type and length, receiver, then payment.
        View form = fragment(main, FragmentSendDeliveryCar.class).getView();
        pickAddress(main, form.findViewById(R.id.address_start), "朝阳区", true);
        pickAddress(main, form.findViewById(R.id.address_end), "海淀区", true);
        form.findViewById(R.id.ttv_put_time).performClick();
        chooseTime(main);
        edit(form, R.id.ttv_goods_name, "钢材");
        edit(form, R.id.tv_weight, "10");
        edit(form, R.id.ttv_goods_car_num, "2");
        form.findViewById(R.id.ttv_length_type).performClick();
        // The length-and-type row opens its own screen, whose title-bar button confirms the two
        // picks.
        Activity attrs = next(main);
        pickIn(attrs.findViewById(R.id.gridView_length), "9.6米");
        pickIn(attrs.findViewById(R.id.gridView_type), "厢式车");
        attrs.findViewById(R.id.title_bar_right).performClick();
        // The chosen length and type reach the form only once the result is delivered.
        returnTo(main, attrs);
        edit(form, R.id.ttv_accept_name, "李四");
        edit(form, R.id.ttv_accept_phone, "13700002222");
        form.findViewById(R.id.ttv_pay_method).performClick();
        step();
        // The payment choices open as a dialog fragment tagged ChooseDialog, and its view is a
        // ListView.
        ListView items = (ListView) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ChooseDialog")).getView();
        // Position 1 is the payment that goes out as "2".
        items.performItemClick(null, 1, 1);
        step();
        return form;
    }

    /**
     * Opens the address picker from a row, searches the street in the picker's default city and
     * takes the row as typed (no coordinates, so the caller geocodes it) or the first place found.
     */
    private static void pickAddress(Activity host, View row, String street, boolean found) throws Exception {
        // Taps the row to open the picker from host, searches, then taps a result row.
        row.performClick();
        Activity picker = next(host);
        ((EditText) picker.findViewById(R.id.et_search_input)).setText(street);
        picker.findViewById(R.id.btn_search).performClick();
        ViewGroup list = (ViewGroup) picker.findViewById(R.id.recycle_address);
        // Waits for more children than the index it taps: three when a found place is wanted at
        // index 2, two for the typed row at index 1.
        until(() -> list.getChildCount() > (found ? 2 : 1));
        list.getChildAt(found ? 2 : 1).performClick();
        returnTo(host, picker);
    }

    /** Hands the finished screen's result back to the one that started it, as Android does. */
    private static void returnTo(Activity host, Activity child) throws Exception {
        // Robolectric hands no result back by itself; passing the child's intent lets it find the
        // request code host started it with.
        assertTrue(child.isFinishing());
        shadowOf(host).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // One step lets the host handle the result before the caller goes on.
        step();
    }

    /** Confirms the date and slot that the time dialog offers first. */
    private static void chooseTime(FragmentActivity host) throws Exception {
        // The time dialog shows asynchronously, so a step runs before it is looked up by its tag.
        step();
        ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ChooseDialog")).getView().findViewById(R.id.tv_sure).performClick();
        step();
    }

    /** Brings a screen back to the front, as when the screens above it close. */
    private static void resume(Activity a) throws Exception {
        // Pausing then resuming runs the screen's resume code, which is where the tests expect its
        // lists to reload.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        step();
    }

    /** Types into an edit field or the edit field of a TwoTvView row; returns what it holds. */
    private static String edit(Object root, int id, String text) {
        // Accepts an activity or a view as the root, since tests pass both.
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        // A row that is not itself an EditText must hold one with id et_right.
        EditText e = v instanceof EditText ? (EditText) v : (EditText) v.findViewById(R.id.et_right);
        // Fails when the field is hidden, since a user could not type into it.
        assertEquals("a field a user can type in", View.VISIBLE, e.getVisibility());
        // A null text leaves the field as it is and only reads it.
        if (text != null) e.setText(text);
        return e.getText().toString();
    }

    private static String edit(Object root, int id) {
        return edit(root, id, null);
    }

    /**
     * One of the lists that the backend stand-in holds (it has no reader of its own): "orders" for the car and
     * ship orders, newest first, "applies" for the applications to see nearby cars.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> serverList(String name) throws Exception {
        // Reads the private state field of the running backend by reflection, then the list field
        // with the given name.
        Field state = BackendServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Object st = state.get(server);
        Field list = st.getClass().getDeclaredField(name);
        list.setAccessible(true);
        // Returns the list object itself, so the backend's later changes show in it.
        return (List<Map<String, Object>>) list.get(st);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The popup window that the app showed last. */
    private static PopupWindow popup() {
        // The latest popup may already be dismissed; callers tap what opens one first.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row showing the text in the first list of the popup that holds it. */
    private static void pick(PopupWindow popup, String text) throws Exception {
        // Fails the test when no row shows the text, and steps so the popup's choice takes effect.
        assertTrue(pickIn(popup.getContentView(), text));
        step();
    }

    /**
     * For a list with laid-out rows, clicks the nearest ancestor of the matching text that has a
     * click listener; failing that, builds every adapter row and clicks it; other groups are
     * searched child by child.
     */
    private static boolean pickIn(View v, String text) {
        if (v instanceof AdapterView && ((AdapterView<?>) v).getChildCount() > 0) {
            View hit = find(v, text);
            while (hit != null && hit != v && !hit.hasOnClickListeners()) hit = (View) hit.getParent();
            if (hit != null && hit != v) {
                hit.performClick();
                return true;
            }
        }
        // Rows built here come from the adapter and are not on screen, which still reaches the
        // listeners the adapter attaches.
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            Adapter a = list.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                View row = a.getView(i, null, list);
                View hit = find(row, text);
                if (hit != null) {
                    (row.hasOnClickListeners() ? row : hit).performClick();
                    return true;
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (pickIn(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static View find(View v, String text) {
        // Matches the whole text exactly and depth first, hidden views included.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Taps the laid-out row of a list that shows the text. */
    private static void clickRow(View list, String text) throws Exception {
        // Searches only direct children, so a row must be laid out; the tall screen of the class
        // lays out every row.
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (find(g.getChildAt(i), text) != null) {
                // The row itself is clicked, not the text view found inside it.
                g.getChildAt(i).performClick();
                step();
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Whether a visible text of the view holds the part. */
    private static boolean shows(View v, String part) {
        // A substring of a single text must match; "服装|500.0吨" needs one TextView holding both
        // parts with the bar.
        for (String t : texts(v)) if (t.contains(part)) return true;
        return false;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collectTexts(v, out);
        return out;
    }

    private static void collectTexts(View v, List<String> out) {
        // Skips a view that is not visible and everything under it.
        if (v.getVisibility() != View.VISIBLE) return;
        // Collects nonempty texts in tree order, which is the order rows appear on screen.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
