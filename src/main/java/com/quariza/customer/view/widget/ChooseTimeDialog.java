/*
 * Fills three non-wrapping wheels with the dates from DateUtil.getDialogDate, the 24 hours and
 * minutes in steps of ten. The lists are kept as fields because getChoice maps each wheel's
 * current index back into the list that wheel shows, so onCreateView must have run first.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Date, hour and minute chooser. Reports "yyyy-MM-dd HH:mm", the pattern its callers parse.
 */
public class ChooseTimeDialog extends BaseDialogFragment {

    private List<String> dates;
    private List<String> hours, minutes;
    private WheelView wheel_first, wheel_second, wheel_third;

    public static ChooseTimeDialog newInstance(Context context) {
        return new ChooseTimeDialog();
    }

    /**
     * The flag of the ship form's call changes nothing that its caller reads: both forms offer the
     * same wheels.
     */
    public static ChooseTimeDialog newInstance(Context context, boolean flag) {
        return newInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_time, container, false);
        initBar(view);
        dates = DateUtil.getDialogDate();
        hours = new ArrayList<>();
        minutes = new ArrayList<>();
        // Two-digit hours from "00" to "23".
        for (int i = 0; i < 24; i++) {
            hours.add(String.format("%02d", i));
        }
        // Six entries, "00", "10" and so on up to "50"; no other minutes can be picked.
        for (int i = 0; i < 60; i += 10) {
            minutes.add(String.format("%02d", i));
        }
        wheel_first = (WheelView) view.findViewById(R.id.wheel_first);
        wheel_second = (WheelView) view.findViewById(R.id.wheel_second);
        wheel_third = (WheelView) view.findViewById(R.id.wheel_third);
        wheel_first.setCyclic(false);
        wheel_second.setCyclic(false);
        wheel_third.setCyclic(false);
        // A new wheel starts at index 0, so each wheel shows its first entry until it is turned.
        wheel_first.setAdapter(new ArrayWheelAdapter<String>(dates));
        wheel_second.setAdapter(new ArrayWheelAdapter<String>(hours));
        wheel_third.setAdapter(new ArrayWheelAdapter<String>(minutes));
        return view;
    }

    @Override
    protected Object getChoice() {
        // Joins date, hour and minute with a space and a colon; wheel indices 0, 9 and 3 give the
        // first date followed by " 09:30".
        return dates.get(wheel_first.getCurrentItem()) + " " + hours.get(wheel_second.getCurrentItem())
                + ":" + minutes.get(wheel_third.getCurrentItem());
    }
}
