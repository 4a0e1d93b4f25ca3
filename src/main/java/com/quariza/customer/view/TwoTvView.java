/*
 * Builds a form-style row with a left label, a right side shown either as plain text or as an
 * editable field, an optional right image, a tips text and a bottom divider. The constructor
 * inflates a fixed layout into this view, finds each child, and applies every XML attribute that
 * was set through a switch on its styleable index before recycling the array. After construction,
 * callers write the label and right text, color the right text, and read back either the right
 * TextView or the EditText, which hold separate values.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariza.customer.R;

public class TwoTvView extends LinearLayout{
    private TextView tv_left;
    private TextView tv_right;
    private EditText et_right;
    private ImageView img_right;
    private View v_bottom_line;
    private TextView tv_tips;
    public TwoTvView(Context context) {
        this(context, null);
    }

    public TwoTvView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as root attaches the children to this layout and returns this, so the
        // findViewById calls below search them.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_two_tv_view, this);

        v_bottom_line = view.findViewById(R.id.v_bottom_line);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        img_right = (ImageView) view.findViewById(R.id.img_right);
        et_right = (EditText) view.findViewById(R.id.et_right);
        // Case numbers are positions within the TwoTvView styleable array as returned by getIndex,
        // and attributes that are not set are skipped, leaving the inflated defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TwoTvView);
        for(int i = 0; i < typedArray.getIndexCount(); i++){
            int attr = typedArray.getIndex(i);
            switch (attr){
                case 9: // left text
                    tv_left.setText(typedArray.getString(attr));
                    break;
                case 4: // show tips text
                    boolean isShow = typedArray.getBoolean(attr, false);
                    if(isShow){
                        tv_tips.setVisibility(View.VISIBLE);
                    }else{
                        tv_tips.setVisibility(View.GONE);
                    }
                    break;
                case 10: // right text
                    tv_right.setText(typedArray.getString(attr));
                    break;
                case 8: // right edit text hint
                    String editHint = typedArray.getString(attr);
                    // A non-empty hint shows the EditText with that hint, while an empty one hides
                    // the plain right text instead.
                    if(!TextUtils.isEmpty(editHint)){
                        et_right.setHint(editHint);
                        et_right.setVisibility(View.VISIBLE);
                    }else{
                        tv_right.setVisibility(View.GONE);
                    }
                    break;
                case 11: // right text hint
                    tv_right.setHint(typedArray.getString(attr));
                    break;
                case 1: // input type
                    // A value of 0 sets TYPE_NULL and 1 allows digits with a decimal point. Any
                    // other value leaves the field's input type as inflated.
                    int inputType = typedArray.getInt(attr, 0);
                    switch (inputType){
                        case 0:
                            et_right.setInputType(InputType.TYPE_NULL);
                            break;
                        case 1:
                            et_right.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            break;
                    }
                    break;
                case 12: // right gravity
                    // Both right widgets get the same gravity, so whichever is visible aligns the
                    // same way: 0 aligns right, 1 aligns left, and other values leave gravity as
                    // inflated.
                    int rightGravity = typedArray.getInt(attr, 0);
                    switch (rightGravity){
                        case 0:
                            et_right.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                            tv_right.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                            break;
                        case 1:
                            et_right.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            tv_right.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            break;
                    }
                    break;
                case 3: // show right image
                    boolean canShow = typedArray.getBoolean(attr, false);
                    if(canShow){
                        img_right.setVisibility(View.VISIBLE);
                    }else{
                        img_right.setVisibility(View.GONE);
                    }
                    break;
                case 2: // hide bottom line
                    // A true value hides the divider, false shows it.
                    boolean showBottomLine = typedArray.getBoolean(attr, false);
                    if(!showBottomLine){
                        v_bottom_line.setVisibility(View.VISIBLE);
                    }else{
                        v_bottom_line.setVisibility(View.GONE);
                    }
                    break;
                case 7: // max input length
                    // setFilters replaces any filters the EditText already had, so this length
                    // limit becomes its only filter. For example, a value of 6 stops input after
                    // six characters.
                    int inputNum = typedArray.getInt(attr, 11);
                    InputFilter inputFilter = new InputFilter.LengthFilter(inputNum);
                    et_right.setFilters(new InputFilter[]{inputFilter});
                    break;
                case 5: // left text color
                    tv_left.setTextColor(typedArray.getColor(attr, -1));
                    break;
                case 6: // right text color
                    // The same color goes to both right widgets, so the text looks alike whether
                    // it appears as a label or as an editable field.
                    tv_right.setTextColor(typedArray.getColor(attr, -1));
                    et_right.setTextColor(typedArray.getColor(attr, -1));
                    break;
            }
        }
        // Returns the array to the shared pool, so it must not be read after this call.
        typedArray.recycle();
    }
    public void setTv_left(String left){
        tv_left.setText(left);
    }
    public void setTv_right(String right){
        tv_right.setText(right);
        // Also makes the right text visible, undoing the hiding applied when the edit hint
        // attribute is empty.
        tv_right.setVisibility(VISIBLE);
    }
    public void setTv_rightColor(int color){
        tv_right.setTextColor(color);
    }
    public String getRightText(){
        // Reads only the TextView; text typed into the EditText is read through getRightEditText.
        return tv_right.getText().toString();
    }
    public String getRightEditText(){
        return et_right.getText().toString();
    }
    public void setEv_right(String right){
        // Has the same effect as setRightEditText.
        et_right.setText(right);
    }

    /**
     * 设置EditText的文字
     */
    public void setRightEditText(String right){
        et_right.setText(right);
    }

    /**
     * 获取到EditText控件
     */
    public EditText getRightEdit(){
        // Returns the live field, so listeners or filters the caller adds act on the displayed
        // widget.
        return et_right;
    }
}
