/*
 * Watches WebView load progress and, at 100 percent, sends message 0 to WebActivity's handler,
 * which dismisses the loading dialog.
 */
package com.ralretec.banbantong.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient {
	
	final WebActivity activity;
	
	WebProgressClient(WebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress below 100 sends nothing, so the dialog stays up while the page loads.
		if (100 == newProgress) {
			activity.handler.sendEmptyMessage(0);
		}
		super.onProgressChanged(view, newProgress);
	}
}
