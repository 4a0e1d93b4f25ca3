/*
 * Shows a full-screen popup around a CarAttrsView and relays its selections to a listener. The
 * popup passes itself to the view as its TransDataCallBack, so each pick goes from the view to
 * transCallback and then to the listener given to setTransDataCallBack. isDetail is stored before
 * initPop because initPop passes it to the view.
 */
package com.quariza.customer.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quariza.customer.R;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.view.CarAttrsView;

public class SelectCarAttrsPop extends PopupWindow implements TransDataCallBack {

    private TransDataCallBack transDataCallBack;
    /**
     * Forwarded to CarAttrsView.setDetail; the one-argument constructor leaves it false.
     */
    private boolean isDetail;

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public SelectCarAttrsPop(Context context) {
        this(context, false);
    }

    public SelectCarAttrsPop(Context context, boolean isDetail) {
        super(context);
        this.isDetail = isDetail;
        initPop(context);
    }

    private void initPop(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_select_car_attrs, null);
        View root_view = contentView.findViewById(R.id.root_view);
        CarAttrsView car_attrs_view = (CarAttrsView) contentView.findViewById(R.id.car_attrs_view);
        car_attrs_view.setTransDataCallBack(this);
        // Set after the callback is attached; both happen before the popup is shown.
        car_attrs_view.setDetail(isDetail);
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
    }

    /**
     * Without a listener the pick is ignored and the popup stays open. With one, the popup is
     * dismissed and then type and data are passed on unchanged.
     */
    @Override
    public void transCallback(int type, String data) {
        if (transDataCallBack != null) {
            dismiss();
            transDataCallBack.transCallback(type, data);
        }
    }
}
