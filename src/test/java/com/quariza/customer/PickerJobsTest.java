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
import com.quariza.customer.fragment.FragmentSendDeliveryCar;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.TwoTvView;
import com.quariza.customer.view.timewheel.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 16, J39: each picker hands its caller what the caller reads, reached from the screen that uses it. */
public class PickerJobsTest extends AppTestBase {

    @Test
    public void j39SendFormPickersFillTheCarOrder() throws Exception {
        FragmentActivity main = (FragmentActivity) registerThroughScreens("13800390001", "abc123", "");
        click(main, R.id.tab_send);
        View form = page(main, FragmentSendDeliveryCar.class).getView();

        // start: 广东省 深圳市 南山区 on the wheels, a search in 深圳市, the place found (with its coordinates)
        form.findViewById(R.id.address_start).performClick();
        ActivityChooseAddress chooser = next(main);
        click(chooser, R.id.btn_search);
        assertEquals("请输入详细地址", toast());
        turn(chooser, 0, "广东省");
        turn(chooser, 1, "深圳市");
        turn(chooser, 2, "南山区");
        ((EditText) chooser.findViewById(R.id.et_search_input)).setText("南山区科技园");
        click(chooser, R.id.btn_search);
        RecyclerView rows = (RecyclerView) chooser.findViewById(R.id.recycle_address);
        waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        assertTrue(textsOf(rows).containsAll(Arrays.asList("当前输入地点:南山区科技园", "南山区", "广东省深圳市南山区")));
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        handBack(main, chooser);
        assertTrue(textsOf(form.findViewById(R.id.address_start)).containsAll(Arrays.asList("广东省深圳市南山区", "南山区")));

        // end: the typed text itself (no coordinates, so the form geocodes it)
        form.findViewById(R.id.address_end).performClick();
        chooser = next(main);
        turn(chooser, 0, "上海市");
        ((EditText) chooser.findViewById(R.id.et_search_input)).setText("中山路1号");
        click(chooser, R.id.btn_search);
        RecyclerView typed = (RecyclerView) chooser.findViewById(R.id.recycle_address);
        waitFor(() -> typed.findViewHolderForAdapterPosition(1) != null);
        typed.findViewHolderForAdapterPosition(1).itemView.performClick();
        handBack(main, chooser);
        assertTrue(textsOf(form.findViewById(R.id.address_end)).containsAll(Arrays.asList("上海市上海市浦东新区", "中山路1号")));

        // car attributes: nothing picked keeps the screen open with a toast; then 9.6米 and 平板车
        form.findViewById(R.id.ttv_length_type).performClick();
        ActivitySelectCarAttrs attrs = next(main);
        click(attrs, R.id.title_bar_right);
        assertEquals("请选择车型车长", toast());
        assertFalse(attrs.isFinishing());
        cell((GridView) attrs.findViewById(R.id.gridView_length), "9.6米").performClick();
        cell((GridView) attrs.findViewById(R.id.gridView_type), "平板车").performClick();
        click(attrs, R.id.title_bar_right);
        handBack(main, attrs);
        assertEquals("9.6米,平板车", ((TwoTvView) form.findViewById(R.id.ttv_length_type)).getRightText());

        // loading time: cancel leaves it empty; the day after tomorrow, afternoon
        click(form, R.id.ttv_put_time);
        dialog(main).getView().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals("", ((TwoTvView) form.findViewById(R.id.ttv_put_time)).getRightText());
        click(form, R.id.ttv_put_time);
        View time = dialog(main).getView();
        ((WheelView) time.findViewById(R.id.wheel_first)).setCurrentItem(2);
        ((WheelView) time.findViewById(R.id.wheel_second)).setCurrentItem(2);
        time.findViewById(R.id.tv_sure).performClick();
        idle();
        String day = DateUtil.getDialogDate().get(2);
        assertEquals(day + ",下午", ((TwoTvView) form.findViewById(R.id.ttv_put_time)).getRightText());

        // payment: the third choice
        click(form, R.id.ttv_pay_method);
        ListView methods = (ListView) dialog(main).getView();
        methods.performItemClick(null, 2, 2);
        idle();
        assertEquals("线下支付", ((TwoTvView) form.findViewById(R.id.ttv_pay_method)).getRightText());

        // what the form hands on: the match search gets the order built from the picks
        fill(form, R.id.ttv_goods_name, "钢材");
        ((EditText) form.findViewById(R.id.tv_weight)).setText("10");
        fill(form, R.id.ttv_accept_name, "李四");
        fill(form, R.id.ttv_accept_phone, "13900000099");
        click(form, R.id.btn_match);
        Intent match = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityMatch.class.getName(), match.getComponent().getClassName());
        GoodsCar order = (GoodsCar) match.getSerializableExtra(Constants.PASS_DELIVERY);
        assertEquals(Arrays.asList("广东省", "深圳市", "南山区", "南山区", "22.5333", "113.9305"), Arrays.asList(order.getBegin_province(),
                order.getBegin_city(), order.getBegin_area(), order.getBegin_place(), order.getBegin_lat(), order.getBegin_lng()));
        assertEquals(Arrays.asList("上海市", "上海市", "浦东新区", "中山路1号", "31.2215", "121.5447"), Arrays.asList(order.getEnd_province(),
                order.getEnd_city(), order.getEnd_area(), order.getEnd_place(), order.getEnd_lat(), order.getEnd_lng()));
        assertEquals(Arrays.asList("9.6", "平板车", String.valueOf(DateUtil.getTime(day, "yyyy-MM-dd")), "下午", "3"),
                Arrays.asList(order.getCar_length(), order.getCar_type(), order.getLoading_time(), order.getLoading_timeslot(), order.getPayment_method()));
    }

    /** Turns a wheel of the address chooser's city picker to the name, as a user's scroll does. */
    private static void turn(Activity chooser, int wheel, String name) throws Exception {
        NumberPicker picker = (NumberPicker) ((ViewGroup) chooser.findViewById(R.id.citypicker)).getChildAt(wheel);
        int old = picker.getValue();
        int value = Arrays.asList(picker.getDisplayedValues()).indexOf(name);
        assertTrue(name + " offered", value >= 0);
        Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        picker.setValue(value);
        if (listener.get(picker) != null) ((NumberPicker.OnValueChangeListener) listener.get(picker)).onValueChange(picker, old, value);
    }

    /** Hands a finished picker's result back to its caller, as Android does. */
    private static void handBack(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The cell of a grid that shows the text, as its adapter lays it out. */
    private static View cell(AdapterView<?> grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (textsOf(v).contains(text)) return v;
        }
        throw new AssertionError(text + " not offered");
    }

    private static void fill(View form, int id, String text) {
        ((TwoTvView) form.findViewById(id)).getRightEdit().setText(text);
    }

    private static DialogFragment dialog(FragmentActivity host) {
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ChooseDialog");
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity host, Class<T> cls) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return (T) f;
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    private static void click(View root, int id) {
        idle();
        root.findViewById(id).performClick();
        idle();
    }

    private static List<String> textsOf(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
