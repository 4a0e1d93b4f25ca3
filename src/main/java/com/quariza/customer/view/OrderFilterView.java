/*
 * A filter label with an arrow that shows an open or closed state: open means orange text with the
 * up arrow, closed means dark text with the down arrow. The initial text and state can come from
 * XML attributes, and isOpen switches the state afterwards. No flag is kept, so the state exists
 * only as the current colour and icon.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariza.customer.R;

/**
 * 带打开状态的筛选条件
 */

public class OrderFilterView extends LinearLayout {

    private TextView tv_message;
    private ImageView img_tips;

    public OrderFilterView(Context context) {
        this(context, null);
    }

    public OrderFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_order_filter, this);
        tv_message = (TextView) root.findViewById(R.id.tv_message);
        img_tips = (ImageView) root.findViewById(R.id.img_tips);

        // Attribute index 0 supplies the label and index 1 the starting state. An unset state
        // attribute is skipped by the loop, so the colour and icon from the inflated layout stay.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OrderFilterView);
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 0:
                    tv_message.setText(array.getString(attr));
                    break;
                case 1:
                    boolean isCheck = array.getBoolean(attr, false);
                    if (isCheck) tv_message.setTextColor(getResources().getColor(R.color.orange_ff6831));
                    if (isCheck) img_tips.setImageResource(R.mipmap.icon_up);
                    else {
                        tv_message.setTextColor(getResources().getColor(R.color.black_333333));
                        img_tips.setImageResource(R.mipmap.icon_down);
                    }
                    break;
            }
        }

        array.recycle();
    }

    /**
     * 控制打开状态
     *
     * @param isopen
     */
    public void isOpen(boolean isopen) {
        if (isopen) {
            tv_message.setTextColor(getResources().getColor(R.color.orange_ff6831));
            img_tips.setImageResource(R.mipmap.icon_up);
        } else {
            img_tips.setImageResource(R.mipmap.icon_down);
            tv_message.setTextColor(getResources().getColor(R.color.black_333333));
        }
    }

    /**
     * 设置文本
     *
     * @param message
     */
    public void setTv_message(String message) {
        // Changes only the text, leaving the colour and arrow as they are.
        this.tv_message.setText(message);
    }
}
