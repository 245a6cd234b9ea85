/*
 * Finishes the web view activity on click, without going back through the page history.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**点击退出监听器*/
final class MyWebViewBackClickListener implements View.OnClickListener {
	final MyWebViewActivity activity;

	MyWebViewBackClickListener(MyWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
