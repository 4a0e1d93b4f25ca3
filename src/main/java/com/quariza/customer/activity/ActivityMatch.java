package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.quariza.customer.R;
import com.quariza.customer.adapter.MatchAdpter;
import com.quariza.customer.bean.GoodsCar;
import com.quariza.customer.bean.UserMatch;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *匹配发货运输车
 */
public class ActivityMatch extends BaseActivity implements BaseRecyclerAdapter.OnRecyclerViewListener {
    private WrapRecyclerView recycle_match;
    private MatchAdpter matchAdpter;
    private EditText et_search_input;
    private Button btn_search;
    private RadioGroup type_group;
    /**
     * Holds "0" for phone search or "1" for company-name search; the radio group sets it, and both
     * the request and the response handling read it.
     */
    private String match_mode;
    /**
     * The car form's delivery, forwarded to the driver info screen; null when the ship form opened
     * this screen with its hits.
     */
    private GoodsCar delivery;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_match;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        // The adapter, list and search controls are wired only inside this branch, so nothing is
        // set up when the intent has no extras.
        if (bundle != null) {
            delivery = (GoodsCar) bundle.getSerializable(Constants.PASS_DELIVERY);

            matchAdpter = new MatchAdpter(this);
            matchAdpter.setOnRecyclerViewListener(this);
            recycle_match = (WrapRecyclerView) findViewById(R.id.recycle_match);
            // A grid with a span count of 1 lays the rows out as a single column.
            recycle_match.setLayoutManager(new GridLayoutManager(this, 1));
            recycle_match.setAdapter(matchAdpter);
            matchAdpter.setOnRecyclerViewListener(this);
            // The ship form hands in its search hits under PASS_USER_MATCH to pick from.
            if (bundle.getSerializable(Constants.PASS_USER_MATCH) != null) {
                matchAdpter.setItemLists((ArrayList<UserMatch>) bundle.getSerializable(Constants.PASS_USER_MATCH));
            }

            et_search_input = (EditText) findViewById(R.id.et_search_input);
            btn_search = (Button) findViewById(R.id.btn_search);
            // The screen starts in phone mode until the radio group reports a change.
            match_mode = "0";
            type_group = (RadioGroup) findViewById(R.id.type_group);
            type_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rbtn_phone) {
                        match_mode = "0";
                        et_search_input.setHint("输入手机号");
                        et_search_input.setInputType(InputType.TYPE_CLASS_PHONE);
                        // Phone searches open driver info directly rather than listing hits, so
                        // any listed company hits are cleared.
                        matchAdpter.setItemLists(null);
                    } else {
                        match_mode = "1";
                        et_search_input.setHint("输入公司名称");
                        et_search_input.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                }
            });

            btn_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String searchContent = et_search_input.getText().toString();
                    // Empty input shows a toast and sends no request.
                    if (!TextUtils.isEmpty(searchContent)) {
                        searchMactch(searchContent);
                    } else {
                        Utils.showToast("请输入搜索关键词");
                    }
                }
            });
        }

    }

    /**
     * Builds the query and shows progress, which each callback hides again. For the company search
     * "abc" the parameters are transport_mode=car, match_mode=1, search_name=abc; a phone search
     * also adds search_type=1.
     */
    private void searchMactch(final String searchContent) {
        Map<String, String> param = new HashMap<>();
        param.put("transport_mode", "car");
        param.put("match_mode", match_mode);
        if (match_mode.equals("0")) {
            param.put("search_type", "1");
        }
        param.put("search_name", searchContent);

        showProgress();
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.DELIVER_MATCHING, ProtocolManager.HttpMethod.GET,
                UserMatch.class, new ProtocolHelp.HttpCallBack() {
                    @Override
                    public void fail(String message) {
                        // On failure only the progress is hidden, and the list keeps what it
                        // showed.
                        dissProgressBar();
                    }

                    @Override
                    public void success(Object object) {
                        dissProgressBar();

                        ResultMapList resultMapList = (ResultMapList) object;
                        ArrayList<UserMatch> userMatches = (ArrayList<UserMatch>) resultMapList.getData();

                        // A non-empty result in phone mode opens driver info with only the first
                        // hit, while company mode lists every hit.
                        if (userMatches != null && userMatches.size() != 0) {
                            if (match_mode.equals("0")) {
                                turnToDriverInfo(userMatches.get(0));
                            } else {
                                matchAdpter.setItemLists(userMatches);
                            }
                        } else {

                            if (match_mode.equals("0")) {
                                // A phone search with no hit still opens driver info, with a match
                                // built from the typed number and flagged as not on the platform.
                                UserMatch userMatch = new UserMatch();
                                userMatch.setUser_phone(searchContent);
                                userMatch.setIsNotPlatform(true);
                                turnToDriverInfo(userMatch);
                            } else {
                                Utils.showToast("没有找到任何结果");
                            }

                        }
                    }
                }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request BACK_MATCH is passed on to this screen's caller, with the
        // same data. This screen then closes too.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.BACK_MATCH) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private void turnToDriverInfo(UserMatch userMatch) {
        // Started without a request code, so this screen's onActivityResult never sees a result
        // from driver info. The delivery goes along as it is, which may be null.
        Intent intent = new Intent(ActivityMatch.this, ActivityDriverInfo.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_DELIVERY, delivery);
        bundle.putSerializable(Constants.PASS_USER_MATCH, userMatch);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes straight into the adapter's current list.
        UserMatch userMatch = matchAdpter.getItemLists().get(position);
        if (delivery == null) {
            // A ship form's hit is confirmed on ActivityMatchDetail; its result BACK_MATCH is passed back
            // in onActivityResult.
            Intent intent = new Intent(this, ActivityMatchDetail.class);
            intent.putExtra(Constants.PASS_USER_MATCH, userMatch);
            startActivityForResult(intent, Constants.BACK_MATCH);
            return;
        }
        turnToDriverInfo(userMatch);
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
}
