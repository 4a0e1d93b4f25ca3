/*
 * Hosts the market-side main screen: a ViewPager with three fragments (send, order, personal),
 * driven by a RadioGroup of tabs. Startup registers for auto-update callbacks and fetches the
 * server list when none is cached. It then builds the pager and asks for storage permission,
 * running the update check at once if already granted or after the permission result. Tab clicks,
 * refresh(), turnToItem(), onResume() and the autoUpdate callback move the pager and the checked
 * tab together, relying on the fragment order fixed in initViews. Quitting needs a second back
 * press within two seconds.
 */
package com.quariza.customer;

import android.Manifest;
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
import com.quariza.customer.fragment.FragmentOrderMarket;
import com.quariza.customer.fragment.FragmentPersonalMarket;
import com.quariza.customer.fragment.FragmentSendDeliveryMarket;
import com.quariza.customer.manager.AutoUpdateManager;
import com.quariza.customer.manager.MyActivityManager;
import com.quariza.customer.manager.UpdateManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 货运管理主界面
 */
public class MainMarketActivity extends BaseActivity implements View.OnClickListener, AutoUpdateManager.AutoUpdateCallBack {

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult matches on it.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 1;

    private FragmentAdapter fragmentAdapter;
    private ViewPager viewPager;

    private List<Fragment> list;
    private FragmentSendDeliveryMarket fragmentSendDeliveryMarket;
    private FragmentOrderMarket fragmentOrderMarket;
    private FragmentPersonalMarket fragmentPersonalMarket;
    private RadioGroup main_radio;

    private RadioButton tab_send;
    private RadioButton tab_order;
    private RadioButton tab_personal;

    /**
     * Time of the last back press that showed the exit hint, in milliseconds; 0 means none yet, so
     * the first press always shows the hint.
     */
    private long exitTime = 0;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_main_tabs_market;
    }

    /**
     * Checks for a new version; if UpdateManager's constructor throws NameNotFoundException the
     * trace is printed and no check is made.
     */
    private void update() {
        UpdateManager updateManager;
        try {
            updateManager = new UpdateManager(this);
            updateManager.checkUpdateInfo();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is read; it belongs to WRITE_EXTERNAL_STORAGE, the first entry in
        // the array checkPermission requests. An empty result counts as denied and shows the
        // toast.
        if (requestCode == WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                update();
            else {
                Utils.showToast("不允许该权限，本app将不能在线更新！");
            }
        }
    }

    /**
     * Switches to the order tab (pager index 1) without animation and asks that fragment to
     * reload.
     */
    public void refresh() {
        main_radio.check(R.id.tab_order);
        viewPager.setCurrentItem(1, false);
        fragmentOrderMarket.refresh();
    }

    @Override
    protected void initViews() {
        AutoUpdateManager.getInstance().addAutoUpdateCallBack(this);

        // The server list is requested only when both the cached server list and the CDN server
        // are empty.
        if (TextUtils.isEmpty(SettingUtil.getServerList()) && TextUtils.isEmpty(SettingUtil.getCdnServer()))
            ProtocolHelp.getInstance(this).getServerList();

        viewPager = (ViewPager) findViewById(R.id.pager_index);

        fragmentSendDeliveryMarket = FragmentSendDeliveryMarket.getInstance();
        fragmentOrderMarket = FragmentOrderMarket.getInstance();
        fragmentPersonalMarket = FragmentPersonalMarket.getInstance();

        // The order here sets the pager indices: 0 send, 1 order, 2 personal; turnToItem, onClick,
        // refresh and onResume all assume it.
        list = new ArrayList<Fragment>();

        list.add(fragmentSendDeliveryMarket);
        list.add(fragmentOrderMarket);
        list.add(fragmentPersonalMarket);

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(fragmentAdapter);

        main_radio = (RadioGroup) findViewById(R.id.main_radio);
        tab_send = (RadioButton) findViewById(R.id.tab_send);
        tab_order = (RadioButton) findViewById(R.id.tab_order);
        tab_personal = (RadioButton) findViewById(R.id.tab_personal);

        tab_order.setOnClickListener(this);
        tab_send.setOnClickListener(this);
        tab_personal.setOnClickListener(this);

        // The pager starts at item 0, so checking the send tab keeps the two in step.
        main_radio.check(R.id.tab_send);

        // Runs last, so the update check starts only after the views are bound.
        checkPermission();
    }

    /**
     * 检测权限
     */
    private void checkPermission() {
        // Asks for write and read storage together when write is missing; otherwise the update
        // check starts at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
        else
            update();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is only read here, not cleared, so while it stays true every resume returns to
        // the send tab; the null check skips the reset when views are not bound yet.
        if (QuarizaApplication.IS_REFRESH_MARKET_MAIN) {
            if (main_radio != null) {
                main_radio.check(R.id.tab_send);
                viewPager.setCurrentItem(0, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes this activity from the auto-update callbacks added in initViews, so the manager
        // no longer calls autoUpdate on it.
        AutoUpdateManager.getInstance().unRegisterAutoUpdateCallBack(this);
    }

    /**
     * Moves the pager and checks the matching tab; an index other than 0, 1 or 2 leaves the radio
     * group unchanged.
     */
    public void turnToItem(int index) {
        viewPager.setCurrentItem(index, false);
        switch (index) {
            case 0:
                main_radio.check(R.id.tab_send);
                break;
            case 1:
                main_radio.check(R.id.tab_order);
                break;
            case 2:
                main_radio.check(R.id.tab_personal);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_send:
                // The || stops at turnLogin, so turnAuth runs only when turnLogin returns false.
                // When either returns true, tab_find_trans is checked and the pager stays put. The
                // same rule applies to all three tabs.
                if (Constants.turnLogin(this) || Constants.turnAuth(this))
                    main_radio.check(R.id.tab_find_trans);
                else
                    viewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_order:
                if (Constants.turnLogin(this) || Constants.turnAuth(this))
                    main_radio.check(R.id.tab_find_trans);
                else
                    viewPager.setCurrentItem(1, false);
                break;
            case R.id.tab_personal:
                if (Constants.turnLogin(this) || Constants.turnAuth(this))
                    main_radio.check(R.id.tab_find_trans);
                else
                    viewPager.setCurrentItem(2, false);
                break;
        }
    }

    public void exit() {
        // Two presses within 2000 ms quit. A first press at 10000 with exitTime 0 gives 10000 >
        // 2000, so the hint shows and exitTime becomes 10000. A second press at 11500 gives 1500,
        // which ends all activities and the process.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Utils.showToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            MyActivityManager.getInstance().finishAllActivity();
            this.finish();
            System.exit(0);// 正常退出App
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to exit() and super is not called, so the default back handling that
        // would close this activity does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void autoUpdate() {
        turnToItem(0);
    }
}
