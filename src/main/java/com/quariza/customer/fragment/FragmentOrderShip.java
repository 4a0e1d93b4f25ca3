/*
 * Shows three order tabs, each a FragmentOrderShipItem built with type "1" to "3", in a ViewPager,
 * keeping header labels and cursors in step with the selected page through current and
 * changeState. onResume turns two static QuarizaApplication flags into a page switch plus a reload
 * of every page. AutoUpdateManager reaches refreshAll through autoUpdate between registration at
 * the end of initViews and onDestroy.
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
import com.quariza.customer.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrderShip extends BaseFragment implements View.OnClickListener,
		AutoUpdateManager.AutoUpdateCallBack {
	private TextView tv_non_deal, tv_ing, tv_finish;
	/**
	 * Cursor names are offset by one from page indexes: cursor_1 marks page 0 and cursor_3 marks
	 * page 2.
	 */
	private View cursor_1, cursor_2, cursor_3, view_0, view_1, view_2;
	private ViewPager pager_order;
	private int current = 0;
	private List<Fragment> orderList;
	private FragmentAdapter adapter;
	private TitleBar title_bar;

	public static FragmentOrderShip getInstance() {
		FragmentOrderShip fragmentHome = new FragmentOrderShip();
		return fragmentHome;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Needs initViews to have set pager_order first. Each flag is cleared after use; if both
		// are set, both blocks run and the pager ends on page 2 after two full reloads.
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

	/**
	 * Jumps without animation and reloads only that page; index must be 0, 1 or 2, the pages added
	 * in initViews.
	 */
	public void refreshIndex(int index) {
		pager_order.setCurrentItem(index, false);
		((FragmentOrderShipItem) adapter.getItem(index)).refreshAdapter();
	}

	/**
	 * Only a missing adapter is skipped; each of the three items is cast and refreshed directly,
	 * and an item without its refresh frame ignores the call.
	 */
	public void refreshAll() {
		if (adapter != null) {
			((FragmentOrderShipItem) adapter.getItem(0)).refreshAdapter();
			((FragmentOrderShipItem) adapter.getItem(1)).refreshAdapter();
			((FragmentOrderShipItem) adapter.getItem(2)).refreshAdapter();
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
		orderList = new ArrayList<Fragment>();
		orderList.add(FragmentOrderShipItem.getInstance("1"));
		orderList.add(FragmentOrderShipItem.getInstance("2"));
		orderList.add(FragmentOrderShipItem.getInstance("3"));
		title_bar = (TitleBar) root.findViewById(R.id.title_bar);
		title_bar.setVisibility(View.VISIBLE);

		pager_order = (ViewPager) root.findViewById(R.id.pager_order);
		adapter = new FragmentAdapter(getChildFragmentManager(), orderList);
		pager_order.setAdapter(adapter);
		pager_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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
		// Registered after adapter is assigned, so a callback arriving right away reaches
		// refreshAll with the adapter in place.
		AutoUpdateManager.getInstance().setAutoUpdateCallBack(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AutoUpdateManager.getInstance().unRegCallBack();
	}

	/**
	 * An unknown id keeps the previous current; changeState is called directly so the header
	 * follows the jump.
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
		default:
			break;
		}
		pager_order.setCurrentItem(current, false);
		changeState();
	}

	/**
	 * Colors the label for current orange and the others black, and shows the one matching cursor;
	 * other values change nothing.
	 */
	private void changeState() {
		switch (current) {
		case 0:
			tv_non_deal.setTextColor(getResources()
					.getColor(R.color.orange_ff6831));
			tv_ing.setTextColor(getResources().getColor(R.color.black_111111));
			tv_finish.setTextColor(getResources()
					.getColor(R.color.black_111111));
			cursor_1.setVisibility(View.VISIBLE);
			cursor_2.setVisibility(View.GONE);
			cursor_3.setVisibility(View.GONE);
			break;
		case 1:
			tv_ing.setTextColor(getResources().getColor(R.color.orange_ff6831));
			tv_non_deal.setTextColor(getResources().getColor(
					R.color.black_111111));
			tv_finish.setTextColor(getResources()
					.getColor(R.color.black_111111));
			cursor_2.setVisibility(View.VISIBLE);
			cursor_1.setVisibility(View.GONE);
			cursor_3.setVisibility(View.GONE);
			break;
		case 2:
			tv_finish.setTextColor(getResources()
					.getColor(R.color.orange_ff6831));
			tv_ing.setTextColor(getResources().getColor(R.color.black_111111));
			tv_non_deal.setTextColor(getResources().getColor(
					R.color.black_111111));
			cursor_3.setVisibility(View.VISIBLE);
			cursor_2.setVisibility(View.GONE);
			cursor_1.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void autoUpdate() {
		refreshAll();
	}
}
