package com.quariza.customer.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quariza.customer.R;
import com.quariza.customer.address.CityPicker;

/**
 * Province and city chooser. Reports the picked bean.Address.
 */
public class ChooseAddressDialog extends BaseDialogFragment {

    private CityPicker citypicker;

    public static ChooseAddressDialog newInstance(Context context) {
        return new ChooseAddressDialog();
    }

    /**
     * The insurance view passes false; the choice is the same as the one-argument form's.
     */
    public static ChooseAddressDialog newInstance(Context context, boolean flag) {
        return newInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_address, container, false);
        initBar(view);
        citypicker = (CityPicker) view.findViewById(R.id.citypicker);
        return view;
    }

    @Override
    protected Object getChoice() {
        return citypicker.getAddress();
    }
}
