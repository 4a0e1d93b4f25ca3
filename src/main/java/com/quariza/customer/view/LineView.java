/*
 * Shows a route as a start LocationView and an end LocationView plus an optional vehicle count,
 * passing each setter through to the matching child. The line number and send time appear only on
 * the end view. The XML size attribute is read once at construction and applied to both children
 * alike.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariza.customer.R;

public class LineView extends LinearLayout {

    private LocationView start_lv;
    private LocationView en_lv;
    private TextView tv_car_num;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_line_view, this);
        start_lv = (LocationView) root.findViewById(R.id.start_lv);
        en_lv = (LocationView) root.findViewById(R.id.en_lv);
        tv_car_num = (TextView) root.findViewById(R.id.tv_car_num);

        // Reuses LocationView's styleable and handles only attribute index 0. Its value 0 or 1
        // goes to both children's setViewSize, and any other value leaves their layout as
        // inflated. getIndexCount counts only attributes set in XML, so with none set the loop
        // does nothing.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LocationView);
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 0:
                    int params = array.getInt(attr, 0);
                    switch (params) {
                        case 0:
                            start_lv.setViewSize(0);
                            en_lv.setViewSize(0);
                            break;
                        case 1:
                            start_lv.setViewSize(1);
                            en_lv.setViewSize(1);
                            break;
                    }
                    break;
            }
        }

        array.recycle();
    }

    /**
     * 车数量
     *
     * @param carNum
     */
    public void setCarNum(String carNum) {
        // Null or empty hides the count and also clears its text, so no earlier count is left
        // behind if the view is shown again later.
        if (TextUtils.isEmpty(carNum)) {
            tv_car_num.setVisibility(GONE);
            tv_car_num.setText("");
        } else {
            tv_car_num.setVisibility(VISIBLE);
            tv_car_num.setText(carNum);
        }
    }

    /**
     * 设置起始城市
     *
     * @param message
     */
    public void setStartCity(String message) {
        start_lv.setCity(message);
    }

    /**
     * 设置起始地址
     *
     * @param message
     */
    public void setStartArea(String message) {
        start_lv.setArea(message);
    }

    /**
     * 设置目的地城市
     *
     * @param message
     */
    public void setEndCity(String message) {
        en_lv.setCity(message);
    }

    /**
     * 设置目的地地址
     *
     * @param message
     */
    public void setEndArea(String message) {
        en_lv.setArea(message);
    }

    /**
     * 设置线路编号
     *
     * @param num
     */
    public void setLineNum(String num) {
        en_lv.setLineNum(num);
    }

    /**
     * 设置预约发货时间
     *
     * @param sendTime
     */
    public void setSendTime(String sendTime) {
        en_lv.setSendTime(sendTime);
    }

}
