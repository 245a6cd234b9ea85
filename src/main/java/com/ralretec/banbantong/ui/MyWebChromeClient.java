/*
 * Sends message 0 to the activity's handler when page progress reaches 100, which hides the
 * progress bar.
 */
package com.ralretec.banbantong.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**加载网页进度条*/
final class MyWebChromeClient extends WebChromeClient {
	final MyWebViewActivity activity;

	MyWebChromeClient(MyWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (100 == newProgress) {//判断变化的值是不是满格
			this.activity.handler.sendEmptyMessage(0);//发送进度条情况
		}
		super.onProgressChanged(view, newProgress);//调用父亲实现方法
	}
}
