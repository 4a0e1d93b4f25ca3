/*
 * Shows a list of fixed labels and reports the tapped one through sure, which also closes the
 * dialog; there is no cancel or sure bar. Which list is shown is read from the "type" argument
 * each time the view is created.
 */
package com.quariza.customer.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quariza.customer.R;

/**
 * Single-choice list. Type "2" lists how often a car is used; the default lists the payment
 * methods of the car form. A tap reports the label.
 */
public class CommonChooseDialog extends BaseDialogFragment {

    private static final String TYPE = "type";
    private static final String[] PAY_METHODS = {"发货前支付", "发货后支付", "线下支付"};
    private static final String[] FREQUENCIES = {"每天", "每周", "每月", "偶尔"};

    public static CommonChooseDialog newInstance(Context context) {
        // The one-argument form uses type "1", which shows the payment methods.
        return newInstance(context, "1");
    }

    public static CommonChooseDialog newInstance(Context context, String type) {
        CommonChooseDialog dialog = new CommonChooseDialog();
        Bundle bundle = new Bundle();
        // Stored in the fragment arguments, which Android restores when it recreates the fragment,
        // so the same list shows after recreation.
        bundle.putString(TYPE, type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView lv_choose = (ListView) inflater.inflate(R.layout.dialog_common_choose, container, false);
        // Only "2" picks the frequencies; any other type, null included, falls back to the payment
        // methods.
        final String[] items = "2".equals(getArguments().getString(TYPE)) ? FREQUENCIES : PAY_METHODS;
        lv_choose.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items));
        lv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array given to the adapter, so the tapped label is
                // what is reported.
                sure(items[position]);
            }
        });
        return lv_choose;
    }
}
