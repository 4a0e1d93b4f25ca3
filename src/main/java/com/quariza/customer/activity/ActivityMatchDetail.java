/*
 * Shows one match's completed-order count and name, and on confirm returns that same match to its
 * caller as a RESULT_OK result under PASS_USER_MATCH.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quariza.customer.R;
import com.quariza.customer.bean.UserMatch;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TwoTvView;

/**
 * 司机信息详情
 */
public class ActivityMatchDetail extends BaseActivity implements View.OnClickListener {
    private TwoTvView ttv_complete_num, ttv_shiper;
    private Button btn_confirm;
    private UserMatch userMatch;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_match_detail;
    }

    @Override
    protected void initViews() {
        // Requires extras holding a UserMatch under PASS_USER_MATCH, because the match is read
        // right away for display.
        userMatch = (UserMatch) getIntent().getExtras().getSerializable(Constants.PASS_USER_MATCH);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        ttv_complete_num = (TwoTvView) findViewById(R.id.ttv_complete_num);
        ttv_shiper = (TwoTvView) findViewById(R.id.ttv_shiper);

        // Appending "" turns the value into text, so a null name shows as "null".
        ttv_complete_num.setTv_right(userMatch.getUser_complete_order() + "");
        ttv_shiper.setTv_right(userMatch.getUser_name() + "");
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.PASS_USER_MATCH, userMatch);
                intent.putExtras(bundle);
                // ActivityMatch starts this screen with BACK_MATCH and passes this result on.
                // Leaving any other way sets no RESULT_OK, so nothing is passed on.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
