/*
 * Home screen fragment that shows a looping banner and a send-delivery button. initViews binds the
 * views from root, wires both listeners and calls getBanner. getBanner fills the banner at once
 * from the cached JSON in SettingUtil, or with one blank Banner when nothing is cached, and then
 * asks the server for the current list. A successful reply overwrites both the cache and the
 * banner, so the next start shows the latest list without waiting. Tapping the send button routes
 * the user by the stored login and auth state.
 */
package com.quariza.customer.fragment;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quariza.customer.R;
import com.quariza.customer.activity.ActivityAuthPersonal;
import com.quariza.customer.activity.ActivityLogin;
import com.quariza.customer.activity.ActivitySendChooseAddress;
import com.quariza.customer.bean.Banner;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.JsonUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.looperview.AdLoopView;
import com.quariza.customer.view.looperview.BaseLoopAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:主页
 */
public class FragmentHome extends BaseFragment implements BaseLoopAdapter.OnItemClickListener, View.OnClickListener {

    private TitleBar title_bar;
    private ImageView img_send_delivery;
    private AdLoopView adLoopView;

    /**
     * Creates a plain instance with no arguments; all setup happens in initViews.
     */
    public static FragmentHome getInstance() {
        FragmentHome fragmentHome = new FragmentHome();
        return fragmentHome;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        title_bar = (TitleBar) root.findViewById(R.id.title_bar);
        img_send_delivery = (ImageView) root.findViewById(R.id.img_send_delivery);
        adLoopView = (AdLoopView) root.findViewById(R.id.adloop_adloopview);
        adLoopView.setOnItemClickListener(this);
        img_send_delivery.setOnClickListener(this);
        // Must follow the findViewById calls, since getBanner fills adLoopView immediately.
        getBanner();
    }

    /**
     * @Description: 请求网络前先从本地缓存获取图片资源
     */
    private void getBanner() {
        if (!TextUtils.isEmpty(SettingUtil.getBannerData())) {
            initRotateView(JsonUtils.getBannerList(SettingUtil.getBannerData()));
        } else {
            // With no cache, the loop view gets a list holding one blank Banner, so it has an item
            // to show while the request runs.
            List<Banner> data = new ArrayList<>();
            Banner banner = new Banner();
            data.add(banner);
            initRotateView(data);
        }
        Map<String, String> param = new HashMap<>();
        param.put("mode", "1");
        // The request sends mode=1. A failure is ignored, which leaves the cached or blank banner
        // in place.
        ProtocolHelp.getInstance(getActivity()).protocolHelp(param, Protocol.GET_BANNER_LIST, Banner.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
            }

            @Override
            public void success(Object object) {
                ResultMapList<Banner> resultMapList = (ResultMapList<Banner>) object;
                List<Banner> datas = resultMapList.getData();
                // The list is saved as JSON before it is displayed, so getBanner can show it on
                // the next start even if that start's request fails.
                SettingUtil.setBannerData(JsonUtils.ObjectToJson(datas));
                initRotateView(datas);
            }
        }, true);
    }

    /**
     * A null list keeps whatever the loop view already holds, but the scroll duration and interval
     * are set on every call either way.
     */
    private void initRotateView(List<Banner> loopData) {
        if (loopData != null)
            adLoopView.refreshData(loopData);
        adLoopView.setScrollDuration(1500);
        adLoopView.setInterval(2500);
    }

    @Override
    public void onItemClick(PagerAdapter parent, View view, int position, int realPosition) {
        // Reads the loop view's current data, so a tap indexes whichever list (cached, blank or
        // fetched) was last passed to refreshData; for example, des "Sale" at position 2 shows the
        // toast "Sale2".
        List<Banner> loopData = adLoopView.getLoopData();
        String des = loopData.get(position).getDes();
        Utils.showToast(des + position);
    }

    @Override
    public void onClick(View v) {
        // Login is checked before auth: a logged-out user goes to login even if auth is set, and
        // only a logged-in, authed user reaches address selection.
        switch (v.getId()) {
            case R.id.img_send_delivery:
                if (!SettingUtil.getIsLogin()) {
                    startActivity(new Intent(getActivity(), ActivityLogin.class));
                } else {
                    if (!SettingUtil.getUserAuth()) {
                        startActivity(new Intent(getActivity(), ActivityAuthPersonal.class));
                    } else {
                        startActivity(new Intent(getActivity(), ActivitySendChooseAddress.class));
                    }
                }
                break;
        }
    }

}
