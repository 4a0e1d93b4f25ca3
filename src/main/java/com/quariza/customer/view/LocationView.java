/*
 * Displays one end of a route: a city, an optional area line, and a tips block holding a line
 * number and a send time. The XML size attribute and setViewSize both set the root row's width to
 * wrap or fill, with a height of 50 passed through ScreenUtils.dip2px. The line number and send
 * time share tips_layout, so the block's visibility depends on which of their setters ran last.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.util.ScreenUtils;

public class LocationView extends LinearLayout {

    private View root_view;
    private View tips_layout;
    private TextView city_tv;
    private TextView area_tv;
    private TextView tv_num;
    private TextView tv_send_time;

    public LocationView(Context context) {
        this(context, null);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_location_view, this);
        root_view = root.findViewById(R.id.root_view);
        tips_layout = root.findViewById(R.id.tips_layout);
        city_tv = (TextView) root.findViewById(R.id.city_tv);
        area_tv = (TextView) root.findViewById(R.id.area_tv);
        tv_num = (TextView) root.findViewById(R.id.tv_num);
        tv_send_time = (TextView) root.findViewById(R.id.tv_send_time);

        // Only attribute index 0 is handled. Values other than 0 and 1 keep the inflated layout
        // params, matching the same cases setViewSize applies later.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LocationView);
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 0:
                    int params = array.getInt(attr, 0);
                    switch (params) {
                        case 0:
                            root_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(50)));
                            break;
                        case 1:
                            root_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(50)));
                            break;
                    }
                    break;
            }
        }

        array.recycle();
    }

    /**
     * 设置城市
     *
     * @param message
     */
    public void setCity(String message) {
        city_tv.setText(message);
    }


    /**
     * 设置地址
     *
     * @param message
     */
    public void setArea(String message) {
        // Null or empty only hides the area; the previous text stays in the TextView.
        if (TextUtils.isEmpty(message)) {
            area_tv.setVisibility(GONE);
        } else {
            area_tv.setText(message);
            area_tv.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置线路编号
     *
     * @param num
     */
    public void setLineNum(String num) {
        // An empty number hides the whole tips block, send time included. Calling setSendTime
        // afterwards shows the block again, and the old number text is still set.
        if (TextUtils.isEmpty(num)) {
            tips_layout.setVisibility(GONE);
        } else {
            tips_layout.setVisibility(VISIBLE);
            tv_num.setText(num);
        }
    }

    /**
     * 设置预约发货时间
     *
     * @param time
     */
    public void setSendTime(String time) {
        // Shows the tips block even when the time is null or empty, so an empty line number set
        // earlier no longer keeps the block hidden.
        tips_layout.setVisibility(VISIBLE);
        tv_send_time.setText(time);
    }

    /**
     * 设置整体view大小
     *
     * @param mode
     */
    public void setViewSize(int mode) {
        // Mode 0 wraps the width and mode 1 fills the parent. Any other mode leaves the current
        // layout params as they are.
        switch (mode) {
            case 0:
                root_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(50)));
                break;
            case 1:
                root_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(50)));
                break;
        }
    }

}
