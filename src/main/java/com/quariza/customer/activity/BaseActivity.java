/*
 * Base for the app's screens. onCreate registers the activity with MyActivityManager, wraps the
 * subclass layout in a shared frame with a progress bar, and then calls initViews. Subclasses
 * provide only setLayoutView and initViews. The lifecycle methods forward resume, pause and touch
 * events to the Bugtags and MobclickAgent hooks. Shared helpers show and hide the spinner and
 * start other screens.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bugtags.library.Bugtags;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.quariza.customer.AgentMainActivity;
import com.quariza.customer.MainActivity;
import com.quariza.customer.R;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.MyActivityManager;
import com.quariza.customer.util.Colors;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.ScreenUtils;
import com.quariza.customer.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 基本Activity
 */
public abstract class BaseActivity extends AppCompatActivity {
	protected ProgressBar progressBar;
	protected RelativeLayout rootView;
	protected View parentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushed here and popped in onDestroy, so the manager's finishAll methods see every live
		// screen.
		MyActivityManager.getInstance().pushOneActivity(this);
		parentView = LayoutInflater.from(this).inflate(R.layout.layout_base,null);
		rootView = (RelativeLayout) parentView.findViewById(R.id.root_view);
		progressBar = (ProgressBar) parentView.findViewById(R.id.progressBar);
		// Index 0 puts the subclass content first in root_view's drawing order, beneath the
		// children already there.
		rootView.addView(LayoutInflater.from(this).inflate(setLayoutView(),null),0, Constants.params);
		setContentView(parentView);
		// Runs after setContentView, so findViewById in subclasses finds their views.
		initViews();
	}

	protected abstract void initViews();

	protected abstract int setLayoutView();

	@Override
	protected void onResume() {
		super.onResume();
		Bugtags.onResume(this);
		MobclickAgent.onResume(this);
		// The page name is the simple class name, which matches the onPageEnd call in onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Bugtags.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		MyActivityManager.getInstance().popOneActivity(this);
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		Bugtags.onDispatchTouchEvent(this, event);
		/**
		 * 触屏隐藏键盘
		 */
		if(event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
			Utils.hideInputMethod(this);
		}
		return super.dispatchTouchEvent(event);
	}


	/**
	 * Builds a new 50 dp DoubleBounce drawable on each call and shows the shared progress bar.
	 */
	public void showProgress(){
		DoubleBounce doubleBounce = new DoubleBounce();
		doubleBounce.setBounds(0, 0, ScreenUtils.dip2px(50), ScreenUtils.dip2px(50));
		doubleBounce.setColor(Colors.colors[8]);
		progressBar.setIndeterminateDrawable(doubleBounce);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void dissProgressBar(){
		if(progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
	}

	public void turnToNextActivity(Class activity){
		Intent intent = new Intent(this,activity);
		startActivity(intent);
	}

	public void turnToNextActivityForResult(Class activity,int requestCode){
		Intent intent = new Intent(this,activity);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens the home screen for the stored role, then clears the stack through the matching
	 * MyActivityManager method.
	 */
	public void commonTunrn(){
		if(SettingUtil.isAgent()){
			Intent intent = new Intent(this, AgentMainActivity.class);
			startActivity(intent);
			MyActivityManager.getInstance().finishAllActivityAgent();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			MyActivityManager.getInstance().finishAllActivity();
		}
	}
}
