/*
 * Hosts two order lists in a pager: status "1" for shipping orders and "2" for history. One
 * button, tv_left, toggles between them, and the two labels swap each time so that tv_right names
 * the page on screen and tv_left the other one. refresh moves back to the first page, resets the
 * labels and triggers a pull-to-refresh on that list.
 */
package com.quariza.customer.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.adapter.FragmentAdapter;
import com.quariza.customer.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrderMarket extends BaseFragment implements View.OnClickListener
{
    private TextView tv_left;
    private TextView tv_right;

    private MyViewPager pager_order;
    private List<Fragment> orderList;
    private FragmentAdapter adapter;


    public static FragmentOrderMarket getInstance()
    {
        FragmentOrderMarket fragmentHome = new FragmentOrderMarket();
        return fragmentHome;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected int setLayout()
    {
        return R.layout.fragment_order_market;
    }

    @Override
    protected void initViews()
    {

        orderList = new ArrayList<>();
        orderList.add(FragmentOrderCarMarketItem.getInstance("1"));//发货订单
        orderList.add(FragmentOrderCarMarketItem.getInstance("2"));//历史订单
        tv_right = (TextView) root.findViewById(R.id.tv_right);
        tv_left = (TextView) root.findViewById(R.id.tv_left);
        pager_order = (MyViewPager) root.findViewById(R.id.pager_order);
        // The adapter uses the child fragment manager, so the two lists live inside this fragment.
        adapter = new FragmentAdapter(getChildFragmentManager(), orderList);
        pager_order.setAdapter(adapter);
        // Only tv_left gets a click listener; tv_right serves as a label.
        tv_left.setOnClickListener(this);
    }

    public void refresh()
    {

        // Passing false switches the page without animation.
        pager_order.setCurrentItem(0, false);
        ((FragmentOrderCarMarketItem) adapter.getItem(0)).refreshAdapter();
        tv_left.setText("历史订单");
        tv_right.setText("发货订单");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_left:
                // The text of tv_right is the only record of which page is showing: "发货订单" means
                // page 0, so the click moves to page 1 and swaps the labels; any other text moves
                // back to page 0.
                if (tv_right.getText().equals("发货订单"))
                {
                    pager_order.setCurrentItem(1, false);
                    tv_left.setText("发货订单");
                    tv_right.setText("历史订单");
                } else
                {
                    pager_order.setCurrentItem(0, false);
                    tv_left.setText("历史订单");
                    tv_right.setText("发货订单");
                }
                break;
        }
    }

}
