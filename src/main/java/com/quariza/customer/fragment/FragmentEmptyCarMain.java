/*
 * Holds two empty-vehicle lists in a pager, the special list at index 0 and the common list of
 * type "0" at index 1, and swaps the header between a search bar and a title bar with the page.
 * Each child gets a reference back to this fragment so its line labels can switch pages through
 * changeItem. changeItem, refresh and the line cases of onClick all refresh the list of the page
 * they target, so switching pages through them also reloads that list.
 */
package com.quariza.customer.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quariza.customer.R;
import com.quariza.customer.activity.ActivitySearchCar;
import com.quariza.customer.adapter.FragmentAdapter;
import com.quariza.customer.view.MyViewPager;
import com.quariza.customer.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 找车首页Fragment
 */

public class FragmentEmptyCarMain extends BaseFragment implements View.OnClickListener {
    private View search_layout, title_bar_right;
    private TitleBar title_bar;
    // ----------两个界面
    private FragmentEmptyCarSpecial fragmentEmptyCarSpecial;
    private FragmentEmptyCarCommon fragmentEmptyCarCommon;
    // ------数据
    private List<Fragment> orderList;
    // 适配器
    private FragmentAdapter adapter;
    private MyViewPager pager_empty_car;
    // 0代表专车
    private int currentItem;

    public static FragmentEmptyCarMain getInstance() {
        FragmentEmptyCarMain fragmentHome = new FragmentEmptyCarMain();
        return fragmentHome;
    }

    // ----------Override父类方法---------
    @Override
    protected int setLayout() {
        return R.layout.fragment_empty_main_car;
    }

    @Override
    protected void initViews() {
        orderList = new ArrayList<>();
        fragmentEmptyCarSpecial = FragmentEmptyCarSpecial.getInstance();
        // Each child is given this host before it is shown, which its onClick forwarding needs.
        fragmentEmptyCarCommon = FragmentEmptyCarCommon.getInstance("0");
        fragmentEmptyCarSpecial.setFragmentEmptyCarMain(this);
        fragmentEmptyCarCommon.setFragmentEmptyCarMain(this);
        orderList.add(fragmentEmptyCarSpecial);
        orderList.add(fragmentEmptyCarCommon);
        title_bar = (TitleBar) root.findViewById(R.id.title_bar);
        title_bar_right = root.findViewById(R.id.title_bar_right);
        search_layout = root.findViewById(R.id.search_layout);
        search_layout.setOnClickListener(this);
        title_bar_right.setOnClickListener(this);
        pager_empty_car = (MyViewPager) root.findViewById(R.id.pager_empty_car);
        adapter = new FragmentAdapter(getChildFragmentManager(), orderList);
        pager_empty_car.setAdapter(adapter);
    }

    public void changeItem(int currentItem){
        this.currentItem = currentItem;
        // Switches without animation; page 0 shows the search bar and hides the title bar, page 1
        // the reverse.
        pager_empty_car.setCurrentItem(currentItem,false);
        // The casts assume the adapter returns the list entries in the order added in initViews.
        if(currentItem == 0){
            ((FragmentEmptyCarSpecial) adapter.getItem(0)).refresh();
            search_layout.setVisibility(View.VISIBLE);
            title_bar.setVisibility(View.GONE);
        }else {
            ((FragmentEmptyCarCommon) adapter.getItem(1)).refresh();
            search_layout.setVisibility(View.GONE);
            title_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新方法
     */
    public void refresh() {
        // currentItem starts at 0, so before any switch this refreshes the special list.
        if (currentItem == 0) {
            ((FragmentEmptyCarSpecial) adapter.getItem(0)).refresh();
        } else {
            ((FragmentEmptyCarCommon) adapter.getItem(1)).refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_special_line:
                ((FragmentEmptyCarSpecial) adapter.getItem(0)).refresh();
                // These two cases mirror changeItem but refresh the list before switching the
                // page.
                currentItem = 0;
                pager_empty_car.setCurrentItem(0, false);
                search_layout.setVisibility(View.VISIBLE);
                title_bar.setVisibility(View.GONE);
                break;
            case R.id.tv_common_line:
                ((FragmentEmptyCarCommon) adapter.getItem(1)).refresh();
                currentItem = 1;
                pager_empty_car.setCurrentItem(1, false);
                search_layout.setVisibility(View.GONE);
                title_bar.setVisibility(View.VISIBLE);
                break;
            case R.id.search_layout:
                // Opens the search screen; no page or header state changes here.
                startActivity(new Intent(getActivity(),ActivitySearchCar.class));
                break;
            case R.id.title_bar_right:
                // Shows the search bar again without changing the page or currentItem, so on page
                // 1 the common list and the search bar are shown together.
                search_layout.setVisibility(View.VISIBLE);
                title_bar.setVisibility(View.GONE);
                break;
        }
    }
}
