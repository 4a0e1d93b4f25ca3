/*
 * Lets the user choose between a company role and an agency role, then either opens the main
 * screen for that role or opens registration for it, depending on the "action" extra. An extra
 * "no_back" flag hides the title-bar back button and makes the system back press do nothing.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quariza.customer.AgentMainActivity;
import com.quariza.customer.MainActivity;
import com.quariza.customer.R;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.view.TitleBar;

public class ActivityCommonOrAgentSelect extends BaseActivity implements View.OnClickListener{
     private TextView tv_company_agent;
    private TextView tv_company;
    private String action="";
    private boolean no_back;
    private TitleBar title_bar;
    @Override
    protected void initViews() {
        action=getIntent().getStringExtra("action");
        // When true, back is blocked both in the title bar and in onBackPressed.
        no_back=getIntent().getBooleanExtra("no_back",false);
        title_bar= (TitleBar) findViewById(R.id.title_bar);
        title_bar.showBack(!no_back);
        tv_company_agent= (TextView) findViewById(R.id.tv_company_agent);
        tv_company= (TextView) findViewById(R.id.tv_company);
        tv_company_agent.setOnClickListener(this);
        tv_company.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
     // With no_back set the press is swallowed and the screen stays open.
     if (no_back){
     }
        else {
         super.onBackPressed();
     }

    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_common_or_agent;
    }

    /**
     * Type 1 opens MainActivity with role "company"; any other type opens AgentMainActivity with
     * role "agency"; both set the car flag to true and finish this screen.
     */
    private void turnMain(int type){
        Intent intent=new Intent();
        SettingUtil.setIsCar(true);
        if (type==1){
            intent.setClass(this, MainActivity.class);
            SettingUtil.setRole("company");
        }
        else {
            intent.setClass(this,AgentMainActivity.class);
            SettingUtil.setRole("agency");
        }
        startActivity(intent);
        finish();
    }

    /**
     * Registration gets role "" for type 1 and "agency" otherwise; this screen is not finished, so
     * back returns here.
     */
    private void turnReg(int type){
        Intent intent=new Intent(this,ActivityReg.class);
        if (type==1){
           intent.putExtra("role","");
        }
        else {
            intent.putExtra("role","agency");
        }
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_company_agent:
                // Any action other than "reg", null included, goes straight to the main screen.
                if (!"reg".equals(action)) {
                    turnMain(2);
                }
                else {
                    turnReg(2);
                }
                break;
            case R.id.tv_company:
                if (!"reg".equals(action)) {
                    turnMain(1);
                }
                else {
                    turnReg(1);
                }
                break;
            default:
                break;

        }
    }
}
