/*
 * Sends each link load in the WebView through WebActivity.loadPage, except when the hit test
 * reports that the touched item is a phone number or an e-mail address.
 */
package com.ralretec.banbantong.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebLinkClient extends WebViewClient {
	
	final WebActivity activity;
	
	WebLinkClient(WebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// phone numbers and e-mail addresses are not handled here
		WebView.HitTestResult result = view.getHitTestResult();
		if(result.getType() != WebView.HitTestResult.PHONE_TYPE && result.getType() != WebView.HitTestResult.EMAIL_TYPE){
	     	activity.loadPage(view, url);
		}
		// The default WebViewClient result is returned in both branches.
		return super.shouldOverrideUrlLoading(view, url);
	}
}
