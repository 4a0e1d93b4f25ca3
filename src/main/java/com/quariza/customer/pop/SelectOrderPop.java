/*
 * Shows a full-screen popup around a SelectOrderView and passes whatever it reports to one
 * listener. The popup is the view's TransDataCallBack, so data moves from the view to
 * transCallback and then to the listener set with setTransDataCallBack. Tapping the backdrop root
 * only dismisses.
 */
package com.quariza.customer.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quariza.customer.R;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.view.SelectOrderView;

public class SelectOrderPop extends PopupWindow implements TransDataCallBack {

    private TransDataCallBack transDataCallBack;

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public SelectOrderPop(Context context) {
        this(context, null);
    }

    public SelectOrderPop(Context context, AttributeSet attrs) {
        // Both constructors end here, so initPop runs exactly once per instance.
        super(context, attrs, -1);
        initPop(context);
    }

    private void initPop(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_select_order, null);
        View root_view = contentView.findViewById(R.id.root_view);
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Kept only as a local, because once its callback is set the popup needs no further
        // reference to it.
        SelectOrderView selectServiceView = (SelectOrderView) contentView.findViewById(R.id.order_view);
        selectServiceView.setTransDataCallBack(this);
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
    }

    /**
     * Drops the result and stays open when no listener is set. Otherwise it dismisses first and
     * forwards type and data as received.
     */
    @Override
    public void transCallback(int type, String data) {
        if (transDataCallBack != null) {
            dismiss();
            transDataCallBack.transCallback(type, data);
        }
    }
}
