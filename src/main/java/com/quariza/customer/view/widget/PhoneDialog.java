package com.quariza.customer.view.widget;

import android.content.Context;

/**
 * Call confirmation: the number as the message, a cancel and a call button.
 */
public class PhoneDialog extends CommonDialog {

    public PhoneDialog(Context context) {
        super(context);
    }

    @Override
    public PhoneDialog builder() {
        super.builder();
        return this;
    }
}
