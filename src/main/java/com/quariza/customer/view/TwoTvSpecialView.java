/*
 * Builds a horizontal row from a fixed layout holding a left label, a middle label, a right image,
 * a tips image and a bottom divider, and configures them once from XML attributes. The constructor
 * inflates the layout into this view, finds each child, then walks the attributes actually set,
 * reusing the TwoTvView attribute set. Afterwards the public setters change the two labels' text
 * and the middle color at runtime.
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

public class TwoTvSpecialView extends LinearLayout{
    private TextView tv_left;
    private TextView tv_middle;
    private ImageView img_right;
    private ImageView img_tips;
    private View v_bottom_line;
    public TwoTvSpecialView(Context context) {
        // Delegates to the two-argument constructor with null attributes so the view can be
        // created from code.
        this(context, null);
    }

    public TwoTvSpecialView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as root attaches the inflated children directly to this layout and returns
        // this, so the lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_two_text_special_view, this);

        v_bottom_line = view.findViewById(R.id.v_bottom_line);
        tv_middle = (TextView) view.findViewById(R.id.tv_middle);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        img_right = (ImageView) view.findViewById(R.id.img_right);
        img_tips = (ImageView) view.findViewById(R.id.img_tips);
        // getIndex returns a position within the TwoTvView styleable array, so each case number
        // selects an attribute by its position there. The loop visits only attributes that are
        // present, so unset ones keep the layout's defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TwoTvView);
        for(int i = 0; i < typedArray.getIndexCount(); i++){
            int attr = typedArray.getIndex(i);
            switch (attr){
                case 9: // left text
                    tv_left.setText(typedArray.getString(attr));
                    break;
                case 10: // middle text
                    tv_middle.setText(typedArray.getString(attr));
                    break;
                case 2: // hide bottom line
                    // A true value hides the divider, false keeps it visible.
                    boolean showMiddleLine = typedArray.getBoolean(attr, false);
                    if(!showMiddleLine){
                        v_bottom_line.setVisibility(View.VISIBLE);
                    }else{
                        v_bottom_line.setVisibility(View.GONE);
                    }
                    break;
                case 3: // show tips image
                    boolean isShowRed = typedArray.getBoolean(attr, false);
                    if(isShowRed){
                        img_tips.setVisibility(View.VISIBLE);
                    }else{
                        img_tips.setVisibility(View.GONE);
                    }
                    break;
                case 0: // right image resource
                    img_right.setImageResource(typedArray.getResourceId(attr, -1));
                    break;
                case 5: // left text color
                    tv_left.setTextColor(typedArray.getColor(attr, -1));
                    break;
                case 6: // middle text color
                    tv_middle.setTextColor(typedArray.getColor(attr, -1));
                    break;
            }
        }
        // Returns the array to the shared pool, so it must not be read after this call.
        typedArray.recycle();
    }
    public void setTv_left(String text){
        tv_left.setText(text);
    }
    public void setTv_middle(String text){
        tv_middle.setText(text);
    }
    public void setMiddleTextColor(int color){
        tv_middle.setTextColor(color);
    }
}
