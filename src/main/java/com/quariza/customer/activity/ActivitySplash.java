/*
 * Shows the splash layout, starts location updates at once, and after one second chooses the next
 * screen. A guide flag keyed by the app version sends the user to the guide. Otherwise a logged-in
 * user goes to the agent or normal main screen by role, and anyone else goes to role selection.
 */
package com.quariza.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.quariza.customer.AgentMainActivity;
import com.quariza.customer.MainActivity;
import com.quariza.customer.R;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.LocationManager;
import com.quariza.customer.util.Utils;

/**
 * 启动界面
 */
public class ActivitySplash extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The Handler is created on the main thread, so StartNextScreen runs on the UI thread
		// after 1000 ms; location startup runs in the meantime.
		new Handler().postDelayed(new StartNextScreen(),1000);
		/*
		*	开始定位
		* */
		LocationManager.getInstance(this).startLocation();

	}



	/**
	 * Opens role selection with the extra no_back set to true, then finishes the splash.
	 */
	private void turnRole(){
		Intent intent = new Intent(ActivitySplash.this,ActivityChangeRole.class);
		intent.putExtra("no_back",true);
		startActivity(intent);
		finish();
	}

	public class StartNextScreen implements Runnable{
		@Override
		public void run() {
			// 判断是否要进入引导界面---根据版本号
			if(SettingUtil.getIsNeedGuide(Utils.getVersion())){
				startActivity(new Intent(ActivitySplash.this,ActivityGuide.class));
			} else {
				// 判断是否已经登录
				if(SettingUtil.getIsLogin()){
					// 进入主页面
					if (SettingUtil.isAgent()){
						startActivity(new Intent(ActivitySplash.this, AgentMainActivity.class));
					}else {
						startActivity(new Intent(ActivitySplash.this, MainActivity.class));
					}
					finish();
				} else {
					turnRole();
				}
			}
		}
	}
}
