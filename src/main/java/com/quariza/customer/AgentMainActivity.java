/*
 * Hosts the agent main screen: a ViewPager of five fragments driven by a bottom RadioGroup, where
 * the first three pages and their tab labels depend on the stored car/ship mode. initViews copies
 * the mode from SettingUtil into ConfigManager.isCar and builds the page list in a fixed order
 * (three mode pages, then safe, then personal) for FragmentAdapter. turnToItem and onClick rely on
 * that index order. Role-change callbacks flip the mode and swap pages 0 to 2 in place, while
 * update callbacks return to page 0.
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
import com.quariza.customer.fragment.FragmentEmptyCarMain;
import com.quariza.customer.fragment.FragmentEmptyShip;
import com.quariza.customer.fragment.FragmentFindDeliveryMain;
import com.quariza.customer.fragment.FragmentHomeAgent;
import com.quariza.customer.fragment.FragmentOrderShip;
import com.quariza.customer.fragment.FragmentPersonal;
import com.quariza.customer.fragment.FragmentSafe;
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

public class AgentMainActivity extends BaseActivity implements View.OnClickListener, AutoUpdateManager.AutoUpdateCallBack, ChangeRoleCallBack {
    private RadioGroup main_radio;
    private RadioButton rb_1, rb_2, tab_safe, rb_3, tab_personal;
    private FragmentPersonal fragmentPersonal;
    private FragmentSafe fragmentSafeList;
    private FragmentAdapter fragmentAdapter;
    private FragmentOrderShip fragmentOrderShip;
    private FragmentFindDeliveryMain fragmentFindDeliveryMain;
    private ViewPager viewPager;
    /**
     * Backing list for the adapter, with five entries after initViews; changeMode replaces only
     * indices 0 to 2, so safe and personal stay at 3 and 4.
     */
    private List<Fragment> list;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 puts the first press
     * outside the 2000 ms window.
     */
    private long exitTime = 0;
    /**
     * Request code for the storage permission request, matched again in
     * onRequestPermissionsResult.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 1;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_main_tabs_agent;
    }

    /**
     * If the checked NameNotFoundException is thrown, it is only printed and no update check runs.
     */
    private void update() {
        try {
            UpdateManager updateManager = new UpdateManager(this);
            updateManager.checkUpdateInfo();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the stored mode and copies it into ConfigManager.isCar before the tabs are relabelled,
     * so the labels follow the new mode. newFragment picks the page set: changeRole passes 0 when
     * the mode was car, so isCar goes from true to false and slots 0 to 2 receive the ship
     * fragments. Each slot is removed and then re-added at the same index, which keeps the list at
     * five entries.
     */
    public void changeMode(int newFragment) {
        SettingUtil.setIsCar(!SettingUtil.getIsCar());
        ConfigManager.isCar = SettingUtil.getIsCar();
        rb_1.setText(ConfigManager.isCar ? "发货" : "找船");
        rb_2.setText(ConfigManager.isCar ? "找车" : "发货");
        rb_3.setText(ConfigManager.isCar ? "找货" : "订单");
        if (newFragment == 0) {
            list.remove(0); list.add(0, FragmentEmptyShip.getInstance());
            list.remove(1); list.add(1, FragmentSendDeliveryShip.getInstance());
            // The order page is kept in a field so that logoutRefresh and turnToItem can reach it
            // while in ship mode.
            list.remove(2); fragmentOrderShip = FragmentOrderShip.getInstance(); list.add(2, fragmentOrderShip);
        } else {
            list.remove(0); list.add(0, FragmentHomeAgent.getInstance());
            list.remove(1); list.add(1, FragmentEmptyCarMain.getInstance());
            list.remove(2); fragmentFindDeliveryMain = FragmentFindDeliveryMain.getInstance(); list.add(2, fragmentFindDeliveryMain);
        }
        // Safe and personal are not replaced. They are only told to change mode, with the adapter
        // getting the updated list between the two calls.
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
        // These callbacks are removed again in onDestroy.
        AutoUpdateManager.getInstance().addAutoUpdateCallBack(this);
        ChangeRoleManager.getInstance().addChangeRoleCallBack(this);
        // The server list is fetched only when neither a stored server list nor a CDN server is
        // present.
        if (TextUtils.isEmpty(SettingUtil.getServerList()) && TextUtils.isEmpty(SettingUtil.getCdnServer())){
            ProtocolHelp.getInstance(this).getServerList();
        }
        ConfigManager.isCar = SettingUtil.getIsCar();
        viewPager = ((ViewPager) findViewById(R.id.pager_index));
        // Only the order page for the current mode is created here; the other field stays null
        // until changeMode sets it.
        if (ConfigManager.isCar) {
            fragmentFindDeliveryMain = FragmentFindDeliveryMain.getInstance();
        } else {
            fragmentOrderShip = FragmentOrderShip.getInstance();
        }
        fragmentSafeList = FragmentSafe.getInstance();
        fragmentPersonal = FragmentPersonal.getInstance();
        list = new ArrayList<>();
        // This order fixes the indices that turnToItem and onClick use: 0 to 2 for the mode pages,
        // 3 for safe, 4 for personal.
        list.add(ConfigManager.isCar ? FragmentHomeAgent.getInstance() : FragmentEmptyShip.getInstance());
        list.add(ConfigManager.isCar ? FragmentEmptyCarMain.getInstance() : FragmentSendDeliveryShip.getInstance());
        list.add(ConfigManager.isCar ? fragmentFindDeliveryMain : fragmentOrderShip);
        list.add(fragmentSafeList);
        list.add(fragmentPersonal);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(fragmentAdapter);
        main_radio = (RadioGroup) findViewById(R.id.main_radio);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        tab_safe = (RadioButton) findViewById(R.id.tab_safe);
        tab_personal = (RadioButton) findViewById(R.id.tab_personal);
        //默认
        main_radio.check(R.id.rb_1);
        rb_1.setText(ConfigManager.isCar ? "发货" : "找船");
        rb_2.setText(ConfigManager.isCar ? "找车" : "发货");
        rb_3.setText(ConfigManager.isCar ? "找货" : "订单");

        rb_1.setOnClickListener(this);
        rb_2.setOnClickListener(this);
        tab_safe.setOnClickListener(this);
        rb_3.setOnClickListener(this);
        tab_personal.setOnClickListener(this);
        // Starts the update check now if write access is already granted, otherwise leaves it to
        // onRequestPermissionsResult.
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
        // The application-wide flag is used once and reset, so each setting of it causes one
        // refresh.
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
     * 登录退出刷新
     */
    private void logoutRefresh() {
        // In ship mode, fragmentOrderShip was set by initViews or changeMode; car mode has no
        // order refresh in this screen.
        if (!ConfigManager.isCar) {
            fragmentOrderShip.refreshAll();
        }
        fragmentPersonal.refresh();
    }

    /**
     * Moves the pager without animation and then checks the matching tab, so programmatic jumps
     * keep the RadioGroup in step. Indices outside 0 to 4 check no tab.
     */
    public void turnToItem(int index) {
        viewPager.setCurrentItem(index, false);
        switch (index) {
            case 0:
                main_radio.check(R.id.rb_1);
                break;
            case 1:
                main_radio.check(R.id.rb_2);
                break;
            case 2:
                if (!ConfigManager.isCar) {
                    // In ship mode, every jump to page 2 resets the order page to its first index.
                    fragmentOrderShip.refreshIndex(0);
                }
                main_radio.check(R.id.rb_3);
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
        switch (v.getId()) {
            case R.id.tab_safe:
                if (Constants.turnLogin(this) || Constants.turnAuth(this)) {
                    main_radio.check(R.id.rb_1);
                } else {
                    viewPager.setCurrentItem(3, false);
                }
                break;
            case R.id.tab_personal:
                if (Constants.turnLogin(this) || Constants.turnAuth(this)) {
                    main_radio.check(R.id.rb_1);
                } else {
                    viewPager.setCurrentItem(4, false);
                }
                break;
            case R.id.rb_1:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_2:
                if (Constants.turnLogin(this) || Constants.turnAuth(this)) {
                    main_radio.check(R.id.rb_1);
                } else {
                    viewPager.setCurrentItem(1, false);
                    // The cast holds because slot 1 is FragmentEmptyCarMain in car mode, and
                    // reading the stored mode keeps this check in step with changeMode.
                    if (SettingUtil.getIsCar()) {
                        ((FragmentEmptyCarMain) fragmentAdapter.getItem(1)).refresh();
                    }
                }
                break;
            case R.id.rb_3:
                if (Constants.turnLogin(this) || Constants.turnAuth(this)) {
                    main_radio.check(R.id.rb_1);
                } else {
                    viewPager.setCurrentItem(2, false);
                    // Same rule as above: in car mode, slot 2 holds FragmentFindDeliveryMain.
                    if (SettingUtil.getIsCar()) {
                        ((FragmentFindDeliveryMain) fragmentAdapter.getItem(2)).refresh();
                    }
                }
                break;
        }
    }

    /**
     * 双击退出程序(2s)
     */
    public void exit() {
        // Example: a press at time t stores t; a second press at t+1500 gives 1500, which is not
        // over 2000, so all activities finish and the process exits. A gap over 2000 only restarts
        // the window.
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
        // An update callback returns the user to the first page with its tab checked.
        turnToItem(0);
    }

    @Override
    public void changeRole() {
        // Passes 0 when the mode is car before the flip, so changeMode loads the ship pages for
        // the new mode.
        changeMode(SettingUtil.getIsCar() ? 0 : 1);
    }
}
