/*
 * Shows a fixed list of four SafeTypeBean entries in a single-column RecyclerView; the entries are
 * built locally, not fetched. Tapping an entry opens ActivitySafeAdd with that bean passed as a
 * serializable extra, and the title bar's right button opens ActivitySafeList. The order of
 * entries depends on ConfigManager.isCar, and changeMode rebuilds the list when that flag changes.
 */
package com.quariza.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.quariza.customer.R;
import com.quariza.customer.activity.ActivitySafeAdd;
import com.quariza.customer.activity.ActivitySafeList;
import com.quariza.customer.adapter.SafeTypeAdpter;
import com.quariza.customer.bean.SafeTypeBean;
import com.quariza.customer.util.ConfigManager;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentSafe extends BaseFragment implements View.OnClickListener {

    private TitleBar title_bar;
    private WrapRecyclerView recycle_safe;
    private SafeTypeAdpter safeTypeAdpter;

    /**
     * Plain factory that takes no arguments and sets no state.
     */
    public static FragmentSafe getInstance() {
        FragmentSafe fragmentHome = new FragmentSafe();
        return fragmentHome;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_safe_list;
    }

    @Override
    protected void initViews() {
        title_bar = (TitleBar) root.findViewById(R.id.title_bar);
        // The title bar's right button reports back through onClick, which handles only that id.
        title_bar.setTitleBarRightClickListener(this);
        safeTypeAdpter = new SafeTypeAdpter(getActivity());
        // Items are set before the adapter is attached, so the first layout already has data.
        safeTypeAdpter.setItemLists(initData());
        recycle_safe = (WrapRecyclerView) root.findViewById(R.id.recycle_safe);
        // A grid with a span count of 1 lays the items out as one column.
        recycle_safe.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recycle_safe.setAdapter(safeTypeAdpter);
        safeTypeAdpter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ActivitySafeAdd.class);
                Bundle bundle = new Bundle();
                // The bean at the tapped position goes under PASS_SAFE_TYPE; the cast needs
                // SafeTypeBean to implement Serializable or it fails at runtime.
                bundle.putSerializable(Constants.PASS_SAFE_TYPE, (Serializable) safeTypeAdpter.getItemLists().get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(int position) {
                // Long presses do nothing here and return false.
                return false;
            }
        });
    }

    /**
     * Builds four new beans on every call from a code string, a decimal string, a name and
     * description from string resources, two mipmap icons and a color.
     */
    private List<SafeTypeBean> initData() {
        List<SafeTypeBean> safeTypeBeanList = new ArrayList<>();
        SafeTypeBean safeTypeBean = new SafeTypeBean("1", "0.15",
                getResources().getString(R.string.safe_name_3), getResources().getString(R.string.description1),
                R.mipmap.icon_yellow_line, R.mipmap.icon_remind_yellow, getResources().getColor(R.color.tvColor_b968));
        SafeTypeBean safeTypeBean1 = new SafeTypeBean("2", "0.2",
                getResources().getString(R.string.safe_name_4), getResources().getString(R.string.description1),
                R.mipmap.icon_green_line, R.mipmap.icon_remind_green, getResources().getColor(R.color.tvColor_b7b2));
        SafeTypeBean safeTypeBean2 = new SafeTypeBean("5", "0.3",
                getResources().getString(R.string.safe_name_1), getResources().getString(R.string.description2),
                R.mipmap.icon_blue_line, R.mipmap.icon_remind_blue, getResources().getColor(R.color.tvColor_9ab9));
        SafeTypeBean safeTypeBean3 = new SafeTypeBean("3", "0.5",
                getResources().getString(R.string.safe_name_2), getResources().getString(R.string.description3),
                R.mipmap.icon_pink_line, R.mipmap.icon_remind_pink, getResources().getColor(R.color.tvColor_5ca3));
        // Car mode lists codes 1, 2, 5, 3; the other mode puts 5 and 3 first, giving 5, 3, 1, 2.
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

    /**
     * 切换模式
     */
    public void changeMode() {
        // Replaces the adapter's items with a freshly ordered list; safeTypeAdpter is null until
        // initViews has run.
        safeTypeAdpter.setItemLists(initData());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right:
                Intent intent = new Intent(getActivity(), ActivitySafeList.class);
                startActivity(intent);
                break;
        }
    }
}
