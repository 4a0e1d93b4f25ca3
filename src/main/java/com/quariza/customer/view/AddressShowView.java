/*
 * A horizontal row widget that inflates a fixed layout into itself, holding a left label, a right
 * value, an extra info line, a right-hand icon and a bottom divider. The two-argument constructor
 * reads the styled attributes once to set the starting colours, texts, hint, visibility and
 * right-text alignment. After that, the three setters change texts at run time, and only the info
 * line hides itself when it gets no text.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariza.customer.R;

public class AddressShowView extends LinearLayout {
    private View v_bottom_line;
    private TextView tv_info;
    private TextView tv_left;
    private TextView tv_right;
    private ImageView img_right;

    public AddressShowView(Context context) {
        this(context, null);
    }

    public AddressShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so the returned view is the row itself and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_address_view, this);
        v_bottom_line = view.findViewById(R.id.v_bottom_line);
        tv_info = (TextView)view.findViewById(R.id.tv_info);

        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        img_right = (ImageView) view.findViewById(R.id.img_right);

        // Attribute indices within R.styleable.TwoTvView
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoTvView);
        // getIndexCount covers only attributes actually set in XML or a style, so any case not
        // reached keeps the layout's own defaults; with attrs null (the one-argument constructor)
        // the loop body never runs.
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                // Index 2 works inverted: true hides the divider and false shows it.
                case 2:
                    boolean isBottom = a.getBoolean(attr, false);
                    if (!isBottom) {
                        v_bottom_line.setVisibility(View.VISIBLE);
                    } else {
                        v_bottom_line.setVisibility(View.GONE);
                    }
                    break;
                // Index 3 shows the icon only when true, so an explicit false hides it.
                case 3:
                    boolean isVisible = a.getBoolean(attr, false);
                    if (isVisible) {
                        img_right.setVisibility(View.VISIBLE);
                    } else {
                        img_right.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    tv_left.setTextColor(a.getColor(attr, Color.WHITE));
                    break;
                // One colour is applied to both the right text and the info line.
                case 6:
                    tv_right.setTextColor(a.getColor(attr, Color.WHITE));
                    tv_info.setTextColor(a.getColor(attr, Color.WHITE));
                    break;
                case 9:
                    tv_left.setText(a.getString(attr));
                    break;
                case 10:
                    tv_right.setText(a.getString(attr));
                    break;
                case 11:
                    tv_right.setHint(a.getString(attr));
                    break;
                // Only values 0 and 1 map to an alignment (0 right, 1 left, both vertically
                // centred); any other value leaves the gravity set by the layout.
                case 12:
                    int gravity = a.getInt(attr, 0);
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
        // recycle hands the TypedArray back to the framework, so it must not be read after this
        // line.
        a.recycle();
    }

    public void setTv_left(String str) {
        tv_left.setText(str);
    }

    /**
     * Null or empty text hides the info line as GONE, so it takes no space, and non-empty text
     * shows it again; for example, null hides it and "x" shows it with that text.
     */
    public void setTv_info(String str) {
        if (TextUtils.isEmpty(str)) {
            tv_info.setVisibility(GONE);
        } else {
            tv_info.setText(str);
            tv_info.setVisibility(VISIBLE);
        }
    }


    public void setTv_right(String str) {
        tv_right.setText(str);
    }
}
