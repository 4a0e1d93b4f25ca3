/*
 * Hosts four order-status tabs, each a FragmentOrderSpecialItem built with status "1" to "4",
 * inside a ViewPager whose position is kept in current. Taps on the header views and pager swipes
 * both set current, then call changeState to recolor the labels and show one cursor. Other screens
 * request reloads through static QuarizaApplication flags, which onResume acts on and clears.
 * AutoUpdateManager can also request reloads through autoUpdate, from registration in initViews
 * until onDestroy.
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

public class FragmentOrderCarSepcial extends BaseFragment implements
		View.OnClickListener, AutoUpdateManager.AutoUpdateCallBack {
	private TextView tv_non_deal, tv_wait_deal, tv_ing, tv_finish;
	private View cursor_0, cursor_1, cursor_2, cursor_3, view_0, view_1, view_2,
			view_3;
	private ViewPager pager_order_special;
	/**
	 * Selected tab index, 0 to 3, shared by onClick, the page listener and changeState.
	 */
	private int current = 0;
	/**
	 * Page i here is tab i; onResume and refreshAll rely on that when they cast adapter items.
	 */
	private List<Fragment> orderList;
	private FragmentAdapter adapter;

	public static FragmentOrderCarSepcial getInstance() {
		FragmentOrderCarSepcial fragmentHome = new FragmentOrderCarSepcial();
		return fragmentHome;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips everything until initViews has created the pager.
		if (pager_order_special != null) {
			// Each flag is reset after use, so a request is handled once. The blocks do not
			// exclude each other: if IS_SPECIAL_ORDER_ASK_PRICE and IS_ORDER_SPECIAL_REFRESH_ED
			// are both set, pages 0, 2 and 3 are refreshed and the pager ends on page 3.
			if (QuarizaApplication.IS_SPECIAL_ORDER_ASK_PRICE) {
				pager_order_special.setCurrentItem(0);
				if (adapter.getItem(0) != null) {
					((FragmentOrderSpecialItem) adapter.getItem(0))
							.refreshAdapter();
				}
				QuarizaApplication.IS_SPECIAL_ORDER_ASK_PRICE = false;
			}
			// Each of the next three flags selects one page and reloads it with its neighbor: wait
			// shows 1 and reloads 0 and 1, ing shows 2 and reloads 1 and 2, ed shows 3 and reloads
			// 2 and 3.
			if (QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_WAIT) {
				pager_order_special.setCurrentItem(1);
				if (adapter.getItem(0) != null) {
					((FragmentOrderSpecialItem) adapter.getItem(0))
							.refreshAdapter();
				}
				if (adapter.getItem(1) != null) {
					((FragmentOrderSpecialItem) adapter.getItem(1))
							.refreshAdapter();
				}
				QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_WAIT = false;
			}
			if (QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_ING) {
				pager_order_special.setCurrentItem(2);
				if (adapter.getItem(2) != null) {
					((FragmentOrderSpecialItem) adapter.getItem(2))
							.refreshAdapter();
				}
				if (adapter.getItem(1) != null) {
					((FragmentOrderSpecialItem) adapter.getItem(1))
							.refreshAdapter();
				}
				QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_ING = false;
			}
			if (QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_ED) {
				pager_order_special.setCurrentItem(3);
				if (adapter.getItem(2) != null) {
					((FragmentOrderSpecialItem) adapter.getItem(2))
							.refreshAdapter();
				}
				if (adapter.getItem(3) != null) {
					((FragmentOrderSpecialItem) adapter.getItem(3))
							.refreshAdapter();
				}
				QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_ED = false;
			}
		}
	}

	/**
	 * Reloads all four pages; a page without its pull-to-refresh frame ignores the call, since
	 * refreshAdapter checks ptrFrame. Does nothing before initViews creates adapter.
	 */
	public void refreshAll() {
		if (adapter != null) {
			if (adapter.getItem(0) != null) {
				((FragmentOrderSpecialItem) adapter.getItem(0))
						.refreshAdapter();
			}
			if (adapter.getItem(1) != null) {
				((FragmentOrderSpecialItem) adapter.getItem(1))
						.refreshAdapter();
			}
			if (adapter.getItem(2) != null) {
				((FragmentOrderSpecialItem) adapter.getItem(2))
						.refreshAdapter();
			}
			if (adapter.getItem(3) != null) {
				((FragmentOrderSpecialItem) adapter.getItem(3))
						.refreshAdapter();
			}
		}
	}

	@Override
	protected int setLayout() {
		return R.layout.fragment_order_special;
	}

	@Override
	protected void initViews() {
		// Uses the Spec variant of the manager callback, which onDestroy undoes with
		// unRegCallBackSpec.
		AutoUpdateManager.getInstance().setAutoUpdateCallBackSpec(this);
		view_0 = root.findViewById(R.id.view_0);
		view_1 = root.findViewById(R.id.view_1);
		view_2 = root.findViewById(R.id.view_2);
		view_3 = root.findViewById(R.id.view_3);
		view_0.setOnClickListener(this);
		view_1.setOnClickListener(this);
		view_2.setOnClickListener(this);
		view_3.setOnClickListener(this);
		tv_non_deal = (TextView) root.findViewById(R.id.tv_non_deal);
		tv_wait_deal = (TextView) root.findViewById(R.id.tv_wait_deal);
		tv_ing = (TextView) root.findViewById(R.id.tv_ing);
		tv_finish = (TextView) root.findViewById(R.id.tv_finish);
		cursor_0 = root.findViewById(R.id.cursor_0);
		cursor_1 = root.findViewById(R.id.cursor_1);
		cursor_2 = root.findViewById(R.id.cursor_2);
		cursor_3 = root.findViewById(R.id.cursor_3);
		// Each string becomes that page's status request parameter, so list order must match
		// headers view_0 to view_3.
		orderList = new ArrayList<Fragment>();
		orderList.add(FragmentOrderSpecialItem.getInstance("1"));
		orderList.add(FragmentOrderSpecialItem.getInstance("2"));
		orderList.add(FragmentOrderSpecialItem.getInstance("3"));
		orderList.add(FragmentOrderSpecialItem.getInstance("4"));
		pager_order_special = (ViewPager) root
				.findViewById(R.id.pager_order_special);
		adapter = new FragmentAdapter(getChildFragmentManager(), orderList);
		pager_order_special.setAdapter(adapter);
		pager_order_special.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				current = position;
				changeState();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AutoUpdateManager.getInstance().unRegCallBackSpec();
	}

	/**
	 * Colors the label for current orange and the rest black, and shows only the cursor with the
	 * same index; values outside 0 to 3 change nothing.
	 */
	private void changeState() {
		switch (current) {
		case 0:
			tv_non_deal.setTextColor(getResources()
					.getColor(R.color.orange_ff6831));
			tv_wait_deal.setTextColor(getResources().getColor(
					R.color.black_111111));
			tv_ing.setTextColor(getResources().getColor(R.color.black_111111));
			tv_finish.setTextColor(getResources()
					.getColor(R.color.black_111111));
			cursor_0.setVisibility(View.VISIBLE);
			cursor_1.setVisibility(View.GONE);
			cursor_2.setVisibility(View.GONE);
			cursor_3.setVisibility(View.GONE);
			break;
		case 1:
			tv_wait_deal.setTextColor(getResources().getColor(
					R.color.orange_ff6831));
			tv_non_deal.setTextColor(getResources().getColor(
					R.color.black_111111));
			tv_ing.setTextColor(getResources().getColor(R.color.black_111111));
			tv_finish.setTextColor(getResources()
					.getColor(R.color.black_111111));
			cursor_1.setVisibility(View.VISIBLE);
			cursor_0.setVisibility(View.GONE);
			cursor_2.setVisibility(View.GONE);
			cursor_3.setVisibility(View.GONE);
			break;
		case 2:
			tv_ing.setTextColor(getResources().getColor(R.color.orange_ff6831));
			tv_wait_deal.setTextColor(getResources().getColor(
					R.color.black_111111));
			tv_non_deal.setTextColor(getResources().getColor(
					R.color.black_111111));
			tv_finish.setTextColor(getResources()
					.getColor(R.color.black_111111));
			cursor_2.setVisibility(View.VISIBLE);
			cursor_1.setVisibility(View.GONE);
			cursor_0.setVisibility(View.GONE);
			cursor_3.setVisibility(View.GONE);
			break;
		case 3:
			tv_finish.setTextColor(getResources()
					.getColor(R.color.orange_ff6831));
			tv_wait_deal.setTextColor(getResources().getColor(
					R.color.black_111111));
			tv_ing.setTextColor(getResources().getColor(R.color.black_111111));
			tv_non_deal.setTextColor(getResources().getColor(
					R.color.black_111111));
			cursor_3.setVisibility(View.VISIBLE);
			cursor_1.setVisibility(View.GONE);
			cursor_2.setVisibility(View.GONE);
			cursor_0.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * An unknown id keeps the previous current. changeState is called directly rather than left to
	 * the pager listener.
	 */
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
		case R.id.view_3:
			current = 3;
			break;
		default:
			break;
		}
		pager_order_special.setCurrentItem(current, false);
		changeState();
	}

	/**
	 * Reloads all four pages without changing the selected tab.
	 */
	@Override
	public void autoUpdate() {
		refreshAll();
	}
}
