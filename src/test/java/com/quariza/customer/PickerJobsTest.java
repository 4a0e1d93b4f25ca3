/*
 * Robolectric tests that drive the app's pickers the way a user would and check what each picker
 * hands back to the screen that opened it. Each test registers a user through the shared base
 * class and reaches a page of the main screen. It then opens a picker: an address chooser or
 * car-attribute activity, a dialog fragment, a list dialog or a popup window. Finally it asserts
 * on the text or the order the caller ends up with. Activity results are delivered by hand through
 * handBack, and view taps go through click, which moves the clock and runs pending work around
 * each tap. The text helpers walk the live view tree, so only rows that are laid out are seen.
 */
package com.quariza.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quariza.customer.activity.ActivityChooseAddress;
import com.quariza.customer.activity.ActivityMatch;
import com.quariza.customer.activity.ActivitySelectCarAttrs;
import com.quariza.customer.bean.GoodsCar;
import com.quariza.customer.fragment.FragmentEmptyCarCommon;
import com.quariza.customer.fragment.FragmentEmptyCarSpecial;
import com.quariza.customer.fragment.FragmentFindAuthDelivery;
import com.quariza.customer.fragment.FragmentFindDelivery;
import com.quariza.customer.fragment.FragmentSendDeliveryCar;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.TwoTvView;
import com.quariza.customer.view.timewheel.WheelView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Each picker hands its caller what the caller reads, reached from the screen that uses it. */
@Config(qualifiers = "h2400dp")  // tall enough that every listed row is laid out
public class PickerJobsTest extends AppTestBase {

