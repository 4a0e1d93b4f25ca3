/*
 * Shows a full-screen popup around a SelectWeightView and forwards its choice to a listener. The
 * popup is the view's TransDataCallBack, so a pick travels from the view to transCallback and then
 * to the listener from setTransDataCallBack. Tapping the backdrop root only dismisses.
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
import com.quariza.customer.view.SelectWeightView;

public class SelectWeightPop extends PopupWindow implements TransDataCallBack {

    private SelectWeightView selectWeightView;
    private TransDataCallBack transDataCallBack;

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public SelectWeightPop(Context context) {
        this(context, null);
    }

    public SelectWeightPop(Context context, AttributeSet attrs) {
        // Reached from both constructors, so initPop runs once per popup.
        super(context, attrs, -1);
        initPop(context);
    }

    private void initPop(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_select_weight, null);
        View root_view = contentView.findViewById(R.id.root_view);
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Registering this popup as the view's callback is what routes weight picks into
        // transCallback below.
        selectWeightView = (SelectWeightView) contentView.findViewById(R.id.weight_view);
        selectWeightView.setTransDataCallBack(this);
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
    }

    /**
     * Returns without closing when no listener is set. Otherwise it dismisses and passes type and
     * data through unchanged.
     */
    @Override
    public void transCallback(int type, String data) {
        if (transDataCallBack != null) {
            dismiss();
            transDataCallBack.transCallback(type, data);
        }
    }
}
