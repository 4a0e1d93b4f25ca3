/*
 * Shows a full-screen popup with a route name, an approximate distance and an approximate price,
 * which setAttrs fills in after construction. The constructor inflates the layout and keeps the
 * three text views. Tapping the backdrop root or the confirm button closes the popup. setAttrs
 * relies on initPop having run first, and the constructor guarantees that.
 */
package com.quariza.customer.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.util.StringFormatUtil;

/**
 * 线路价格
 */

public class LinePricePop extends PopupWindow implements View.OnClickListener {

    private TextView tv_line;
    private TextView tv_distance;
    private TextView tv_price;
    /**
     * Kept so setAttrs can build styled text after construction.
     */
    private Context context;

    public LinePricePop(Context context) {
        super(context);
        this.context = context;
        initPop(context);
    }

    private void initPop(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_line_price, null);
        View root_view = contentView.findViewById(R.id.root_view);
        tv_line = (TextView) contentView.findViewById(R.id.tv_line);
        tv_distance = (TextView) contentView.findViewById(R.id.tv_distance);
        tv_price = (TextView) contentView.findViewById(R.id.tv_price);
        Button btn_comfirm = (Button) contentView.findViewById(R.id.btn_comfirm);
        btn_comfirm.setOnClickListener(this);
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An empty bitmap background is set because, on older platform versions, PopupWindow needs
        // a non-null background to react to outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
    }


    /**
     * Example: distance "12" becomes "大约  12 公里", with "12" passed to StringFormatUtil as the part
     * to color with orange_ff6831. Price works the same way with 元. The line text is shown as
     * given.
     */
    public void setAttrs(String line, String distance, String price) {
        tv_line.setText(line);
        StringFormatUtil spanStr1 = new StringFormatUtil(context, "大约  " + distance + " 公里", distance, R.color.orange_ff6831).fillColor();
        tv_distance.setText(spanStr1.getResult());
        StringFormatUtil spanStr2 = new StringFormatUtil(context, "大约  " + price + " 元", price, R.color.orange_ff6831).fillColor();
        tv_price.setText(spanStr2.getResult());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comfirm:
                dismiss();
                break;
        }
    }
}
