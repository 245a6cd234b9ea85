/*
 * Handles link loads in the page. When the WebView gives no hit-test result, the activity's
 * loadActivityUrl is called. Other cases make no call, and every case returns the base
 * WebViewClient's answer.
 */
package com.ralretec.banbantong.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 处理网页回调事件
 */
final class DetailWebViewClient extends WebViewClient {
	final NewCreditsMarketDetailActivity activity;

	DetailWebViewClient(NewCreditsMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		WebView.HitTestResult hitTestResult = view.getHitTestResult();
		if (hitTestResult == null) {
			activity.loadActivityUrl(view,url);
		} else if (hitTestResult.getType() != 2) {
			hitTestResult.getType();
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
