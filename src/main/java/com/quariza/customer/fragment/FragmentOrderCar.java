/*
 * Order screen with three tabs, each a FragmentOrderCarItem for order type "1", "2" or "3", held
 * in a ViewPager. current holds the selected tab index. Both tab clicks and page swipes set it and
 * call changeState, which colours the active label and shows its cursor. onResume consumes static
 * flags on QuarizaApplication to jump to a tab and reload lists. AutoUpdateManager is registered
 * in initViews and unregistered in onDestroy, and it calls autoUpdate to reload all three lists
 * through each item's refreshAdapter.
 */
package com.quariza.customer.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.adapter.FragmentAdapter;
import com.quariza.customer.manager.AutoUpdateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:订单主界面
 */
public class FragmentOrderCar extends BaseFragment implements View.OnClickListener, AutoUpdateManager.AutoUpdateCallBack {
    private TextView tv_non_deal, tv_ing, tv_finish;
    private View view_0, view_1, view_2, cursor_1, cursor_2, cursor_3;
    private ViewPager pager_order;
    private List<Fragment> orderList;
    private FragmentAdapter adapter;
    /**
     * Index of the selected tab, from 0 to 2. changeState reads it, so it must be set before
     * changeState runs.
     */
    private int current = 0;

    public static FragmentOrderCar getInstance() {
        FragmentOrderCar fragmentHome = new FragmentOrderCar();
        return fragmentHome;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (pager_order != null) {
            // Each QuarizaApplication flag is cleared after it is handled, so it acts on one resume
            // only. If several are set, later checks win the page: all three set ends on page 2.
            if (QuarizaApplication.IS_ORDER_ASK_PRICE) {
                pager_order.setCurrentItem(0, false);
                // refreshIndex sets the page as well, then reloads only list 0; the other two
                // flags reload all three lists.
                refreshIndex(0);
                QuarizaApplication.IS_ORDER_ASK_PRICE = false;
            }
            if (QuarizaApplication.IS_ORDER_REFRESH_ING) {
                pager_order.setCurrentItem(1, false);
                refreshAll();
                QuarizaApplication.IS_ORDER_REFRESH_ING = false;
            }
            if (QuarizaApplication.IS_ORDER_REFRESH_ED) {
                pager_order.setCurrentItem(2, false);
                refreshAll();
                QuarizaApplication.IS_ORDER_REFRESH_ED = false;
            }
        }
    }

    /**
     * Switches to index without animation and reloads that tab's list. The cast needs the adapter
     * to return the FragmentOrderCarItem instances added in initViews, and index must be 0 to 2.
     */
    public void refreshIndex(int index) {
        if (pager_order != null) {
            pager_order.setCurrentItem(index, false);
            FragmentOrderCarItem fragment = (FragmentOrderCarItem) adapter.getItem(index);
            fragment.refreshAdapter();
        }
    }

    /**
     * Guarded by adapter rather than pager_order; both are set in initViews. Reloads every tab,
     * not just the visible one.
     */
    public void refreshAll() {
        if (adapter != null) {
            FragmentOrderCarItem fragment0 = (FragmentOrderCarItem) adapter.getItem(0);
            fragment0.refreshAdapter();
            FragmentOrderCarItem fragment1 = (FragmentOrderCarItem) adapter.getItem(1);
            fragment1.refreshAdapter();
            FragmentOrderCarItem fragment2 = (FragmentOrderCarItem) adapter.getItem(2);
            fragment2.refreshAdapter();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initViews() {
        tv_non_deal = (TextView) root.findViewById(R.id.tv_non_deal);
        tv_ing = (TextView) root.findViewById(R.id.tv_ing);
        tv_finish = (TextView) root.findViewById(R.id.tv_finish);
        view_0 = root.findViewById(R.id.view_0);
        view_1 = root.findViewById(R.id.view_1);
        view_2 = root.findViewById(R.id.view_2);
        view_0.setOnClickListener(this);
        view_1.setOnClickListener(this);
        view_2.setOnClickListener(this);
        cursor_1 = root.findViewById(R.id.cursor_1);
        cursor_2 = root.findViewById(R.id.cursor_2);
        cursor_3 = root.findViewById(R.id.cursor_3);

        // The order of these calls fixes the tab indexes: type "1" is tab 0, "2" is tab 1 and "3"
        // is tab 2, matching view_0 to view_2 and cursor_1 to cursor_3.
        orderList = new ArrayList<Fragment>();
        orderList.add(FragmentOrderCarItem.getInstance("1"));
        orderList.add(FragmentOrderCarItem.getInstance("2"));
        orderList.add(FragmentOrderCarItem.getInstance("3"));
        pager_order = (ViewPager) root.findViewById(R.id.pager_order);
        // Uses the child fragment manager, so the tab fragments are nested under this fragment.
        adapter = new FragmentAdapter(getChildFragmentManager(), orderList);
        pager_order.setAdapter(adapter);
        pager_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and programmatic page changes both land here, which keeps current and the
                // tab styling in step with the pager.
                current = position;
                changeState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Registered after the adapter exists, since autoUpdate calls refreshAll on it; onDestroy
        // removes the registration.
        AutoUpdateManager.getInstance().setAutoUpdateCallBack(this);
    }

    private void changeState() {
        // Any value other than 0, 1 or 2 changes nothing.
        switch (current) {
            case 0:
                tv_non_deal.setTextColor(getResources().getColor(R.color.orange_ff6831));
                tv_ing.setTextColor(getResources().getColor(R.color.black_111111));
                tv_finish.setTextColor(getResources().getColor(R.color.black_111111));
                cursor_1.setVisibility(View.VISIBLE);
                cursor_2.setVisibility(View.GONE);
                cursor_3.setVisibility(View.GONE);
                break;
            case 1:
                tv_ing.setTextColor(getResources().getColor(R.color.orange_ff6831));
                tv_non_deal.setTextColor(getResources().getColor(R.color.black_111111));
                tv_finish.setTextColor(getResources().getColor(R.color.black_111111));
                cursor_2.setVisibility(View.VISIBLE);
                cursor_1.setVisibility(View.GONE);
                cursor_3.setVisibility(View.GONE);
                break;
            case 2:
                tv_finish.setTextColor(getResources().getColor(R.color.orange_ff6831));
                tv_ing.setTextColor(getResources().getColor(R.color.black_111111));
                tv_non_deal.setTextColor(getResources().getColor(R.color.black_111111));
                cursor_3.setVisibility(View.VISIBLE);
                cursor_2.setVisibility(View.GONE);
                cursor_1.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the callback so the manager stops calling refreshAll on this destroyed
        // fragment.
        AutoUpdateManager.getInstance().unRegCallBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_0:
                current = 0;
                break;
            case R.id.view_1:
                current = 1;
                break;
            case R.id.view_2:
                current = 2;
                break;
        }
        // An unknown id keeps current as it was and reselects the same tab. changeState is also
        // called directly here, because selecting the page already shown does not fire
        // onPageSelected.
        pager_order.setCurrentItem(current, false);
        changeState();
    }

    @Override
    public void autoUpdate() {
        // Reloads all three lists whenever AutoUpdateManager fires, whichever tab is shown.
        refreshAll();
    }
}
