/*
 * Watches page-load progress. When it reaches 100, an empty message with what 0 is sent to the
 * activity's handler, the code ProgressMessageHandler treats as a dismiss.
 */
package com.ralretec.banbantong.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DetailWebChromeClient extends WebChromeClient {
	final NewCreditsMarketDetailActivity activity;

	DetailWebChromeClient(NewCreditsMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (100 == newProgress) {
			activity.handler.sendEmptyMessage(0);
		}
		super.onProgressChanged(view, newProgress);
	}

}
