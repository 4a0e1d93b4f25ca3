/*
 * Side menu that shows the user's avatar, name and phone, with links to personal info, received
 * orders, about and settings. initViews binds the views and listeners once. onResume reloads the
 * profile from SettingUtil each time the fragment resumes, so changes made on another screen, such
 * as personal info, show on return. Each click opens one activity.
 */
package com.quariza.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.activity.ActivityAbout;
import com.quariza.customer.activity.ActivityOrderReceiveList;
import com.quariza.customer.activity.ActivityPersonalInfo;
import com.quariza.customer.activity.ActivitySetting;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.TextImgArrowView;

public class FragmentLeftMenu extends BaseFragment implements View.OnClickListener {
    /**
     * Rows of the menu; each is registered with this fragment as its click listener in initViews.
     */
    private TextImgArrowView ttv_mine, ttv_order, ttv_about, ttv_set;
    private TextView tv_phone, tv_username;
    private CircleImageView circleImageView;

    @Override
    protected int setLayout() {
        return R.layout.fragment_left_menu;
    }

    @Override
    protected void initViews() {
        tv_phone = (TextView) root.findViewById(R.id.tv_phone);
        tv_username = (TextView) root.findViewById(R.id.tv_username);
        circleImageView = (CircleImageView) root.findViewById(R.id.img_head);
        ttv_mine = (TextImgArrowView) root.findViewById(R.id.ttv_mine);
        ttv_order = (TextImgArrowView) root.findViewById(R.id.ttv_order);
        ttv_about = (TextImgArrowView) root.findViewById(R.id.ttv_about);
        ttv_set = (TextImgArrowView) root.findViewById(R.id.ttv_set);
        ttv_mine.setOnClickListener(this);
        ttv_order.setOnClickListener(this);
        ttv_about.setOnClickListener(this);
        ttv_set.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
    }

    /**
     * Text and image are set here rather than in initViews so they follow the cached profile, not
     * the values present when the view was created.
     */
    @Override
    public void onResume() {
        super.onResume();
        Constants.displayImage(SettingUtil.getUserAvatar(), circleImageView);
        tv_username.setText(SettingUtil.getUserName());
        tv_phone.setText(SettingUtil.getUserPhone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar falls through to the mine case, so both open personal info.
            case R.id.img_head:
            case R.id.ttv_mine:
                startActivity(new Intent(getActivity(), ActivityPersonalInfo.class));
                break;
            case R.id.ttv_about:
                startActivity(new Intent(getActivity(), ActivityAbout.class));
                break;

            case R.id.ttv_set:
                startActivity(new Intent(getActivity(), ActivitySetting.class));
                break;

            case R.id.ttv_order:
                startActivity(new Intent(getActivity(), ActivityOrderReceiveList.class));
                break;
        }
    }


}
