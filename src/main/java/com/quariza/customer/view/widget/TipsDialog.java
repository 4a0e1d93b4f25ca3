package com.quariza.customer.view.widget;

import android.content.Context;

/**
 * Prompt with a message and two buttons, as the login and authentication gates of Constants use it.
 */
public class TipsDialog extends CommonDialog {

    public TipsDialog(Context context) {
        super(context);
    }

    @Override
    public TipsDialog builder() {
        super.builder();
        return this;
    }
}
