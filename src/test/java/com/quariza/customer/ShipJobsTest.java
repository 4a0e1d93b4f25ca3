/*
 * Robolectric tests of ship mode: browsing empty ships with their filters and calling an owner,
 * publishing a ship shipment as a shipper and as an agent, and the order in which the ship form
 * checks its fields. Ship mode is reached either from a cold start through splash, guide and role
 * choice, or by switching role from the personal tab. Results of started activities are passed
 * back by hand with receiveResult. Every tap through click moves the clock a second and runs
 * pending work before and after. Shared helpers fill the form, pick dialog items and read texts,
 * and several are package-visible for other tests.
 */
package com.quariza.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quariza.customer.activity.ActivityChangeRole;
import com.quariza.customer.activity.ActivityGuide;
import com.quariza.customer.activity.ActivitySplash;
import com.quariza.customer.fragment.FragmentEmptyShip;
import com.quariza.customer.fragment.FragmentSendDeliveryShip;
import com.quariza.customer.view.GuideView;
import com.quariza.customer.view.timewheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Ship mode: browse empty ships and call an owner, publish a ship shipment. */
@Config(qualifiers = "w360dp-h1600dp")
public class ShipJobsTest extends AppTestBase {

    @Test
    public void browseEmptyShipsWithFiltersAndCallTheOwner() throws Exception {
        // Cold start through splash, guide and role choice as a visitor, so the list is browsed
        // without a login.
        MainActivity main = shipModeFromStart();
        RecyclerView ships = (RecyclerView) main.findViewById(R.id.recycle_ship);
        // the list opens from the city where the splash located the device: 上海市 has 沪航0088 alone
        waitFor(() -> texts(main).contains("沪航0088"));
        // The start filter's label shows the city the list was loaded for before any filter is
        // touched.
        assertTrue(textsOf(main.findViewById(R.id.filter_start)).contains("上海市"));
        assertFalse(texts(main).contains("浙海运1234"));
        click(main, R.id.filter_start);
        // Row 0 of the province list is tapped by position among laid-out rows; afterwards the
        // ship from outside that city must appear.
        pickRow((ListView) popup().getContentView().findViewById(R.id.lv_province), 0);
        waitFor(() -> texts(main).contains("浙海运1234"));
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("沪航0088", "沪航0099", "3000吨")));
        // tonnage "<700吨" keeps the two small ships
        click(main, R.id.filter_weight);
        // Row 1 of the tonnage list is the under-700 choice; the wait checks that the large ship
        // leaves and a small one stays.
        pickRow((ListView) popup().getContentView().findViewById(R.id.lv_weight), 1);
        waitFor(() -> !texts(main).contains("浙海运1234") && texts(main).contains("沪航0088"));
        assertTrue(texts(main).contains("<700吨"));
        // empty date: tomorrow keeps 沪航0088 only (empty tomorrow)
        click(main, R.id.filter_empty_time);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow is set on the date wheels and confirmed; only the ship empty on that day should
        // remain.
        pickDate(popup(), day);
        waitFor(() -> !texts(main).contains("沪航0099") && texts(main).contains("沪航0088"));
        // the phone icon asks a visitor to log in first
        rowWith(ships, "沪航0088").findViewById(R.id.img_phone).performClick();
        idle();
        // The dialog shown for a visitor is identified by a text inside its window, not by its
        // class.
        assertTrue(dialogTexts().contains("未登录"));
        // start address "不限" and tonnage "不限" bring all three back, the label falls back to "重量"
        click(main, R.id.filter_weight);
        pickRow((ListView) popup().getContentView().findViewById(R.id.lv_weight), 0);
        // Waits for the reload after the tonnage reset to end before opening the date popup, so
        // the two loads do not overlap.
        waitFor(() -> !((in.srain.cube.views.ptr.PtrFrameLayout) main.findViewById(R.id.ptr_framelayout)).isRefreshing());
        click(main, R.id.filter_empty_time);
        // The date popup's "limite" button drops the date filter; with tonnage back at "any", all
        // three ships list again.
        popup().getContentView().findViewById(R.id.limite).performClick();
        waitFor(() -> texts(main).contains("浙海运1234") && texts(main).contains("沪航0099"));
        // After the reset the tonnage tab shows its default label again instead of the last
        // choice.
        assertTrue(texts(main).contains("重量"));

        // once registered and authenticated, the phone icon offers the call and dials the owner
        Activity shipper = registerThroughScreens("13800000021", "abc123", "");
        waitFor(() -> texts(shipper).contains("沪航0088"));
        RecyclerView list = (RecyclerView) shipper.findViewById(R.id.recycle_ship);
        View row = rowWith(list, "沪航0088");
        row.findViewById(R.id.img_phone).performClick();
        idle();
        // For a logged-in user the phone icon opens a confirmation dialog; its positive button
        // starts the dial screen.
        Dialog call = ShadowDialog.getLatestDialog();
        call.findViewById(R.id.btn_pos).performClick();
        Intent dial = shadowOf(shipper).getNextStartedActivity();
        // Only a dial intent with a tel URI is started, so no call is placed and the number can be
        // checked from the data string.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000004", dial.getDataString());
    }

    @Test
    public void shipperPublishesAShipShipmentAndSeesItInTheOrdersTab() throws Exception {
        // Enters ship mode first so that the registration that follows lands on the ship variant
        // of the main screen.
        shipModeFromStart();
        MainActivity main = (MainActivity) registerThroughScreens("13800000022", "abc123", "");
        click(main, R.id.tab_send);
        View form = fillForm(main);
        // After a successful send the pager moves to item 2, the orders tab, where the goods name
        // and weight appear together.
        click(form, R.id.btn_send);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager_index);
        waitFor(() -> pager.getCurrentItem() == 2 && texts(main).contains("钢材  500吨"));
    }

    @Test
    public void agentPublishesAShipShipmentMatchedDirectlyToAShip() throws Exception {
        // An agent starts in the default mode and switches to ship mode through the role screen
        // opened from the personal tab.
        AgentMainActivity agent = (AgentMainActivity) registerThroughScreens("13800000023", "abc123", "agency");
        click(agent, R.id.tab_personal);
        click(agent, R.id.ttv_change);
        ActivityChangeRole role = next(agent);
        click(role, R.id.layout_ship);
        // rb_2 is the agent's send tab; with ship mode chosen it shows the ship form that fillForm
        // reads.
        click(agent, R.id.rb_2);
        View form = fillForm(agent);
        // direct match by ship number: the hit is listed, confirmed on its detail and handed back
        ((ToggleButton) form.findViewById(R.id.tbtn_match_ship)).setChecked(true);
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("浙海运1234");
        input.findViewById(R.id.btn_pos).performClick();
        Activity match = next(agent);
        RecyclerView hits = (RecyclerView) match.findViewById(R.id.recycle_match);
        // Match hits arrive asynchronously, so the first row is awaited before tapping it to open
        // its detail screen.
        waitFor(() -> hits.findViewHolderForAdapterPosition(0) != null);
        hits.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Activity detail = next(match);
        assertTrue(texts(detail).contains("王船长"));
        click(detail, R.id.btn_confirm);
        // Results are passed by hand in two hops: detail to match with OK, which makes match
        // finish, then match's result to the agent's screen.
        shadowOf(match).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(match.isFinishing());
        shadowOf(agent).receiveResult(match.getIntent(), Activity.RESULT_OK, shadowOf(match).getResultIntent());
        // The matched ship's owner name is shown on the form from the result just delivered.
        assertEquals("王船长", ((TextView) form.findViewById(R.id.tv_ship_match)).getText().toString());
        // sent from the agent's screen, it lands on the agent's ship orders tab
        click(form, R.id.btn_send);
        ViewPager pager = (ViewPager) agent.findViewById(R.id.pager_index);
        waitFor(() -> pager.getCurrentItem() == 2 && texts(agent).contains("钢材  500吨"));
    }

    @Test
    public void shipFormChecksItsFieldsInOrderAndTheMatchSearch() throws Exception {
        // Ship mode from a cold start, then registration, so the send tab shows the ship form
        // empty.
        shipModeFromStart();
        MainActivity main = (MainActivity) registerThroughScreens("13800000024", "abc123", "");
        click(main, R.id.tab_send);
        View form = page(main, FragmentSendDeliveryShip.class).getView();
        // Each tap of send checks one missing field and stops at the first one, so the toasts
        // below follow the form's check order.
        click(form, R.id.btn_send);
        assertEquals("请选择出发地或目的地", toast());
        chooseAddress(main, form.findViewById(R.id.address_start), "北仑港");
        chooseAddress(main, form.findViewById(R.id.address_end), "外高桥");
        click(form, R.id.btn_send);
        assertEquals("请选择时间", toast());
        pickTime(main, form);
        click(form, R.id.btn_send);
        assertEquals("请填写货物名称", toast());
        fill(form, R.id.ttv_goods_name, "钢材");
        click(form, R.id.btn_send);
        assertEquals("货物重量", toast());
        fill(form, R.id.ttv_goods_weight, "500");
        click(form, R.id.btn_send);
        assertEquals("收货人姓名", toast());
        fill(form, R.id.ttv_accept_name, "李四");
        // A seven-digit phone passes the empty check but is refused as invalid; the eleven-digit
        // number below passes.
        fill(form, R.id.ttv_accept_phone, "1390000");
        click(form, R.id.btn_send);
        assertEquals("收货人电话有误", toast());
        fill(form, R.id.ttv_accept_phone, "13900000099");
        click(form, R.id.btn_send);
        assertEquals("请选择付款方式", toast());

        // match search: an empty number keeps the dialog open, an unknown one unchecks the toggle
        ToggleButton byPhone = (ToggleButton) form.findViewById(R.id.tbtn_match_phone);
        byPhone.setChecked(true);
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        // An empty keyword is refused with a toast and the dialog stays open for another entry.
        input.findViewById(R.id.btn_pos).performClick();
        assertEquals("请输入搜索关键词", toast());
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.et_input)).setText("13911112222");
        input.findViewById(R.id.btn_pos).performClick();
        // An unknown phone number ends in a "no results" toast, and the toggle is unchecked so the
        // match is not left half set.
        waitFor(() -> "没有找到任何结果".equals(toast()));
        assertFalse(byPhone.isChecked());

        // a server that cannot be reached leaves the form where it was, ready for another try
        pickItem(main, form, R.id.ttv_pay_method, 0);
        // Stopping the mock server makes the send request fail; the timeout toast appears and the
        // pager stays on item 1, the send tab.
        server.stop();
        click(form, R.id.btn_send);
        waitFor(() -> "链接超时，请稍后重试".equals(toast()));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager_index)).getCurrentItem());
    }

    // ---- helpers ----

    /** From the launcher through the guide to the role choice, where the user picks ship mode. */
    private static MainActivity shipModeFromStart() throws Exception {
        // setup() runs the splash through its lifecycle; the guide it starts is taken as the next
        // activity.
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ActivityGuide guide = next(splash);
        // The guide's pager is the first child of GuideView; jumping to page 2 without smooth
        // scroll needs only one idle before the last child can be tapped.
        ViewPager pages = (ViewPager) ((GuideView) guide.findViewById(R.id.guide_view)).getChildAt(0);
        pages.setCurrentItem(2, false);
        idle();
        // The last laid-out child of the pager is tapped to leave the guide, which starts the role
        // screen.
        pages.getChildAt(pages.getChildCount() - 1).performClick();
        ActivityChangeRole role = next(guide);
        click(role, R.id.layout_ship);
        MainActivity main = next(role);
        // page returns null when no matching fragment has a view, so this asserts the empty-ship
        // list is on screen.
        assertTrue(page(main, FragmentEmptyShip.class) != null);
        return main;
    }

    /** Fills the whole ship form on the send tab through its pickers and dialogs; returns the form. */
    private static View fillForm(FragmentActivity host) throws Exception {
        // Fields are filled in the same order the form checks them, and the payment pick uses item
        // 1 rather than item 0.
        View form = page(host, FragmentSendDeliveryShip.class).getView();
        chooseAddress(host, form.findViewById(R.id.address_start), "北仑港");
        chooseAddress(host, form.findViewById(R.id.address_end), "外高桥");
        pickTime(host, form);
        fill(form, R.id.ttv_goods_name, "钢材");
        fill(form, R.id.ttv_goods_weight, "500");
        pickItem(host, form, R.id.ttv_goods_type, 0);
        pickItem(host, form, R.id.ttv_trans_type, 0);
        fill(form, R.id.ttv_accept_name, "李四");
        fill(form, R.id.ttv_accept_phone, "13900000099");
        pickItem(host, form, R.id.ttv_pay_method, 1);
        pickItem(host, form, R.id.ttv_safe_method, 0);
        return form;
    }

    /** Opens ActivityChooseAddress from the trigger, searches the detail, takes the typed row and returns it. */
    static void chooseAddress(Activity host, View trigger, String detail) throws Exception {
        trigger.performClick();
        idle();
        Activity chooser = next(host);
        ((EditText) chooser.findViewById(R.id.et_search_input)).setText(detail);
        click(chooser, R.id.btn_search);
        RecyclerView rows = (RecyclerView) chooser.findViewById(R.id.recycle_address);
        // Row 1 is the typed detail itself; the wait covers the search result list being filled
        // asynchronously.
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The chooser's result intent is delivered with RESULT_OK whatever code the chooser set,
        // and idle lets the form show the address.
        shadowOf(host).receiveResult(chooser.getIntent(), Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        idle();
    }

    /** Opens the loading-time dialog and confirms its first choice (today). */
    private static void pickTime(FragmentActivity host, View form) {
        click(form, R.id.ttv_put_time);
        // Nothing is turned before confirming, so the dialog's initial wheel positions give the
        // loading time.
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ChooseDialog");
        dialog.getView().findViewById(R.id.tv_sure).performClick();
        idle();
    }

    /** Opens a choice dialog of the form and taps its item. */
    static void pickItem(Activity host, View form, int id, int item) {
        click(form, id);
        // Choice dialogs of the form are support AlertDialogs; the newest dialog shown is taken,
        // so the tap must have opened one.
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick with a null view still calls the list's item-click listener with the
        // position and id given.
        items.performItemClick(null, item, item);
        idle();
    }

    private static void pickRow(ListView rows, int index) {
        // Runs pending work first so the popup's list has laid out its rows; getChildAt then
        // counts only rows on screen.
        idle();
        rows.getChildAt(index).performClick();
    }

    /** Sets the date wheels of the open date pop-up and confirms. */
    private static void pickDate(PopupWindow pop, Calendar day) {
        View content = pop.getContentView();
        android.view.ViewGroup wheels = content.findViewById(R.id.timepicker);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(10 + day.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        content.findViewById(R.id.sure).performClick();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentActivity host, Class<T> cls) {
        T found = null;
        for (Fragment f : fragments(host.getSupportFragmentManager())) {
            // Every fragment is checked and the last matching one with a view wins; none gives
            // null instead of an error.
            if (cls.isInstance(f) && f.getView() != null) found = (T) f;
        }
        return found;
    }

    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached rows are searched; a row scrolled out of view counts as not listed.
            if (textsOf(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not listed");
    }

    private static java.util.List<String> textsOf(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Unlike the text helper in PickerJobsTest, hidden views and empty texts are included
        // here, so an empty string may appear in the list.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(textsOf(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static java.util.List<String> dialogTexts() {
        // Reads every text under the newest dialog's decor view, including its title and buttons.
        return textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static void fill(View root, int id, String text) {
        View v = root.findViewById(id);
        // Works for both a plain EditText id and a row whose editable part is its et_right child.
        EditText edit = v instanceof EditText ? (EditText) v : (EditText) v.findViewById(R.id.et_right);
        edit.setText(text);
    }

    static void click(View root, int id) {
        // Moves the clock a second and runs pending work before the tap, then runs the tap's own
        // posted work before returning.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        idle();
        root.findViewById(id).performClick();
        idle();
    }
}
