/*
 * A full-screen popup for searching by plate number. Its layout is inflated once in the
 * constructor, and the search, clear-all and clear-icon listeners are wired to the views found
 * there. A search sends the typed text, and clear-all sends an empty string, both through
 * TransDataCallBack with type 4111, and both then close the window. The small clear icon only
 * empties the field. A text watcher shows or hides that icon as the field fills or empties.
 */
package com.quariza.customer.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quariza.customer.R;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.util.Utils;

public class SsCpPopuWindow extends PopupWindow {


    private View contentView;
    private EditText et_input;
    private ImageView iv_clear;
    private Button bt_sure,bt_clear;

    private Context context;
    private TransDataCallBack transDataCallBack;

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public SsCpPopuWindow(Context context) {
        super();
        this.context = context;
        // initVew must run first, because it inflates the layout and assigns the view fields that
        // onClick attaches listeners to; reversing the two calls would dereference null fields.
        initVew();
        onClick();
    }

    private void onClick() {
        //清空
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_input.setText("");
                iv_clear.setVisibility(View.GONE);
            }
        });
        //搜索
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = et_input.getText().toString();
                // Only an exactly empty string is rejected with a toast, and the window stays
                // open; text made only of spaces counts as input and is passed on unchanged.
                if ("".equals(input)){
                    Utils.showToast(context,"请输入车牌号进行搜索");
                }else {
                    // With no callback set, the search text goes nowhere, but the window still
                    // closes.
                    if (transDataCallBack!=null){
                        transDataCallBack.transCallback(4111,input);
                    }
                    dismiss();
                }
            }
        });
        //全部清空
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transDataCallBack!=null){
                    // Clear-all reports the same type 4111 as a search, but with an empty string,
                    // so the receiver can tell the two apart only by the data; the text in the
                    // field is left as typed.
                    transDataCallBack.transCallback(4111,"");
                }
                dismiss();
            }
        });
    }

    private void initVew() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_cp, null);
        find(contentView);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.contentView.measure(0, 0);
        // -1 is the MATCH_PARENT value, so width and height fill the parent; taps landing on the
        // root view rather than a child are caught by its dismiss listener set in find.
        this.setWidth(-1);
        // 设置弹出窗体的高
        this.setHeight(-1);
        this.setOutsideTouchable(true);
        // Being focusable lets the EditText receive the soft keyboard, and together with
        // outside-touchable it lets touches outside the window dismiss it.
        this.setFocusable(true);
        this.update();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
    }

    private void find(View contentView) {
        View root_view = contentView.findViewById(R.id.root_view);
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        et_input = ((EditText) contentView.findViewById(R.id.et_input));
        iv_clear = ((ImageView) contentView.findViewById(R.id.iv_clear));
        bt_sure = ((Button) contentView.findViewById(R.id.bt_sure));
        bt_clear = ((Button) contentView.findViewById(R.id.bt_clear));
        // The watcher field is already non-null here, because field initializers run before the
        // constructor body calls initVew.
        et_input.addTextChangedListener(watcher);
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs for every edit, including setText("") from the clear icon, so the icon is
            // visible exactly while the field holds text.
            String input = et_input.getText().toString();
            if ("".equals(input)){
                iv_clear.setVisibility(View.GONE);
            }else {
                iv_clear.setVisibility(View.VISIBLE);
            }
        }
    };
}
