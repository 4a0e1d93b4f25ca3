/*
 * Compound input row of a left icon and an editable field, configured from XML attributes read
 * once in the constructor. Each attribute given in the layout sets one aspect of the field: the
 * icon, a blocked or numeric input type, a length cap, a hint, or password masking.
 * getEditRightText reads back what was typed.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quariza.customer.R;

public class TextEditView extends LinearLayout {

    private ImageView img_left;
    private EditText edit_right;
    private View rootView;

    public TextEditView(Context context) {
        this(context, null);
    }

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_img_edit_view, this);
        img_left = (ImageView) rootView.findViewById(R.id.img_left);
        edit_right = (EditText) rootView.findViewById(R.id.edit_right);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextEditView);
        for (int i = 0; i < array.getIndexCount(); i++) {
            // indices into R.styleable.TextEditView
            int atts = array.getIndex(i);
            switch (atts) {
                case 0:
                    img_left.setImageDrawable(array.getDrawable(atts));
                    break;
                case 1:
                    int input_type = array.getInt(atts, 0);
                    // Value 0 blocks keyboard input and value 1 allows whole digits only; other
                    // values change nothing.
                    switch (input_type) {
                        case 0:
                            edit_right.setInputType(InputType.TYPE_NULL);
                            break;
                        case 1:
                            edit_right.setInputType(InputType.TYPE_CLASS_NUMBER);
                            break;
                    }
                    break;

                case 2:
                    int length = array.getInt(atts, 11);
                    // Installs a single length filter that replaces any others, so a value of 11
                    // stops input at 11 characters.
                    edit_right.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
                    break;
                case 3:
                    edit_right.setHint(array.getString(atts));
                    break;

                case 4:
                    // Value 0 here also sets TYPE_NULL, so when this index and index 1 are both
                    // set, whichever is processed last decides the input type.
                    int edit_type = array.getInt(atts, 0);
                    switch (edit_type) {
                        case 0:
                            edit_right.setInputType(InputType.TYPE_NULL);
                            break;
                        case 1:
                            // Masks the characters shown but leaves the input type as it was.
                            edit_right.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            break;
                    }
                    break;
            }
        }
        array.recycle();
    }

    public String getEditRightText() {
        return edit_right.getText().toString();
    }

}
