/*
 * Shows a car list handed in through the intent as a single-column list, with the adapter's order
 * flag set before the list is filled.
 */
package com.quariza.customer.activity;

import android.support.v7.widget.GridLayoutManager;

import com.quariza.customer.R;
import com.quariza.customer.adapter.CarAdpter;
import com.quariza.customer.bean.CarBean;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.ArrayList;

/**
 * 更多车辆
 */
public class ActivityMoreCarList extends BaseActivity {
    private WrapRecyclerView recycle_car;
    private CarAdpter carAdpter;
    private ArrayList<CarBean> carBeanList;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_more_car_list;
    }

    @Override
    protected void initViews() {
        // Requires extras holding the list under PASS_CAR_LIST, because the list is read as soon
        // as the views are built.
        carBeanList = (ArrayList<CarBean>) getIntent().getExtras().getSerializable(Constants.PASS_CAR_LIST);
        carAdpter = new CarAdpter(this);
        carAdpter.setIsOrder(true);
        recycle_car = (WrapRecyclerView) findViewById(R.id.recycle_car);
        recycle_car.setLayoutManager(new GridLayoutManager(this, 1));
        recycle_car.setAdapter(carAdpter);
        // The items are handed to the adapter only after it is attached to the RecyclerView.
        carAdpter.setItemLists(carBeanList);
    }
}
