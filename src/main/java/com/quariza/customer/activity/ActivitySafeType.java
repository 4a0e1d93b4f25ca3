/*
 * Lists the insurance types the user can choose for an order and opens ActivitySafeAdd for the one
 * tapped. initViews reads the Order from the launching intent, fills the adapter with four
 * SafeTypeBean entries from initData, and shows them in a one-column grid. The click listener
 * forwards the chosen bean, that same Order and the global ConfigManager.isCar flag. initData
 * reads the same flag to decide the order of the list.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.quariza.customer.R;
import com.quariza.customer.adapter.SafeTypeAdpter;
import com.quariza.customer.bean.Order;
import com.quariza.customer.bean.SafeTypeBean;
import com.quariza.customer.util.ConfigManager;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivitySafeType extends BaseActivity {

    private WrapRecyclerView recycle_safe;
    private SafeTypeAdpter safeTypeAdpter;
    private Order order;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_safe_type;
    }

    @Override
    protected void initViews() {

        // getExtras() is dereferenced directly, so the launching intent must carry extras. The
        // Order is kept only to be forwarded on click.
        order = (Order) getIntent().getExtras().getSerializable(Constants.PASS_ORDER);

        safeTypeAdpter = new SafeTypeAdpter(this);
        safeTypeAdpter.setItemLists(initData());

        recycle_safe = (WrapRecyclerView) findViewById(R.id.recycle_safe);
        // A span count of 1 lays the items out as a single column.
        recycle_safe.setLayoutManager(new GridLayoutManager(this, 1));
        recycle_safe.setAdapter(safeTypeAdpter);

        safeTypeAdpter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(ActivitySafeType.this, ActivitySafeAdd.class);
                Bundle bundle = new Bundle();
                intent.putExtra(Constants.PASS_COMMON_BOOLEAN, ConfigManager.isCar);
                // The position indexes the adapter's current list, so it matches the order
                // initData produced. The flag and the Order are sent along with the chosen bean.
                bundle.putSerializable(Constants.PASS_SAFE_TYPE, (Serializable) safeTypeAdpter.getItemLists().get(position));
                bundle.putSerializable(Constants.PASS_ORDER, order);
                intent.putExtras(bundle);
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
    }

    /**
     * Builds four fixed entries with codes "1", "2", "5" and "3", each with its own string
     * resources, icons and color. When ConfigManager.isCar is true they appear as 1, 2, 5, 3;
     * otherwise 5 and 3 come first, then 1 and 2. Only the order changes, never the set of
     * entries.
     */
    private List<SafeTypeBean> initData() {

        List<SafeTypeBean> safeTypeBeanList = new ArrayList<>();
        SafeTypeBean safeTypeBean = new SafeTypeBean("1", "0.15", getResources().getString(R.string.safe_name_3),
                getResources().getString(R.string.description1), R.mipmap.icon_yellow_line, R.mipmap.icon_remind_yellow, getResources().getColor(R.color.tvColor_b968));
        SafeTypeBean safeTypeBean1 = new SafeTypeBean("2", "0.2", getResources().getString(R.string.safe_name_4),
                getResources().getString(R.string.description1), R.mipmap.icon_green_line, R.mipmap.icon_remind_green, getResources().getColor(R.color.tvColor_b7b2));
        SafeTypeBean safeTypeBean2 = new SafeTypeBean("5", "0.3", getResources().getString(R.string.safe_name_1),
                getResources().getString(R.string.description2), R.mipmap.icon_blue_line, R.mipmap.icon_remind_blue, getResources().getColor(R.color.tvColor_9ab9));
        SafeTypeBean safeTypeBean3 = new SafeTypeBean("3", "0.5", getResources().getString(R.string.safe_name_2),
                getResources().getString(R.string.description3), R.mipmap.icon_pink_line, R.mipmap.icon_remind_pink, getResources().getColor(R.color.tvColor_5ca3));



        // The flag is read each time this runs, so the order follows its value when the screen is
        // built.
        if (ConfigManager.isCar) {
            safeTypeBeanList.add(safeTypeBean);
            safeTypeBeanList.add(safeTypeBean1);
            safeTypeBeanList.add(safeTypeBean2);
            safeTypeBeanList.add(safeTypeBean3);
        } else {

            safeTypeBeanList.add(safeTypeBean2);
            safeTypeBeanList.add(safeTypeBean3);
            safeTypeBeanList.add(safeTypeBean);
            safeTypeBeanList.add(safeTypeBean1);

        }


        return safeTypeBeanList;
    }
}