    @Test
    public void sendFormPickersFillTheCarOrder() throws Exception {
        // Registers and logs a shipper; the returned screen is cast because the tab and fragment
        // lookups below need its support fragment manager.
        FragmentActivity main = (FragmentActivity) registerThroughScreens("13800390001", "abc123", "");
        click(main, R.id.tab_send);
        // The send form is read from the fragment's root view, so every later lookup and assertion
        // refers to this one form instance.
        View form = page(main, FragmentSendDeliveryCar.class).getView();

        // start: 广东省 深圳市 南山区 on the wheels, a search in 深圳市, the place found (with its coordinates)
        form.findViewById(R.id.address_start).performClick();
        // Searching with an empty detail field must be refused with a toast before any wheel is
        // turned; the chooser stays the same instance for the search that follows.
        ActivityChooseAddress chooser = next(main);
        click(chooser, R.id.btn_search);
        assertEquals("请输入详细地址", toast());
        // The three wheels are turned in order because each one's change listener refills the next
        // wheel's choices; turning the city before the province would find no match.
        turn(chooser, 0, "广东省");
        turn(chooser, 1, "深圳市");
        turn(chooser, 2, "南山区");
        ((EditText) chooser.findViewById(R.id.et_search_input)).setText("南山区科技园");
        click(chooser, R.id.btn_search);
        RecyclerView rows = (RecyclerView) chooser.findViewById(R.id.recycle_address);
        // The search result list fills asynchronously, so the test waits until at least three rows
        // exist before reading or tapping position 2.
        waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        assertTrue(textsOf(rows).containsAll(Arrays.asList("当前输入地点:南山区科技园", "南山区", "广东省深圳市南山区")));
        // Position 2 is the row that carries the place with coordinates, which is why the order
        // later carries a start latitude and longitude without geocoding.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The chooser must have finished itself after the row tap; its result is then routed to
        // main, which forwards it to the form fragment.
        handBack(main, chooser);
        assertTrue(textsOf(form.findViewById(R.id.address_start)).containsAll(Arrays.asList("广东省深圳市南山区", "南山区")));

        // end: the typed text itself (no coordinates, so the form geocodes it)
        form.findViewById(R.id.address_end).performClick();
        // A fresh chooser is started for the end address; only the province wheel is turned, and
        // the search text alone drives the rest.
        chooser = next(main);
        turn(chooser, 0, "上海市");
        ((EditText) chooser.findViewById(R.id.et_search_input)).setText("中山路1号");
        click(chooser, R.id.btn_search);
        RecyclerView typed = (RecyclerView) chooser.findViewById(R.id.recycle_address);
        // Row 1 is the typed text itself, which carries no coordinates, so the form has to look
        // them up; the expected order below shows the district it resolves to.
        waitFor(() -> typed.findViewHolderForAdapterPosition(1) != null);
        typed.findViewHolderForAdapterPosition(1).itemView.performClick();
        handBack(main, chooser);
        assertTrue(textsOf(form.findViewById(R.id.address_end)).containsAll(Arrays.asList("上海市上海市浦东新区", "中山路1号")));

        // car attributes: nothing picked keeps the screen open with a toast; then 9.6米 and 平板车
        form.findViewById(R.id.ttv_length_type).performClick();
        ActivitySelectCarAttrs attrs = next(main);
        // The right action of the title bar reads as a confirm button; tapping it with nothing
        // picked must toast and leave the activity running.
        assertEquals("确定", titleAction(attrs));
        click(attrs, R.id.title_bar_right);
        assertEquals("请选择车型车长", toast());
        assertFalse(attrs.isFinishing());
        // Grid cells are built fresh from the adapter, so the tap only reaches listeners the
        // adapter attached to the cell itself.
        cell((GridView) attrs.findViewById(R.id.gridView_length), "9.6米").performClick();
        cell((GridView) attrs.findViewById(R.id.gridView_type), "平板车").performClick();
        click(attrs, R.id.title_bar_right);
        handBack(main, attrs);
        // Length and type are joined with a comma in the form's label, while the order below keeps
        // the length without its unit.
        assertEquals("9.6米,平板车", ((TwoTvView) form.findViewById(R.id.ttv_length_type)).getRightText());

        // loading time: cancel leaves it empty; the day after tomorrow, afternoon
        click(form, R.id.ttv_put_time);
        // The time dialog is found by its fragment tag; cancelling must leave the label empty
        // rather than writing a default.
        dialog(main).getView().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals("", ((TwoTvView) form.findViewById(R.id.ttv_put_time)).getRightText());
        click(form, R.id.ttv_put_time);
        // Wheel index 2 on the first wheel is the third entry of DateUtil.getDialogDate(), and
        // index 2 on the second wheel is the afternoon slot.
        View time = dialog(main).getView();
        ((WheelView) time.findViewById(R.id.wheel_first)).setCurrentItem(2);
        ((WheelView) time.findViewById(R.id.wheel_second)).setCurrentItem(2);
        time.findViewById(R.id.tv_sure).performClick();
        idle();
        // The expected day is taken from the same list the dialog shows, so the assertion follows
        // the test machine's current date.
        String day = DateUtil.getDialogDate().get(2);
        assertEquals(day + ",下午", ((TwoTvView) form.findViewById(R.id.ttv_put_time)).getRightText());

        // payment: the third choice
        click(form, R.id.ttv_pay_method);
        // For the payment choice the dialog fragment's root view is the list itself, so it is cast
        // straight to ListView.
        ListView methods = (ListView) dialog(main).getView();
        // Position 2 is the third item; the order below expects it to arrive as payment method
        // "3".
        methods.performItemClick(null, 2, 2);
        idle();
        assertEquals("线下支付", ((TwoTvView) form.findViewById(R.id.ttv_pay_method)).getRightText());

        // what the form hands on: the match search gets the order built from the picks
        fill(form, R.id.ttv_goods_name, "钢材");
        ((EditText) form.findViewById(R.id.tv_weight)).setText("10");
        fill(form, R.id.ttv_accept_name, "李四");
        fill(form, R.id.ttv_accept_phone, "13900000099");
        // Tapping match starts the match screen instead of sending; the started intent is read
        // without running it, and its extra carries the order.
        click(form, R.id.btn_match);
        Intent match = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityMatch.class.getName(), match.getComponent().getClassName());
        GoodsCar order = (GoodsCar) match.getSerializableExtra(Constants.PASS_DELIVERY);
        // Start fields come from the chooser's first search: province, city and area from the
        // wheels, place from the row, coordinates from the row's data.
        assertEquals(Arrays.asList("广东省", "深圳市", "南山区", "南山区", "22.5333", "113.9305"), Arrays.asList(order.getBegin_province(),
                order.getBegin_city(), order.getBegin_area(), order.getBegin_place(), order.getBegin_lat(), order.getBegin_lng()));
        assertEquals(Arrays.asList("上海市", "上海市", "浦东新区", "中山路1号", "31.2215", "121.5447"), Arrays.asList(order.getEnd_province(),
                order.getEnd_city(), order.getEnd_area(), order.getEnd_place(), order.getEnd_lat(), order.getEnd_lng()));
        // The loading time is compared as the string form of DateUtil.getTime on the picked day in
        // yyyy-MM-dd form, so both sides go through the same conversion.
        assertEquals(Arrays.asList("9.6", "平板车", String.valueOf(DateUtil.getTime(day, "yyyy-MM-dd")), "下午", "3"),
                Arrays.asList(order.getCar_length(), order.getCar_type(), order.getLoading_time(), order.getLoading_timeslot(), order.getPayment_method()));
    }

    @Test
    public void emptyCarFiltersNarrowTheList() throws Exception {
        // The filtered list lives on the common empty-car page; its pull-to-refresh close times
        // are set to zero so isRefreshing settles without waiting for an animation.
        FragmentActivity main = (FragmentActivity) registerThroughScreens("13800390002", "abc123", "");
        View list = page(main, FragmentEmptyCarCommon.class).getView();
        ((PtrFrameLayout) list.findViewById(R.id.ptr_framelayout)).setDurationToClose(0);
        ((PtrFrameLayout) list.findViewById(R.id.ptr_framelayout)).setDurationToCloseHeader(0);
        // Tapping this view on the special-line page brings the common list on screen and triggers
        // its load, which the wait below observes.
        page(main, FragmentEmptyCarSpecial.class).getView().findViewById(R.id.tv_common_line).performClick();
        // the list settles; 张师傅's 厢式车 also starts from the device's city (上海市)
        waitFor(() -> cars(list).contains("厢式车") && !((PtrFrameLayout) list.findViewById(R.id.ptr_framelayout)).isRefreshing());

        // start: 广东省 with any city shows the province and keeps the two cars leaving it
        click(list, R.id.filter_start);
        // The newest popup window of the application is the address filter just opened; its
        // province and city lists sit side by side.
        View address = popup().getContentView();
        row((ListView) address.findViewById(R.id.lv_province), "广东省").performClick();
        // Choosing the "any" city closes the popup and applies the province alone as the start
        // filter.
        row((ListView) address.findViewById(R.id.lv_city), "不限").performClick();
        assertFalse(popup().isShowing());
        waitFor(() -> cars(list).equals(Arrays.asList("厢式车", "平板车")));
        // The filter tab's own text changes to the province, which is read from its visible,
        // non-empty texts only.
        assertTrue(textsOf(list.findViewById(R.id.filter_start)).contains("广东省"));

        // car: 9.6-13米 平板车
        click(list, R.id.filter_type_length);
        View attrs = popup().getContentView();
        cell((GridView) attrs.findViewById(R.id.gridView_length), "9.6-13米").performClick();
        cell((GridView) attrs.findViewById(R.id.gridView_type), "平板车").performClick();
        // Length and type cells only mark a choice; nothing is applied until the popup's confirm
        // button is tapped.
        attrs.findViewById(R.id.sure).performClick();
        waitFor(() -> cars(list).equals(Arrays.asList("平板车")));

        // empty on: tomorrow has no such car, "不限" brings it back
        click(list, R.id.filter_empty_time);
        View time = popup().getContentView();
        ViewGroup wheels = (ViewGroup) time.findViewById(R.id.timepicker);
        // Tomorrow is computed from the device clock; when today is the last day of a month, the
        // month and year wheels move too.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(10 + day.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        // Wheels are set by index: year as 10 plus the year difference, month as the zero-based
        // Calendar month and day as day of month minus one, so March 5 of this year gives 10, 2
        // and 4.
        time.findViewById(R.id.sure).performClick();
        // An empty list alone is not enough, since it is also empty while a reload runs; the
        // refresh state must have ended too.
        waitFor(() -> cars(list).isEmpty() && !((PtrFrameLayout) list.findViewById(R.id.ptr_framelayout)).isRefreshing());
        click(list, R.id.filter_empty_time);
        // The "limite" button clears the date filter without touching the wheels, and the earlier
        // car filters remain in force.
        popup().getContentView().findViewById(R.id.limite).performClick();
        waitFor(() -> cars(list).equals(Arrays.asList("平板车")));
    }

    @Test
    public void specialLineFiltersPickTheServiceAndTheOrder() throws Exception {
        // Registers a third user so the special-line page opens with its own unfiltered list.
        FragmentActivity main = (FragmentActivity) registerThroughScreens("13800390003", "abc123", "");
        View lines = page(main, FragmentEmptyCarSpecial.class).getView();
        ((PtrFrameLayout) lines.findViewById(R.id.ptr_framelayout)).setDurationToClose(0);
        ((PtrFrameLayout) lines.findViewById(R.id.ptr_framelayout)).setDurationToCloseHeader(0);
        // The three lines arrive in this price order before any filter; the later sort must change
        // it.
        waitFor(() -> prices(lines).equals(Arrays.asList("50元/件", "40元/件", "30元/件")));
        // service: door to door keeps the two lines that offer it, and the tab shows it
        click(lines, R.id.filter_empty_service);
        // The service and order popups reuse a list with the lv_weight id; rows are found by their
        // text, not by position.
        row((ListView) popup().getContentView().findViewById(R.id.lv_weight), "门到门").performClick();
        waitFor(() -> prices(lines).equals(Arrays.asList("50元/件", "30元/件")));
        assertTrue(textsOf(lines.findViewById(R.id.filter_empty_service)).contains("门到门"));
        // order: start price, lowest first
        click(lines, R.id.filter_order);
        // Sorting by start price lowest first reverses the two remaining lines, and the service
        // filter from before still holds.
        row((ListView) popup().getContentView().findViewById(R.id.lv_weight), "起步价由低到高").performClick();
        waitFor(() -> prices(lines).equals(Arrays.asList("30元/件", "50元/件")));
    }

    @Test
    public void findGoodsTimeFilterShowsThePickedDay() throws Exception {
        // Registered with the agency role, so the host is the agent's main screen with its
        // radio-button tabs.
        FragmentActivity agent = (FragmentActivity) registerThroughScreens("13800390004", "abc123", "agency");
        // rb_3 leads to the find-goods page; its tv_auth_delivery child then shows the
        // authenticated goods page.
        click(agent, R.id.rb_3);
        page(agent, FragmentFindDelivery.class).getView().findViewById(R.id.tv_auth_delivery).performClick();
        idle();
        View goods = page(agent, FragmentFindAuthDelivery.class).getView();
        click(goods, R.id.filter_empty_time);
        // Index 1 on both time wheels is picked; the label is then expected to contain entry 1 of
        // DateUtil.getDialogDate().
        View time = popup().getContentView();
        ((WheelView) time.findViewById(R.id.choose_time)).setCurrentItem(1);
        ((WheelView) time.findViewById(R.id.choose_day)).setCurrentItem(1);
        time.findViewById(R.id.sure).performClick();
        idle();
        assertTrue(textsOf(goods.findViewById(R.id.filter_empty_time)).contains(DateUtil.getDialogDate().get(1)));
        click(goods, R.id.filter_empty_time);
        // The popup is opened again and its "no limit" button resets the label to "不限".
        popup().getContentView().findViewById(R.id.tv_no_limite).performClick();
        idle();
        assertTrue(textsOf(goods.findViewById(R.id.filter_empty_time)).contains("不限"));
    }

    /** The car types of the empty cars listed, in order. */
    private static List<String> cars(View page) {
        // Only children currently attached to the RecyclerView are read; rows scrolled out of view
        // are missing, which the tall screen config guards against.
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycle_car);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView type = (TextView) list.getChildAt(i).findViewById(R.id.tv_car_type);
            // Children without a car type view, such as a header or footer row, are skipped rather
            // than failing the cast.
            if (type != null) out.add(type.getText().toString());
        }
        return out;
    }

    /** The start prices of the special lines listed, in order. */
    private static List<String> prices(View page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycle_car);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView price = (TextView) list.getChildAt(i).findViewById(R.id.start_price);
            if (price != null) out.add(price.getText().toString());
        }
        return out;
    }

    /** The row of a list that shows the text, laid out as the list shows it. */
    private static View row(ListView list, String text) {
        // Delegates to cell because a ListView is also an AdapterView, so the row is built by the
        // adapter and not taken from the laid-out children.
        return cell(list, text);
    }

    /** Turns a wheel of the address chooser's city picker to the name, as a user's scroll does. */
    private static void turn(Activity chooser, int wheel, String name) throws Exception {
        // The citypicker view holds one NumberPicker per wheel, indexed 0 for province, 1 for city
        // and 2 for area.
        NumberPicker picker = (NumberPicker) ((ViewGroup) chooser.findViewById(R.id.citypicker)).getChildAt(wheel);
        int old = picker.getValue();
        // The target index is the position of the name among the displayed values; a name that is
        // not offered fails with the name in the message.
        int value = Arrays.asList(picker.getDisplayedValues()).indexOf(name);
        assertTrue(name + " offered", value >= 0);
        // NumberPicker.setValue does not call the value-change listener, so the private listener
        // field is read by reflection to call it as a scroll would.
        Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        picker.setValue(value);
        // The listener is only invoked when one is set, and it receives the value held before
        // setValue, so a dependent wheel can refresh from old to new.
        if (listener.get(picker) != null) ((NumberPicker.OnValueChangeListener) listener.get(picker)).onValueChange(picker, old, value);
    }

    /** Hands a finished picker's result back to its caller, as Android does. */
    private static void handBack(Activity caller, Activity picker) {
        // The picker must already be finishing; a result read from a running activity would be
        // empty or stale.
        assertTrue(picker.isFinishing());
        // The result is delivered against the picker's own starting intent, which identifies the
        // request to the caller, then the main looper runs so the caller's views update.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The cell of a grid that shows the text, as its adapter lays it out. */
    private static View cell(AdapterView<?> grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Passing null as the convert view makes the adapter inflate a new view for every
            // position, so items are found whether or not they are on screen.
            View v = grid.getAdapter().getView(i, null, grid);
            if (textsOf(v).contains(text)) return v;
        }
        // Reaching the end of the adapter without a match means the text is not offered at all,
        // which fails the test.
        throw new AssertionError(text + " not offered");
    }

    /**
     * Writes into the right-hand edit field of a TwoTvView row; any other view type under that id
     * fails the cast.
     */
    private static void fill(View form, int id, String text) {
        ((TwoTvView) form.findViewById(id)).getRightEdit().setText(text);
    }

    private static DialogFragment dialog(FragmentActivity host) {
        // Pickers shown as dialog fragments are looked up by the "ChooseDialog" tag, so only the
        // most recently added dialog with that tag is returned.
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ChooseDialog");
    }

    private static PopupWindow popup() {
        // Reads the newest popup window the application shadow recorded; a popup opened earlier
        // and still showing is not returned.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity host, Class<T> cls) {
        // The first matching fragment whose view exists is returned; fragments of that class
        // without a view are passed over.
        for (Fragment f : fragments(host.getSupportFragmentManager())) {
            if (cls.isInstance(f) && f.getView() != null) return (T) f;
        }
        // No shown fragment of the class fails the test instead of returning null.
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** Taps a view inside a page once the page has settled, as AppTestBase.click does for a screen. */
    private static void click(View root, int id) {
        // Moves the clock one second and runs pending main-looper work, so posted and delayed
        // tasks finish before the tap and its effects settle after it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        idle();
        root.findViewById(id).performClick();
        idle();
    }

    private static List<String> textsOf(View v) {
        List<String> out = new ArrayList<>();
        // Hidden or gone views and all their children add nothing, so a view kept but not visible
        // does not match any text.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Empty text views are left out; a view that is both a TextView and a ViewGroup adds its
        // own text before its children's.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
