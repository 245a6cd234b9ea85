/*
 * Applies web view UI changes on the handler's thread by message code. Code 0 hides the progress
 * bar, 1 shows it, and 2 loads the bundled error page; other codes do nothing.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**处理handler*/
final class MyWebViewHandler extends Handler {
	final MyWebViewActivity activity;

	MyWebViewHandler(MyWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0://加载完成
			activity.progressBar.setVisibility(View.GONE);
			break;
		case 1://加载中
			activity.progressBar.setVisibility(View.VISIBLE);
			break;
		case 2://加载失败
			activity.loadUrl(activity.webView, "file:///android_asset/error_load_url.html");//设置失败url
			break;
		}
		super.handleMessage(msg);
	}

}
