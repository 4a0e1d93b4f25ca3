/*
 * Loads a payment page from the PASS_URL extra in a JavaScript-enabled web view and keeps every
 * link it follows inside that view. It exposes a bridge object to the page under the name
 * "androidfunction". When the page calls showToast with "1", the screen opens ActivityPayFinish;
 * any other message simply closes the screen.
 */
package com.quariza.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.manager.MyActivityManager;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.ObservableWebView;

public class ActivityPayWeb extends BaseActivity {
	private ObservableWebView pay_web;
	private String url;
	/**
	 * Read from PASS_ALL_FINISH (default 0) and handed unchanged to ActivityPayFinish.
	 */
	private int isAllFinish = 0;

	@Override
	protected void initViews() {
		JavaScriptInterface myJavaScriptInterface = new JavaScriptInterface(this);

		url=getIntent().getStringExtra(Constants.PASS_URL);
		isAllFinish = getIntent().getIntExtra(Constants.PASS_ALL_FINISH, 0);
		pay_web=(ObservableWebView)findViewById(R.id.pay_web);
		pay_web.getSettings().setJavaScriptEnabled(true);
		pay_web.loadUrl(url);
		pay_web.setWebViewClient(new webViewClient());
		pay_web.addJavascriptInterface(myJavaScriptInterface, "androidfunction");
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_pay_web;
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation inside this web view
			// instead of passing it to another app.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}


	public class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}
		@JavascriptInterface
		public void showToast(String webMessage) {
			// Page scripts must pass a non-null string, because equals is called on the argument
			// itself.
			if(webMessage.equals("1")){
				Intent intent = new Intent(ActivityPayWeb.this, ActivityPayFinish.class);
				intent.putExtra(Constants.PASS_ALL_FINISH, isAllFinish);
				startActivity(intent);
				// Finishing after starting the result screen removes the payment page from the
				// back stack.
				finish();
			}else{
				finish();
			}
		}
	}

	private void customFinish() {
		switch (isAllFinish) {
			case 0:
				QuarizaApplication.IS_ORDER_REFRESH_ING = true;
				break;
			case 1:
				QuarizaApplication.IS_SAFE_REFRESH= true;
				break;
			case 2:
				turnToNextActivity(ActivitySpecialOrder.class);
				QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_ING = true;
				break;
			default:
				break;
		}
		MyActivityManager.getInstance().finishAllActivity();
		finish();
	}

}
