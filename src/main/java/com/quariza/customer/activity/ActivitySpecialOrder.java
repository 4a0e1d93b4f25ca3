/*
 * Hosts four order-list fragments in a ViewPager under a four-tab header, where each tab has a
 * label and a cursor line. The field current holds the shown page, and changeState repaints the
 * header from it. Swipes, tab clicks and the intent's starting page all update current. On each
 * resume, flags held statically in QuarizaApplication and set by other screens move the pager to a
 * given tab and refresh the affected fragments. Each flag is cleared once it has been handled.
 */
package com.quariza.customer.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.adapter.FragmentAdapter;
import com.quariza.customer.fragment.FragmentOrderSpecialItem;
import com.quariza.customer.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 专线订单
 */
public class ActivitySpecialOrder extends BaseActivity implements View.OnClickListener {
    /**
     * One cursor per tab; changeState makes only the selected tab's cursor visible.
     */
    private View cursor_0, cursor_1, cursor_2, cursor_3;
    /**
     * In changeState, tab 0 is tv_non_deal, tab 1 is tv_wait_deal, tab 2 is tv_ing and tab 3 is
     * tv_finish.
     */
    private TextView tv_finish, tv_ing, tv_non_deal, tv_wait_deal;
    /**
     * Clickable tab areas; onClick maps view_0 through view_3 to pages 0 through 3.
     */
    private View view_0, view_1, view_2, view_3;
    private ViewPager pager_special_order;
    /**
     * current is the page on screen and drives changeState; index is only the starting page asked
     * for by the launching intent.
     */
    private int current = 0, index = 0;
    /**
     * Position i in this list is the page for tab i, so the add order below must match the header
     * order.
     */
    private List<Fragment> orderList;
    private FragmentAdapter adapter;
    @Override
    protected void initViews(){
        // Starting tab from the intent, 0 if the extra is absent; an extra of 2, for example,
        // opens on the third tab.
        index = getIntent().getIntExtra(Constants.PASS_TYPE,0);
        tv_non_deal = (TextView) findViewById(R.id.tv_non_deal);
        tv_wait_deal = (TextView) findViewById(R.id.tv_wait_deal);
        tv_ing = (TextView) findViewById(R.id.tv_ing);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        view_0 = findViewById(R.id.view_0);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_0.setOnClickListener(this);
        view_1.setOnClickListener(this);
        view_2.setOnClickListener(this);
        view_3.setOnClickListener(this);
        cursor_0 = findViewById(R.id.cursor_0);
        cursor_1 = findViewById(R.id.cursor_1);
        cursor_2 = findViewById(R.id.cursor_2);
        cursor_3 = findViewById(R.id.cursor_3);
        // Four fragments built with the arguments "1" to "4", in tab order.
        orderList = new ArrayList<>();
        orderList.add(FragmentOrderSpecialItem.getInstance("1"));
        orderList.add(FragmentOrderSpecialItem.getInstance("2"));
        orderList.add(FragmentOrderSpecialItem.getInstance("3"));
        orderList.add(FragmentOrderSpecialItem.getInstance("4"));
        pager_special_order = (ViewPager) findViewById(R.id.pager_special_order);
        adapter = new FragmentAdapter(getSupportFragmentManager(),orderList);
        pager_special_order.setAdapter(adapter);
        // false skips the scroll animation, so the screen opens straight on the requested page.
        pager_special_order.setCurrentItem(index,false);
        // Read back from the pager instead of copying index, because ViewPager clamps an
        // out-of-range item (an extra of 7 with four pages lands on page 3), so current always
        // names an existing tab.
        current = pager_special_order.getCurrentItem();
        // The page listener is only added below, so without this call the first selection would
        // leave the header unpainted.
        changeState();
        pager_special_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                current = position;
                changeState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Calls refreshAdapter on all four fragments held by the adapter, skipping any that return
     * null.
     */
    private void refreshAll(){
        if(adapter != null){
            if(adapter.getItem(0) != null){
                ((FragmentOrderSpecialItem)adapter.getItem(0)).refreshAdapter();
            }
            if(adapter.getItem(1) != null){
                ((FragmentOrderSpecialItem)adapter.getItem(1)).refreshAdapter();
            }
            if(adapter.getItem(2) != null){
                ((FragmentOrderSpecialItem)adapter.getItem(2)).refreshAdapter();
            }
            if(adapter.getItem(3) != null){
                ((FragmentOrderSpecialItem)adapter.getItem(3)).refreshAdapter();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(QuarizaApplication.IS_SPECIAL_ORDER_ASK_PRICE){
            pager_special_order.setCurrentItem(0);
            if(adapter.getItem(0) != null){
                ((FragmentOrderSpecialItem)adapter.getItem(0)).refreshAdapter();
            }
            // Reset so the next resume does not jump or refresh again.
            QuarizaApplication.IS_SPECIAL_ORDER_ASK_PRICE = false;
        }
        if(QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_WAIT){
            pager_special_order.setCurrentItem(1);
            if(adapter.getItem(0) != null){
                ((FragmentOrderSpecialItem)adapter.getItem(0)).refreshAdapter();
            }
            if(adapter.getItem(1) != null){
                ((FragmentOrderSpecialItem)adapter.getItem(1)).refreshAdapter();
            }
            QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_WAIT = false;
        }

        if(QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_ING){
            pager_special_order.setCurrentItem(2);
            if(adapter.getItem(2) != null){
                ((FragmentOrderSpecialItem)adapter.getItem(2)).refreshAdapter();
            }

            if(adapter.getItem(1) != null){
                ((FragmentOrderSpecialItem)adapter.getItem(1)).refreshAdapter();
            }
            QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_ING = false;
        }

        if(QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_ED){
            pager_special_order.setCurrentItem(3);
            if(adapter.getItem(2) != null){
                ((FragmentOrderSpecialItem)adapter.getItem(2)).refreshAdapter();
            }
            if(adapter.getItem(3) != null){
                ((FragmentOrderSpecialItem)adapter.getItem(3)).refreshAdapter();
            }
            QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_ED = false;
        }
    }

    /**
     * Colours the selected label orange and the other three black, and shows only the matching
     * cursor; a current outside 0 to 3 leaves the header unchanged.
     */
    private void changeState() {
        switch (current) {
            case 0:
                tv_non_deal.setTextColor(getResources().getColor(R.color.orange_ff6831));
                tv_wait_deal.setTextColor(getResources().getColor(R.color.black_111111));
                tv_ing.setTextColor(getResources().getColor(R.color.black_111111));
                tv_finish.setTextColor(getResources().getColor(R.color.black_111111));
                cursor_0.setVisibility(View.VISIBLE);
                cursor_1.setVisibility(View.GONE);
                cursor_2.setVisibility(View.GONE);
                cursor_3.setVisibility(View.GONE);
                break;
            case 1:
                tv_wait_deal.setTextColor(getResources().getColor(R.color.orange_ff6831));
                tv_non_deal.setTextColor(getResources().getColor(R.color.black_111111));
                tv_ing.setTextColor(getResources().getColor(R.color.black_111111));
                tv_finish.setTextColor(getResources().getColor(R.color.black_111111));
                cursor_1.setVisibility(View.VISIBLE);
                cursor_0.setVisibility(View.GONE);
                cursor_2.setVisibility(View.GONE);
                cursor_3.setVisibility(View.GONE);
                break;
            case 2:
                tv_ing.setTextColor(getResources().getColor(R.color.orange_ff6831));
                tv_wait_deal.setTextColor(getResources().getColor(R.color.black_111111));
                tv_non_deal.setTextColor(getResources().getColor(R.color.black_111111));
                tv_finish.setTextColor(getResources().getColor(R.color.black_111111));
                cursor_2.setVisibility(View.VISIBLE);
                cursor_1.setVisibility(View.GONE);
                cursor_0.setVisibility(View.GONE);
                cursor_3.setVisibility(View.GONE);
                break;
            case 3:
                tv_finish.setTextColor(getResources().getColor(R.color.orange_ff6831));
                tv_wait_deal.setTextColor(getResources().getColor(R.color.black_111111));
                tv_ing.setTextColor(getResources().getColor(R.color.black_111111));
                tv_non_deal.setTextColor(getResources().getColor(R.color.black_111111));
                cursor_3.setVisibility(View.VISIBLE);
                cursor_1.setVisibility(View.GONE);
                cursor_2.setVisibility(View.GONE);
                cursor_0.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    protected int setLayoutView(){
        return R.layout.activity_order;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_0:
                current = 0;
                break;
            case R.id.view_1:
                current = 1;
                break;
            case R.id.view_2:
                current = 2;
                break;
            case R.id.view_3:
                current = 3;
                break;
        }
        // changeState is also called directly, because onPageSelected does not fire when the
        // clicked tab is already the current page.
        pager_special_order.setCurrentItem(current, false);
        changeState();
    }
}
