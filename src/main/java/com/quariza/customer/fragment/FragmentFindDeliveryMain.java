/*
 * Hosts the two delivery lists in a MyViewPager and switches between them, reloading the list it
 * switches to. initViews creates FragmentFindDelivery at index 0 and FragmentFindAuthDelivery at
 * index 1, gives each a back-reference to this fragment, and hands them to a FragmentAdapter. Each
 * child's tab label calls changeItem, which records currentItem, moves the pager and refreshes
 * that child, and refresh reloads whichever child currentItem names.
 */
package com.quariza.customer.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.quariza.customer.R;
import com.quariza.customer.adapter.FragmentAdapter;
import com.quariza.customer.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 找货主 主Fragment
 */
public class FragmentFindDeliveryMain extends BaseFragment implements View.OnClickListener {
    private MyViewPager pager_find_delivery;
    private FragmentFindDelivery fragmentFindDelivery;
    private FragmentFindAuthDelivery fragmentFindAuthDelivery;
    /**
     * Order matters: refresh, changeItem and onClick cast getItem(0) to FragmentFindDelivery and
     * getItem(1) to FragmentFindAuthDelivery.
     */
    private List<Fragment> orderList;
    private FragmentAdapter adapter;
    /**
     * Starts at 0, so refresh targets FragmentFindDelivery until a switch changes it.
     */
    private int currentItem;


    /**
     * 获得找货主主模块
     */
    public static FragmentFindDeliveryMain getInstance() {
        FragmentFindDeliveryMain fragmentHome = new FragmentFindDeliveryMain();
        return fragmentHome;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_find_delivery_main;
    }

    @Override
    protected void initViews() {
        orderList = new ArrayList<>();
        fragmentFindDelivery = FragmentFindDelivery.getInstance();
        fragmentFindAuthDelivery = FragmentFindAuthDelivery.getInstance();
        // Set before the pager receives the children, because their tab-label clicks call
        // changeItem on this reference.
        fragmentFindDelivery.setFragmentFindDeliveryMain(this);
        fragmentFindAuthDelivery.setFragmentFindDeliveryMain(this);
        orderList.add(fragmentFindDelivery);
        orderList.add(fragmentFindAuthDelivery);
        pager_find_delivery = (MyViewPager) root.findViewById(R.id
           .pager_find_delivery);
        adapter = new FragmentAdapter(getChildFragmentManager(), orderList);
        pager_find_delivery.setAdapter(adapter);
    }

    public void refresh() {
        // Only the child named by currentItem reloads; any value other than 0 selects the index-1
        // list.
        if (currentItem == 0) {
            ((FragmentFindDelivery) adapter.getItem(0)).refresh();
        } else {
            ((FragmentFindAuthDelivery) adapter.getItem(1)).refresh();
        }
    }

    public void changeItem(int currentItem) {
        // currentItem is stored first so a later refresh targets the same child the pager now
        // shows.
        this.currentItem = currentItem;
        pager_find_delivery.setCurrentItem(currentItem, false);
        if (currentItem == 0) {
            ((FragmentFindDelivery) adapter.getItem(0)).refresh();
        } else {
            ((FragmentFindAuthDelivery) adapter.getItem(1)).refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delivery:
                currentItem = 0;
                pager_find_delivery.setCurrentItem(0, false);
                ((FragmentFindDelivery) adapter.getItem(0)).refresh();
                break;
            case R.id.tv_auth_delivery:
                currentItem = 1;
                pager_find_delivery.setCurrentItem(1, false);
                ((FragmentFindAuthDelivery) adapter.getItem(1)).refresh();
                break;
        }
    }
}
