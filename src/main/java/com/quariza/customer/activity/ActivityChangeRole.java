/*
 * Lets the user pick between the car and ship roles, in two modes set by the no_back extra.
 * Normally the current role, read from ConfigManager.isCar, is marked. Tapping the other role
 * starts a switch through ChangeRoleManager, and tapping the current one just closes the screen.
 * With no_back set, back is blocked, no role is marked, and a choice moves on to another screen
 * through turnMain instead.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quariza.customer.MainActivity;
import com.quariza.customer.R;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.ChangeRoleManager;
import com.quariza.customer.util.ConfigManager;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TitleBar;

public class ActivityChangeRole extends BaseActivity implements View.OnClickListener{
    private LinearLayout layout_car;
    private LinearLayout layout_ship;
    private TitleBar title_bar;
    private ImageView img_current_car;
    private ImageView img_current_ship;
    /**
     * True when the caller passed no_back; read once in initViews, it decides both the back
     * behaviour and what a role tap does.
     */
    private boolean no_back;

    @Override
    protected void initViews() {
        no_back = getIntent().getBooleanExtra("no_back",false);

        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.showBack(!no_back);
        if(no_back){
            title_bar.setTitleBarRightClickListener(null);
        }

        layout_car = (LinearLayout) findViewById(R.id.layout_car);
        layout_ship = (LinearLayout) findViewById(R.id.layout_ship);
        layout_car.setOnClickListener(this);
        layout_ship.setOnClickListener(this);

        img_current_car = (ImageView) findViewById(R.id.img_current_car);
        img_current_ship = (ImageView) findViewById(R.id.img_current_ship);

        // Marks only the current role; in no_back mode neither marker is shown.
        if(!no_back){
            if(ConfigManager.isCar){
                img_current_car.setVisibility(View.VISIBLE);
            } else {
                img_current_ship.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed in no_back mode, so the user has to pick a role to leave.
        if(!no_back){
            super.onBackPressed();
        }
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_role;
    }

    private void change(){
        ChangeRoleManager.getInstance().startChange();

        // The toast is posted 500 ms ahead on this thread's looper, so it still appears after
        // finish() on the next line closes the screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Constants.showToastChange();
            }
        }, 500);
        finish();
    }

    /**
     * type 1 is the ship choice: it stores the ship role and opens MainActivity directly. Any
     * other value opens ActivityCommonOrAgentSelect with no_back, so that screen also blocks back,
     * and with action "turn".
     */
    private void turnMain(int type) {
        Intent intent = new Intent();
        if(type == 1){
            SettingUtil.setIsCar(false);
            intent.setClass(this,MainActivity.class);
            SettingUtil.setRole("ship");
        } else {
            intent.setClass(this,ActivityCommonOrAgentSelect.class);
            intent.putExtra("no_back", true);
            intent.putExtra("action", "turn");
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_car:
                if(no_back){
                    turnMain(2);
                    return;
                }
                if(!ConfigManager.isCar){
                    change();
                } else{
                    finish();
                }
                break;
            case R.id.layout_ship:
                if(no_back){
                    turnMain(1);
                    return;
                }
                if(ConfigManager.isCar){
                    change();
                } else{
                    finish();
                }
                break;
        }
    }
}
