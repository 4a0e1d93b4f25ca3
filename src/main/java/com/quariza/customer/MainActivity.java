/*
 * Hosts the main customer screen as five pager pages with bottom tabs. Pages 0 to 2 are chosen by
 * the stored car/ship mode, and pages 3 and 4 are always safe and personal. Besides role and
 * update callbacks, it listens on EventBus for an order-refresh string and checks application
 * flags in onResume; both lead to the order page at index 2. changeMode swaps the first three
 * pages in place and relabels only the first tab.
 */
package com.quariza.customer;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quariza.customer.activity.BaseActivity;
import com.quariza.customer.adapter.FragmentAdapter;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.callback.ChangeRoleCallBack;
import com.quariza.customer.fragment.FragmentCar;
import com.quariza.customer.fragment.FragmentEmptyCarMain;
import com.quariza.customer.fragment.FragmentEmptyShip;
import com.quariza.customer.fragment.FragmentOrderShip;
import com.quariza.customer.fragment.FragmentPersonal;
import com.quariza.customer.fragment.FragmentSafe;
import com.quariza.customer.fragment.FragmentSendDeliveryCar;
import com.quariza.customer.fragment.FragmentSendDeliveryShip;
import com.quariza.customer.manager.AutoUpdateManager;
import com.quariza.customer.manager.ChangeRoleManager;
import com.quariza.customer.manager.MyActivityManager;
import com.quariza.customer.manager.UpdateManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.util.ConfigManager;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 切换页卡
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AutoUpdateManager.AutoUpdateCallBack, ChangeRoleCallBack {
    private RadioGroup main_radio;
    private RadioButton tab_find_trans, tab_send, tab_order, tab_personal, tab_safe;
    private FragmentPersonal fragmentPersonal;
    /**
     * Car-mode order page: set in initViews only when starting in car mode, otherwise first set by
     * changeMode.
     */
    private FragmentCar fragmentOrderCar;
    private FragmentSafe fragmentSafeList;
    private FragmentAdapter fragmentAdapter;
    /**
     * Ship-mode order page: set in initViews only when starting in ship mode, otherwise first set
     * by changeMode.
     */
    private FragmentOrderShip fragmentOrderShip;
    private ViewPager viewPager;
    /**
     * Holds exactly five pages whose index order is what turnToItem and onClick depend on.
     */
    private List<Fragment> list;
    /**
     * Time of the last back press that showed the exit hint; the initial 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;
    private static final int WRITE_EXTERNAL_STORAGE = 1;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_main_tabs;
    }

    private void update() {
        try {
            UpdateManager updateManager = new UpdateManager(this);
            updateManager.checkUpdateInfo();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the stored mode first, so ConfigManager.isCar and the first tab's label describe the
     * new mode. With newFragment 0, which changeRole sends when the mode was car, slots 0 to 2 get
     * the ship pages; otherwise they get the car pages. Each remove/add pair keeps five entries in
     * the same order.
     */
    public void changeMode(int newFragment) {
        SettingUtil.setIsCar(!SettingUtil.getIsCar());
        ConfigManager.isCar = SettingUtil.getIsCar();
        tab_find_trans.setText(ConfigManager.isCar ? "找车" : "找船");
        if (newFragment == 0) {
            list.remove(0); list.add(0, FragmentEmptyShip.getInstance());
            list.remove(1); list.add(1, FragmentSendDeliveryShip.getInstance());
            list.remove(2); fragmentOrderShip = FragmentOrderShip.getInstance(); list.add(2, fragmentOrderShip);
        } else {
            list.remove(0); list.add(0, FragmentEmptyCarMain.getInstance());
            list.remove(1); list.add(1, FragmentSendDeliveryCar.getInstance());
            list.remove(2); fragmentOrderCar = FragmentCar.getInstance(); list.add(2, fragmentOrderCar);
        }
        // Pages 3 and 4 are not replaced, only told to change mode.
        fragmentSafeList.changeMode();
        fragmentAdapter.setFragmentList(list);
        fragmentPersonal.changeMode();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    update();
                } else {
                    Utils.showToast("不允许该权限，本app将不能在线更新！");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // Registration makes EventBus deliver onEventMainThread calls; onDestroy undoes this and
        // the two callback registrations below.
        EventBus.getDefault().register(this);
        AutoUpdateManager.getInstance().addAutoUpdateCallBack(this);
        ChangeRoleManager.getInstance().addChangeRoleCallBack(this);
        // The server list is requested only when both the stored list and the CDN server are
        // empty.
        if (TextUtils.isEmpty(SettingUtil.getServerList()) && TextUtils.isEmpty(SettingUtil.getCdnServer())){
            ProtocolHelp.getInstance(this).getServerList();
        }
        ConfigManager.isCar = SettingUtil.getIsCar();
        viewPager = ((ViewPager) findViewById(R.id.pager_index));
        // Only the order page for the starting mode is created; the other stays null until
        // changeMode makes it.
        if (ConfigManager.isCar) {
            fragmentOrderCar = FragmentCar.getInstance();
        } else {
            fragmentOrderShip = FragmentOrderShip.getInstance();
        }
        fragmentSafeList = FragmentSafe.getInstance();
        fragmentPersonal = FragmentPersonal.getInstance();
        list = new ArrayList<>();
        // Pages go in at indices 0 to 4 in the order the tabs expect: find, send, order, safe,
        // personal.
        list.add(ConfigManager.isCar ? FragmentEmptyCarMain.getInstance() : FragmentEmptyShip.getInstance());
        list.add(ConfigManager.isCar ? FragmentSendDeliveryCar.getInstance() : FragmentSendDeliveryShip.getInstance());
        list.add(ConfigManager.isCar ? fragmentOrderCar : fragmentOrderShip);
        list.add(fragmentSafeList);
        list.add(fragmentPersonal);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(fragmentAdapter);
        main_radio = (RadioGroup) findViewById(R.id.main_radio);
        tab_find_trans = (RadioButton) findViewById(R.id.tab_find_trans);
        tab_send = (RadioButton) findViewById(R.id.tab_send);
        tab_order = (RadioButton) findViewById(R.id.tab_order);
        tab_safe = (RadioButton) findViewById(R.id.tab_safe);
        tab_personal = (RadioButton) findViewById(R.id.tab_personal);
        //默认
        main_radio.check(R.id.tab_find_trans);
        // The first tab's label is the only text that depends on the mode.
        tab_find_trans.setText(ConfigManager.isCar ? "找车" : "找船");

        tab_find_trans.setOnClickListener(this);
        tab_order.setOnClickListener(this);
        tab_safe.setOnClickListener(this);
        tab_send.setOnClickListener(this);
        tab_personal.setOnClickListener(this);

        // Runs the update check at once if write access is granted, otherwise after the permission
        // result.
        checkPermission();
    }

    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE);
        } else {
            update();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either flag jumps to the order page, and turnToItem refreshes it; if both are set, the
        // jump runs twice.
        if (QuarizaApplication.IS_SPECIAL_ORDER_ASK_PRICE) {
            turnToItem(2);
        }
        if (QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_WAIT) {
            turnToItem(2);
        }
        // Used once and reset, so each setting of the flag causes a single refresh.
        if (QuarizaApplication.IS_REFRESH) {
            logoutRefresh();
            QuarizaApplication.IS_REFRESH = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ChangeRoleManager.getInstance().unRegisterChangeRoleCallBack(this);
        AutoUpdateManager.getInstance().unRegisterAutoUpdateCallBack(this);
    }

    /**
     * EventBus calls this on the main thread for String events on the default bus. Only
     * ORDER_REFESH is acted on: it sets IS_ORDER_ASK_PRICE and then jumps to the order page.
     */
    public void onEventMainThread(String messageFlag) {
        if (messageFlag.equals(Constants.ORDER_REFESH)) {
            QuarizaApplication.IS_ORDER_ASK_PRICE = true;
            turnToItem(2);
        }
    }

    /**
     * 登录退出刷新
     */
    private void logoutRefresh() {
        // The order field for the current mode is set, because initViews or changeMode created it
        // when that mode was entered.
        if (ConfigManager.isCar) {
            fragmentOrderCar.refreshAll();
        } else {
            fragmentOrderShip.refreshAll();
        }
        fragmentPersonal.refresh();
    }

    /**
     * Moves the pager without animation and checks the matching tab so programmatic jumps keep the
     * RadioGroup in step.
     */
    public void turnToItem(int index) {
        viewPager.setCurrentItem(index, false);
        switch (index) {
            case 0:
                main_radio.check(R.id.tab_find_trans);
                break;
            case 1:
                main_radio.check(R.id.tab_send);
                break;
            case 2:
                // Page 2 refreshes the order page that matches the mode: a full refresh for car,
                // the first index for ship.
                if (ConfigManager.isCar) {
                    fragmentOrderCar.refresh();
                } else {
                    fragmentOrderShip.refreshIndex(0);
                }
                main_radio.check(R.id.tab_order);
                break;
            case 3:
                main_radio.check(R.id.tab_safe);
                break;
            case 4:
                main_radio.check(R.id.tab_personal);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // tab_find_trans needs no login. Other tabs call turnLogin, then turnAuth only if that
        // returned false; if either returns true, tab_find_trans is checked and the pager is left
        // where it is.
        switch (v.getId()) {
            case R.id.tab_find_trans:
                viewPager.setCurrentItem(0, false);
                // The cast is valid because car mode puts FragmentEmptyCarMain in slot 0.
                if (SettingUtil.getIsCar()) {
                    ((FragmentEmptyCarMain) fragmentAdapter.getItem(0)).refresh();
                }
                break;
            case R.id.tab_send:
                if (Constants.turnLogin(this) || Constants.turnAuth(this)) {
                    main_radio.check(R.id.tab_find_trans);
                } else {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case R.id.tab_order:
                if (Constants.turnLogin(this) || Constants.turnAuth(this)) {
                    main_radio.check(R.id.tab_find_trans);
                } else {
                    viewPager.setCurrentItem(2, false);
                }
                break;
            case R.id.tab_safe:
                if (Constants.turnLogin(this) || Constants.turnAuth(this)) {
                    main_radio.check(R.id.tab_find_trans);
                } else {
                    viewPager.setCurrentItem(3, false);
                }
                break;
            case R.id.tab_personal:
                if (Constants.turnLogin(this) || Constants.turnAuth(this)) {
                    main_radio.check(R.id.tab_find_trans);
                } else {
                    viewPager.setCurrentItem(4, false);
                }
                break;
        }
    }

    /**
     * 双击退出程序(2s)
     */
    public void exit() {
        // Example: presses at t and t+1800 differ by 1800, which is not over 2000, so everything
        // finishes and the process exits; a gap of 2500 only shows the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Utils.showToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            MyActivityManager.getInstance().finishAllActivity();
            this.finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to exit() and is not passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void autoUpdate() {
        // An update callback returns to page 0 with its tab checked.
        turnToItem(0);
    }

    @Override
    public void changeRole() {
        // Passes 0 when the mode is car before the flip, so the ship pages load for the new mode.
        changeMode(SettingUtil.getIsCar() ? 0 : 1);
    }
}
