/*
 * Shows a web page whose title and URL come from the intent. JavaScript is enabled, and links are
 * followed inside the same view.
 */
package com.quariza.customer.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quariza.customer.R;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.ObservableWebView;
import com.quariza.customer.view.TitleBar;

/**
 * 网页展示界面
 */
public class ActivitySubject extends BaseActivity {
	private TitleBar title_bar;
	private ObservableWebView protrocol_web;
	private String title, url;

	@Override
	protected void initViews(){
		title = getIntent().getStringExtra(Constants.PASS_TITLE);
		url = getIntent().getStringExtra(Constants.PASS_URL);
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitle(title);
		protrocol_web = (ObservableWebView) findViewById(R.id.protrocol_web);
		protrocol_web.getSettings().setJavaScriptEnabled(true);
		protrocol_web.loadUrl(url);
		protrocol_web.setWebViewClient(new webViewClient());
	}
	
	@Override
	protected int setLayoutView() {
		return R.layout.activity_subject;
	}

	/**
	 * Keeps navigation inside this activity.
	 */
	private class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
}
