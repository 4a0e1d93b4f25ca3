/*
 * Shows a full-screen popup with two non-cyclic wheels, one filled from DateUtil.getDialogDate()
 * and one from the time_des string array, and reports the user's choice through a
 * TransDataCallBack under the Constants.BACK_TIME key. Confirming sends both selections joined by
 * a comma, the no-limit button sends a fixed string, and tapping the root view only closes the
 * popup; each of these three paths dismisses the popup before any callback runs.
 */
package com.quariza.customer.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.timewheel.ArrayWheelAdapter;
import com.quariza.customer.view.timewheel.WheelView;

import java.util.Arrays;
import java.util.List;

public class TimeNewPop extends PopupWindow {
    private TransDataCallBack transDataCallBack;

    /**
     * Field initializers run after super(context) and before the rest of the constructor body, so
     * this list is already filled when initPop builds the wheel adapter from it and when the
     * confirm listener indexes into it.
     */
    private List<String> data=DateUtil.getDialogDate();;
    /**
     * The listeners read this field at click time, not at construction, so the callback can be set
     * after the popup is created; while it is null, a click only dismisses.
     */
    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public TimeNewPop(Context context) {
        super(context);
        initPop(context);
    }

    private void initPop(final Context context) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_time_new, null);


        View root_view = contentView.findViewById(R.id.root_view);

        final WheelView choose_time = (WheelView) contentView.findViewById(R.id.choose_time);
        final WheelView choose_day = (WheelView) contentView.findViewById(R.id.choose_day);
        // With cycling off, each wheel stops at its first and last entries instead of wrapping
        // around.
        choose_time.setCyclic(false);
        choose_day.setCyclic(false);

        final String[] methods = context.getResources().getStringArray(R.array.time_des);
        choose_time.setAdapter(new ArrayWheelAdapter<String>(data));
        choose_day.setAdapter(new ArrayWheelAdapter<String>(Arrays.asList(methods)));

        TextView sure = (TextView) contentView.findViewById(R.id.sure);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeNewPop.this.dismiss();
                if (transDataCallBack != null) {
                    // The payload is the entry at each wheel's current index joined by a comma,
                    // e.g. time index 2 and day index 0 give data.get(2) + "," + methods[0].
                    transDataCallBack.transCallback(Constants.BACK_TIME, data.get(choose_time.getCurrentItem())+","+methods[choose_day.getCurrentItem()]);
                }
            }
        });

        TextView tv_no_limite = (TextView) contentView.findViewById(R.id.tv_no_limite);
        tv_no_limite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeNewPop.this.dismiss();
                if (transDataCallBack != null) {
                    transDataCallBack.transCallback(Constants.BACK_TIME, "不限");
                }
            }
        });

        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeNewPop.this.dismiss();
            }
        });

        this.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        // Filling the whole window makes root_view cover the screen, so a tap anywhere outside the
        // inner controls reaches its dismiss listener.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(contentView);
    }


}
