/*
 * Settings-style row with a left icon, left and right text, a right arrow and a bottom line. The
 * constructor configures it from XML attributes, and the setters update it afterwards. TextImgView
 * reads this same attribute set for its own icon, text colour and text.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariza.customer.R;

public class TextImgArrowView extends RelativeLayout {

    private TextView tv_right;
    private TextView tv_left;
    private ImageView img_left;
    private ImageView arrow_right;
    private View bottom_line;
    private View rootView;

    public TextImgArrowView(Context context) {
        this(context, null);
    }

    public TextImgArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_img_text_view, this);
        img_left = (ImageView) rootView.findViewById(R.id.img_left);
        arrow_right = (ImageView) rootView.findViewById(R.id.arrow_right);
        tv_left = (TextView) rootView.findViewById(R.id.tv_left);
        tv_right = (TextView) rootView.findViewById(R.id.tv_right);
        bottom_line = rootView.findViewById(R.id.bottom_line);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextImgArrowView);
        for (int i = 0; i < array.getIndexCount(); i++) {
            // indices into R.styleable.TextImgArrowView
            int atts = array.getIndex(i);
            switch (atts) {
                case 0:
                    img_left.setImageDrawable(array.getDrawable(atts));
                    break;
                case 2:
                    // Only an explicit false hides the arrow, and it uses GONE, so the arrow's
                    // space is removed too.
                    boolean isVisible = array.getBoolean(atts, true);
                    if(isVisible) {
                        arrow_right.setVisibility(VISIBLE);
                    }else{
                        arrow_right.setVisibility(GONE);
                    }
                    break;
                case 5:
                    tv_right.setText(array.getString(atts));
                    break;
                case 4:
                    tv_left.setText(array.getString(atts));
                    break;
                case 1:
                    boolean is_bottom_line = array.getBoolean(atts, false);
                    // Inverted: false shows the line and true hides it, so setting this attribute
                    // to true removes the bottom line.
                    if(!is_bottom_line) {
                        bottom_line.setVisibility(VISIBLE);
                    }else{
                        bottom_line.setVisibility(GONE);
                    }
                    break;
                case 3:
                    tv_right.setTextColor(array.getColor(atts, Color.WHITE));
                    break;
                case 6:
                    int gravity = array.getInt(atts, 0);
                    // 0 puts the right text against the right edge and 1 against the left; both
                    // centre it vertically, and any other value leaves gravity unchanged.
                    switch (gravity) {
                        case 0:
                            tv_right.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            break;
                        case 1:
                            tv_right.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            break;
                    }
                    break;
            }
        }
        array.recycle();
    }

    public void setImgSrc(int resId) {
        img_left.setImageResource(resId);
    }

    public void setTv_right(String message) {
        tv_right.setText(message);
    }

    public void setTv_left(String message) {
        tv_left.setText(message);
    }

    /**
     * Shows the unread count as the right-hand text.
     */
    public void setTv_tips_num(String num) {
        // Writes to the same view as setTv_right, so the count replaces any right-hand text
        // already shown.
        tv_right.setText(num);
    }
}
