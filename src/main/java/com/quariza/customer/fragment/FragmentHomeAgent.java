/*
 * Home screen for the agent side, with a send button and a title-bar right action that lead to the
 * agent send screen and the agent delivery list. Both go through the same gate:
 * Constants.turnLogin, then Constants.turnAuth. If either returns true, the click ends without
 * opening the target.
 */
package com.quariza.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.quariza.customer.R;
import com.quariza.customer.activity.ActivityAgentDeliveryList;
import com.quariza.customer.activity.ActivityAgentSend;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TitleBar;

/**
 * 代理端主页
 */
public class FragmentHomeAgent extends BaseFragment implements View.OnClickListener {
    private TitleBar title_bar;
    private Button btn_sned;

    @Override
    protected int setLayout() {
        return R.layout.fragment_agent_home;
    }

    public static FragmentHomeAgent getInstance() {
        FragmentHomeAgent fragmentHome = new FragmentHomeAgent();
        return fragmentHome;
    }

    @Override
    protected void initViews() {
        title_bar = (TitleBar) root.findViewById(R.id.title_bar);
        // The fragment itself handles the title bar's right click, which arrives in onClick with
        // the id title_bar_right.
        title_bar.setTitleBarRightClickListener(this);
        btn_sned = (Button) root.findViewById(R.id.btn_sned);
        btn_sned.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sned:
                // Order matters: the auth check runs only after the login check returns false.
                if (Constants.turnLogin(getActivity())) {
                    return;
                }
                if (Constants.turnAuth(getActivity())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ActivityAgentSend.class);
                startActivity(intent);
                break;

            case R.id.title_bar_right:
                if (Constants.turnLogin(getActivity())) {
                    return;
                }
                if (Constants.turnAuth(getActivity())) {
                    return;
                }
                Intent intent1 = new Intent(getActivity(), ActivityAgentDeliveryList.class);
                startActivity(intent1);
                break;
        }
    }
}
