/*
 * Shows a three-image intro pager and waits for a click on the last image. It then routes the user
 * to the right start screen, marks the guide as seen for the current app version and closes.
 */
package com.quariza.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quariza.customer.AgentMainActivity;
import com.quariza.customer.MainActivity;
import com.quariza.customer.R;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.GuideView;

public class ActivityGuide extends Activity implements GuideView.ViewOnClickLis{

	private GuideView guide_view;
	private Object[] res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initViews();
	}

	private void initViews() {
		guide_view = (GuideView) findViewById(R.id.guide_view);
		initData();
	}

	private void initData() {
		res = new Integer[] {R.mipmap.splash_1,
                R.mipmap.splash_2,
				R.mipmap.splash_3};
		guide_view.setViewOnClickNum(0, this);
		guide_view.setDefaultImage(R.drawable.loop_view_dots_enable,
				R.drawable.loop_view_dots_disable,
				R.drawable.loop_view_dots_enable);
		guide_view.show(res);
	}

	@Override
	public void setOnClickLis(int i) {
		// Clicks on earlier images are ignored; only index 2, the last of the three, ends the
		// guide.
		if ( i == res.length - 1 ) {
			turnRole();
			SettingUtil.setIsNeedGuide(false, Utils.getVersion());
			finish();
		}
	}

	private void turnRole(){
		// Logged-in users go to the agent or customer main screen by role; everyone else goes to
		// role selection with no_back set.
		if ( SettingUtil.getIsLogin() ) {
			if ( SettingUtil.isAgent() ) {
				startActivity(new Intent(this, AgentMainActivity.class));
			} else {
				startActivity(new Intent(this, MainActivity.class));
			}
		} else {
			turn();
		}

	}

	private void turn(){
		Intent intent = new Intent(this, ActivityChangeRole.class);
		intent.putExtra("no_back",true);
		startActivity(intent);
	}
}
