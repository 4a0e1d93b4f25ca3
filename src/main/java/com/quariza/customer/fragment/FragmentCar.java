/*
 * Hosts two order lists in a pager, page 0 from FragmentOrderCar and page 1 from
 * FragmentOrderCarSepcial, with two tab labels and cursors above it. Tab clicks and page swipes
 * both set currentMoede and call changeState, which keeps the highlighted label and visible cursor
 * in step with the page. Static flags on QuarizaApplication steer the pager from outside: onResume
 * jumps to page 1 when either special flag is set, and refresh jumps to page 0 and refreshes that
 * list once each time IS_ORDER_ASK_PRICE is set.
 */
package com.quariza.customer.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.adapter.FragmentAdapter;
import com.quariza.customer.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentCar extends BaseFragment implements View.OnClickListener {

    // ----数据
    private List<Fragment> orderList;
    /**
     * Index of the selected page, 0 or 1; changeState reads it to pick label colours and cursors.
     */
    private int currentMoede = 0;// 当前选中页
    // -----适配器---------
    private FragmentAdapter adapter;
    private MyViewPager pager_car;
    private TextView index_1, index_2, cursor1, cursor2;

    public static FragmentCar getInstance() {
        FragmentCar fragmentHome = new FragmentCar();
        return fragmentHome;
    }

    public void onResume() {
        super.onResume();
        // 刷新状态
        if (QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_WAIT) {
            // Jumps without animation; the flags are not cleared here, so each resume repeats the
            // jump while either stays true.
            pager_car.setCurrentItem(1, false);
        }

        if (QuarizaApplication.IS_SPECIAL_ORDER_ASK_PRICE) {
            pager_car.setCurrentItem(1, false);
        }
    }

    public void refresh() {
        if (QuarizaApplication.IS_ORDER_ASK_PRICE) {
            // 刷新状态
            pager_car.setCurrentItem(0, false);
            // The cast relies on page 0 being the FragmentOrderCar added first in initViews.
            FragmentOrderCar fragmentOrderCar = (FragmentOrderCar) adapter.getItem(0);
            fragmentOrderCar.refreshIndex(0);
            // Clearing the flag makes the jump and refresh happen once per time it is set.
            QuarizaApplication.IS_ORDER_ASK_PRICE = false;
        }
    }
    public void refreshAll() {
        if (adapter == null) {

        }
    }
    // ----------Override父类方法---------
    @Override
    protected int setLayout() {
        return R.layout.fragment_car;
    }


    // ---------------切换状态---------------
    private void changeState() {
        // With currentMoede 0 the first label is white and its cursor visible while the second is
        // dimmed with its cursor hidden; any other value flips both.
        index_1.setTextColor(currentMoede == 0 ? getResources().getColor(R.color.white)
                : getResources().getColor(R.color.alpha_white));
        index_2.setTextColor(currentMoede == 0 ? getResources().getColor(R.color.alpha_white)
                : getResources().getColor(R.color.white));

        cursor1.setVisibility(currentMoede == 0 ? View.VISIBLE : View.INVISIBLE);
        cursor2.setVisibility(currentMoede == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void initViews() {
        index_1 = (TextView) root.findViewById(R.id.index_1);
        index_2 = (TextView) root.findViewById(R.id.index_2);
        cursor1 = (TextView) root.findViewById(R.id.cursor1);
        cursor2 = (TextView) root.findViewById(R.id.cursor2);
        index_1.setOnClickListener(this);
        index_2.setOnClickListener(this);
        orderList = new ArrayList<>();
        orderList.add(FragmentOrderCar.getInstance());
        orderList.add(FragmentOrderCarSepcial.getInstance());
        pager_car = (MyViewPager) root.findViewById(R.id.pager_car);
        adapter = new FragmentAdapter(getChildFragmentManager(), orderList);
        pager_car.setAdapter(adapter);

        // 添加监听事件
        pager_car.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                FragmentCar.this.currentMoede = position;
                changeState();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_1:
                pager_car.setCurrentItem(0);
                // The mode is set directly as well, since ViewPager sends no onPageSelected when
                // the tapped page is already current.
                currentMoede = 0;
                changeState();
                break;
            case R.id.index_2:
                pager_car.setCurrentItem(1);
                currentMoede = 1;
                changeState();
                break;
        }
    }

}
