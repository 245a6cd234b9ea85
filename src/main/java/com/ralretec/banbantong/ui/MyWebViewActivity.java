/*
 * Shows one web page with JavaScript and zoom enabled, taking the url and title from the intent.
 * Progress bar visibility is driven through MyWebViewHandler messages: 1 before a load and 2 for
 * the error page. MyWebViewClient and MyWebChromeClient receive this activity as their owner.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.base.BaseActivity;

/**
 * 网页详情（带进度条），加载失败时显示本地错误页
 */
public class MyWebViewActivity extends BaseActivity {

	WebView webView;

	ProgressBar progressBar;

	private String detailUrl;

	private String title;

	/**
	 * Built with no looper argument while the activity is constructed, so its messages run on the
	 * main thread.
	 */
	Handler handler = new MyWebViewHandler(this);

	@Override
	protected String getTAG() {
		return MyWebViewActivity.class.getSimpleName();
	}

	/**
	 * 加载页面
	 */
	final void loadUrl(WebView view, String url) {
		// Message 1 shows the progress bar before loading starts.
		handler.sendEmptyMessage(1);
		view.loadUrl(url);
	}

	/**
	 * 加载失败页面
	 */
	final void loadErrorPage(WebView view) {
		handler.sendEmptyMessage(2);
	}

	/**
	 * 获取intent值
	 */
	private void getIntentValue() {
		Intent intent = getIntent();
		// A missing detail_url leaves detailUrl null, which onCreate still passes to loadUrl.
		detailUrl = intent.getStringExtra("detail_url");
		title = intent.getStringExtra("title");
	}

	/**
	 * 设置action
	 */
	private void setupActionbar() {
		TextView layoutTitle = (TextView) findViewById(R.id.title);
		layoutTitle.setText(title);
		findViewById(R.id.back).setOnClickListener(new MyWebViewBackClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_web_view);
		// Intent values are read before setupActionbar so the title is ready to show.
		getIntentValue();
		setupActionbar();
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new MyWebViewClient(this));
		webView.setWebChromeClient(new MyWebChromeClient(this));
		// Both clients are attached before the first load, so its progress and errors reach this
		// activity.
		loadUrl(webView, detailUrl);
	}

}
