/*
 * Reuses the three-wheel time layout with the third wheel hidden. The first wheel lists DateUtil's
 * dates and the second the labels of the time_des string array, and getChoice joins their current
 * entries with a comma.
 */
package com.quariza.customer.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quariza.customer.R;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.timewheel.ArrayWheelAdapter;
import com.quariza.customer.view.timewheel.WheelView;

import java.util.Arrays;
import java.util.List;

/**
 * Date and time-slot chooser. Reports "yyyy-MM-dd,slot", as TimeNewPop does.
 */
public class ChooseTimeNewDialog extends BaseDialogFragment {

    private List<String> dates;
    private String[] slots;
    private WheelView wheel_first, wheel_second;

    public static ChooseTimeNewDialog newInstance(Context context) {
        return new ChooseTimeNewDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_time, container, false);
        initBar(view);
        dates = DateUtil.getDialogDate();
        // The slot labels come from resources, so their number and text are set there rather than
        // in code.
        slots = getResources().getStringArray(R.array.time_des);
        wheel_first = (WheelView) view.findViewById(R.id.wheel_first);
        wheel_second = (WheelView) view.findViewById(R.id.wheel_second);
        wheel_first.setCyclic(false);
        wheel_second.setCyclic(false);
        wheel_first.setAdapter(new ArrayWheelAdapter<String>(dates));
        // Arrays.asList is a view of the same array, so a wheel index is also the index into slots
        // in getChoice.
        wheel_second.setAdapter(new ArrayWheelAdapter<String>(Arrays.asList(slots)));
        // GONE, not INVISIBLE, so the unused wheel also takes no room in the layout.
        view.findViewById(R.id.wheel_third).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected Object getChoice() {
        return dates.get(wheel_first.getCurrentItem()) + "," + slots[wheel_second.getCurrentItem()];
    }
}
