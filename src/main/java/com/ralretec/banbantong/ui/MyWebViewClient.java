/*
 * Routes page load errors and SSL errors to the activity's error page, and handles every link load
 * itself rather than leaving it to the WebView.
 */
package com.ralretec.banbantong.ui;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**设置url访问*/
final class MyWebViewClient extends WebViewClient {
	final MyWebViewActivity activity;

	MyWebViewClient(MyWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.loadErrorPage(view);
	}
	
	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		activity.loadErrorPage(view);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		WebView.HitTestResult result = view.getHitTestResult();//取当前点击结果
		// Taps on phone numbers and email addresses are not loaded or passed on anywhere.
		if (result.getType() != WebView.HitTestResult.PHONE_TYPE) {
			if(result.getType() != WebView.HitTestResult.EMAIL_TYPE) {
				this.activity.loadUrl(view, url);//根据Type加载url
			}
		}
		// Returning true stops the WebView loading on its own, so only the activity's loadUrl call
		// loads the page.
		return true;
	}
}
