package com.quariza.customer.view;

import android.content.Context;

import com.quariza.customer.view.widget.CommonDialog;

/**
 * Message dialog with a title and a single button, built in a chain from builder(): a CommonDialog
 * whose second button is never shown.
 */
public class CommonOneButtonDialog extends CommonDialog {

    public CommonOneButtonDialog(Context context) {
        super(context);
    }

    @Override
    public CommonOneButtonDialog builder() {
        super.builder();
        return this;
    }
}
