/*
 * Shows a full-screen popup around a SelectAddressView and relays the choice made in it to a
 * listener. The popup registers itself as the view's TransDataCallBack, so a pick flows from the
 * view to transCallback here and then to the listener set with setTransDataCallBack. isLimite is
 * stored before initPop runs because initPop hands it to the view.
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
import com.quariza.customer.view.SelectAddressView;

/**
 * 选择城市
 */

public class SelectAddressPop extends PopupWindow implements TransDataCallBack {

    private TransDataCallBack transDataCallBack;
    private SelectAddressView selectAddressView;
    /**
     * Passed to the view's setIsLimite; it stays false unless the two-argument constructor is
     * used.
     */
    private boolean isLimite;

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public SelectAddressPop(Context context) {
        this(context, false);
    }

    public SelectAddressPop(Context context, boolean isLimite) {
        super(context);
        this.isLimite = isLimite;
        initPop(context);
    }

    private void initPop(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_select_address, null);
        View root_view = contentView.findViewById(R.id.root_view);
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        selectAddressView = (SelectAddressView) contentView.findViewById(R.id.address_view);
        selectAddressView.setIsLimite(isLimite);
        selectAddressView.setTransDataCallBack(this);
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
    }

    /**
     * Delegates to SelectAddressView.showInit; the popup adds nothing of its own.
     */
    public void showInit() {
        selectAddressView.showInit();
    }

    /**
     * With no listener set, the pick is dropped and the popup stays open. Otherwise the popup
     * closes first and then forwards type and data unchanged.
     */
    @Override
    public void transCallback(int type, String data) {
        if (transDataCallBack != null) {
            dismiss();
            transDataCallBack.transCallback(type, data);
        }
    }
}
