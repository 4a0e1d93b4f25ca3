/*
 * Company info screen where two tappable text views either open the user agreement in
 * ActivitySubject, passing a link and title as extras, or start a phone call through
 * Constants.callPhone.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.view.View;

import com.quariza.customer.R;
import com.quariza.customer.util.Constants;

public class ActivityCompanyInfo extends BaseActivity implements View.OnClickListener {
    @Override
    protected int setLayoutView() {
        return R.layout.activity_company_info;
    }

    @Override
    protected void initViews() {
        // Both views share this activity as their listener, so onClick must tell them apart by
        // view id.
        findViewById(R.id.ttv_user_know).setOnClickListener(this);
        findViewById(R.id.ttv_contact_us).setOnClickListener(this);
    }

    /**
     * 打开用户协议
     */
    private void openUserAgreement() {
        Intent intent = new Intent(this, ActivitySubject.class);
        intent.putExtra(Constants.PASS_URL, "http://www.company.example/protocol/clause.html");//需要跳转的链接
        intent.putExtra(Constants.PASS_TITLE, "用户协议");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two registered ones matches no case and does nothing.
        switch (v.getId()) {
            case R.id.ttv_user_know://打开用户协议
                openUserAgreement();
                break;
            case R.id.ttv_contact_us:
                Constants.callPhone(this, "0100_00000000");
                break;
        }
    }
}
