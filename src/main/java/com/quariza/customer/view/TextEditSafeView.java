/*
 * Compound row of a left label, a middle value and a right label, with optional tip text and a
 * bottom line, all configured from XML attributes. The middle value is either a read-only TextView
 * or an EditText. The boolean at styleable index 1 decides which of the two is visible, and the
 * public getters and setters reach each one separately. The constructor walks only the attribute
 * indices actually set, so any widget whose attribute is absent keeps its layout defaults.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariza.customer.R;

public class TextEditSafeView extends LinearLayout {

    private TextView tv_right;
    private TextView tv_tips;

    private TextView text_middle;
    private TextView tv_left;

    private View v_bottom_line;
    private EditText edit_middle;
    private View rootView;

    public TextEditSafeView(Context context) {
        this(context, null);
    }

    public TextEditSafeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_safe_view, this);
        v_bottom_line = rootView.findViewById(R.id.v_bottom_line);
        tv_right = (TextView) rootView.findViewById(R.id.tv_right);
        tv_tips = (TextView) rootView.findViewById(R.id.tv_tips);
        tv_left = (TextView) rootView.findViewById(R.id.tv_left);
        text_middle = (TextView) rootView.findViewById(R.id.text_middle);
        edit_middle = (EditText) rootView.findViewById(R.id.edit_middle);


        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextEditSafeView);
        // getIndexCount covers only the attributes given in XML, so attributes that are not set
        // are skipped entirely.
        for (int i = 0; i < array.getIndexCount(); i++) {
            // indices into R.styleable.TextEditSafeView
            int atts = array.getIndex(i);
            switch (atts) {
                case 8:
                    String left = array.getString(atts);
                    tv_left.setText(left);
                    break;
                case 1:
                    boolean isVisible = array.getBoolean(atts, false);
                    // True shows the plain text and hides the editor, and false does the reverse,
                    // so after this attribute is applied only one middle widget is visible.
                    if(isVisible) {
                        text_middle.setVisibility(VISIBLE);
                        edit_middle.setVisibility(GONE);
                    }else{
                        text_middle.setVisibility(GONE);
                        edit_middle.setVisibility(VISIBLE);
                    }
                    break;

                case 0:
                    int input_type = array.getInt(atts, 0);
                    // Value 0 blocks keyboard input and value 1 allows decimal numbers such as
                    // 12.5; any other value leaves the input type unchanged.
                    switch (input_type) {
                        case 0:
                            edit_middle.setInputType(InputType.TYPE_NULL);
                            break;
                        case 1:
                            edit_middle.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            break;
                    }
                    break;

                case 4:
                    tv_left.setTextColor(array.getColor(atts, Color.WHITE));
                    break;
                case 5:
                    // One colour value drives both the middle text and the right label.
                    text_middle.setTextColor(array.getColor(atts, Color.WHITE));
                    tv_right.setTextColor(array.getColor(atts, Color.WHITE));
                    break;

                case 6:
                    int length = array.getInt(atts, 11);
                    // Replaces all input filters with a single length cap; for example, a value of
                    // 6 makes the editor refuse a seventh character.
                    edit_middle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
                    break;
                case 7:
                    edit_middle.setHint(array.getString(atts));
                    break;
                case 9:
                    String right = array.getString(atts);
                    // An empty or missing string hides the right label with INVISIBLE, so it still
                    // keeps its space in the row.
                    if(TextUtils.isEmpty(right)) {
                        tv_right.setVisibility(INVISIBLE);
                    }else{
                        tv_right.setText(right);
                        tv_right.setVisibility(VISIBLE);
                    }
                    break;

                case 3:
                    boolean isShow = array.getBoolean(atts, false);
                    // Only an explicit true shows the tips; false removes them with GONE, so they
                    // take no space.
                    if(isShow) {
                        tv_tips.setVisibility(VISIBLE);
                    }else{
                        tv_tips.setVisibility(GONE);
                    }
                    break;
                case 2:
                    boolean showLine = array.getBoolean(atts, false);
                    if(showLine) {
                        v_bottom_line.setVisibility(VISIBLE);
                    }else{
                        v_bottom_line.setVisibility(GONE);
                    }
                    break;
            }
        }
        // Returns the TypedArray to the framework; it must not be read after this point.
        array.recycle();
    }

    public String getEditMiddleText() {
        // Reads the editor even when index 1 has hidden it in favour of text_middle.
        return edit_middle.getText().toString();
    }

    public void setTv_middle(String message) {
        // Despite its name, this writes to the editor, not to text_middle.
        edit_middle.setText(message);
    }

    public EditText getMiddleEdit() {
        return edit_middle;
    }

    public void setText_middleTextView(String message) {
        text_middle.setText(message);
    }

    public TextView getText_middle() {
        return text_middle;
    }
}
