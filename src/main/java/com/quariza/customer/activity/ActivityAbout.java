/*
 * Shows the app version from Utils.getVersion. Tapping the company row opens ActivitySubject with
 * Constants.COMPANY_INFO as its PASS_URL extra and a fixed title.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;

/**
 * 关于我们: the app version and a row that opens the company page.
 */
public class ActivityAbout extends BaseActivity implements View.OnClickListener {

    @Override
    protected int setLayoutView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("版本 " + Utils.getVersion());
        findViewById(R.id.ttv_company_info).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id check means any other view that reaches this listener opens nothing; only the
        // company row starts the subject page.
        if (v.getId() == R.id.ttv_company_info) {
            Intent intent = new Intent(this, ActivitySubject.class);
            intent.putExtra(Constants.PASS_URL, Constants.COMPANY_INFO);
            intent.putExtra(Constants.PASS_TITLE, "关于我们");
            startActivity(intent);
        }
    }
}
