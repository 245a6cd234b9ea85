/*
 * Finishes the moments notice list on each click, without setting a result.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**校园说说通知点击退出监听器*/
final class MomentsNewsListFinishClickListener implements View.OnClickListener {
	
	final MomentsNewsListActivity activity;

	MomentsNewsListFinishClickListener(MomentsNewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
