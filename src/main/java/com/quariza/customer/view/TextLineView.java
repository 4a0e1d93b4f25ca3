/*
 * Row of a left label, a right label with an image beside it, and a bottom line, configured from
 * the TwoTvView attribute set. Only four indices of that set are read here, and none of them sets
 * the right label's text. So the right text comes only from setTv_right, which also reveals the
 * image.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariza.customer.R;

public class TextLineView extends LinearLayout {

    private View v_bottom_line;
    private TextView tv_left;

    private TextView tv_right;
    private ImageView img_right;

    public TextLineView(Context context) {
        this(context, null);
    }

    public TextLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View root = LayoutInflater.from(context).inflate(R.layout.layout_text_line_view, this);
        v_bottom_line = root.findViewById(R.id.v_bottom_line);
        tv_left = (TextView) root.findViewById(R.id.tv_left);
        tv_right = (TextView) root.findViewById(R.id.tv_right);
        img_right = (ImageView) root.findViewById(R.id.img_right);

        // reuses the TwoTvView attribute set
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TwoTvView);
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 9:
                    tv_left.setText(array.getString(attr));
                    break;

                case 5:
                    tv_left.setTextColor(array.getColor(attr, Color.WHITE));
                    break;

                case 2:
                    // Inverted: false shows the line and true hides it with GONE.
                    boolean isBottom = array.getBoolean(attr, false);
                    if(!isBottom) {
                        v_bottom_line.setVisibility(VISIBLE);
                    }else{
                        v_bottom_line.setVisibility(GONE);
                    }
                    break;

                case 3:
                    boolean isVisible = array.getBoolean(attr, false);
                    // Sets only the image's starting visibility, because setTv_right later forces
                    // it visible.
                    if(isVisible) {
                        img_right.setVisibility(VISIBLE);
                    }else{
                        img_right.setVisibility(GONE);
                    }
                    break;
            }
        }

        array.recycle();
    }

    public void setTv_left(String message) {
        tv_left.setText(message);
    }

    public void setTv_right(String message) {
        tv_right.setText(message);
        // Setting the right text always reveals the image, even if index 3 hid it and even when
        // the message is empty.
        img_right.setVisibility(VISIBLE);
    }
}
