/*
 * Shows the page named by the "detail_url" extra under the "title" extra in the action bar.
 * onCreate reads the extras, configures the WebView for JavaScript, zoom and overlay scrollbars,
 * and attaches WebLinkClient and WebProgressClient. loadPage then signals WebHandler before
 * starting the load.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;

public class WebActivity extends BaseActivity {

	private WebView webView;

	private String detailUrl;

	private String title;

	LoadingDialog loadingDialog;

	/**
	 * Created with the activity, so loadPage can send it messages from onCreate.
	 */
	Handler handler = new WebHandler(this);

	/**
	 * 加载页面
	 */
	final void loadPage(WebView view, String url) {
		// The message is sent before loadUrl; WebHandler decides what it does.
		handler.sendEmptyMessage(1);
		view.loadUrl(url);
	}

	/**
	 * 获取intent值
	 */
	private void getIntentValue() {
		Intent intent = getIntent();
		detailUrl = intent.getStringExtra("detail_url");
		title = intent.getStringExtra("title");
	}

	/**
	 * 设置Web加载
	 */
	private void setWebViewProgress(WebView webView) {
		webView.setWebChromeClient(new WebProgressClient(this));
	}

	/**
	 * 设置action
	 */
	private void setupActionbar() {
		TextView layoutTitle = (TextView) findViewById(R.id.title);
		layoutTitle.setText(title);
		View backView = findViewById(R.id.back);
		backView.setOnClickListener(new WebBackListener(this));
		View doneView = findViewById(R.id.done);
		doneView.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		getIntentValue();
		setupActionbar();
		webView = (WebView) findViewById(R.id.webView);
		// Settings are applied before loadPage so that they cover the first page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebLinkClient(this));
		setWebViewProgress(webView);
		loadPage(webView, detailUrl);
	}

}
