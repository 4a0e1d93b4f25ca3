/*
 * Shows a left label and a middle label with an optional bottom divider, configured from TwoTvView
 * XML attributes and updatable later through two text setters.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariza.customer.R;

public class TwoTvNewView extends LinearLayout {

    private View v_bottom_line;
    private TextView tv_middle, tv_left;

    public TwoTvNewView(Context context) {
        this(context, null);
    }

    public TwoTvNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_two_text_view, this);

        v_bottom_line = view.findViewById(R.id.v_bottom_line);
        tv_middle = (TextView) view.findViewById(R.id.tv_middle);
        tv_left = (TextView) view.findViewById(R.id.tv_left);


        // Only attributes set in XML are visited. The case numbers are positions in
        // R.styleable.TwoTvView, and any index not listed is ignored.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TwoTvView);
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 5:
                    // two_tv_color_left
                    tv_left.setTextColor(array.getColor(attr, Color.WHITE));
                    break;
                case 9:
                    // two_tv_left
                    tv_left.setText(array.getString(attr));
                    break;
                case 2:
                    // two_tv_bottom
                    boolean isBottom = array.getBoolean(attr, false);
                    // The flag is inverted: true hides the divider and false shows it. When the
                    // attribute is absent, the divider keeps the visibility from the layout.
                    if (!isBottom) {
                        v_bottom_line.setVisibility(VISIBLE);
                    } else {
                        v_bottom_line.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    // two_tv_middle_color
                    tv_middle.setTextColor(array.getColor(attr, Color.WHITE));
                    break;
                case 10:
                    // two_tv_middle
                    tv_middle.setText(array.getString(attr));
                    break;
            }
        }
        array.recycle();
    }


    /**
     * Overwrites any text set through the XML attribute; there is no getter, so the view holds the
     * only copy.
     */
    public void setTv_left(String message){
        tv_left.setText(message);
    }

    public void setTv_middle(String message){
        tv_middle.setText(message);
    }
}
