/*
 * Shows a CarAttrsView for picking car attributes and hands the chosen string back to the calling
 * screen.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quariza.customer.R;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.CarAttrsView;
import com.quariza.customer.view.TitleBar;

public class ActivitySelectCarAttrs extends BaseActivity implements View.OnClickListener {
    private TitleBar title_bar;
    private CarAttrsView car_attrs_view;
    @Override
    protected void initViews() {
        car_attrs_view = (CarAttrsView) findViewById(R.id.car_attrs_view);
        car_attrs_view.setDetail(true);
        car_attrs_view.setButtonGone();
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitleBarRightClickListener(this);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_select_car_attrs;
    }

    /**
     * Only the title bar's right button is handled: it returns the attributes under
     * Constants.CAR_ATTRS with RESULT_OK and closes, while an empty string keeps the screen open
     * and returns nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right:
                if (car_attrs_view != null) {
                    String car_attrs = car_attrs_view.getCarAttrs();
                    if (!TextUtils.isEmpty(car_attrs)) {
                        Intent intent = new Intent();
                        intent.putExtra(Constants.CAR_ATTRS, car_attrs);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }
}
