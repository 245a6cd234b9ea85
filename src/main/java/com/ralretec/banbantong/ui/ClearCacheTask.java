/*
 * Clears either messages or bulletins for CacheClearActivity and reports the result to its handler
 * as code 1 or 2.
 */
package com.ralretec.banbantong.ui;

import android.os.Message;

import com.ralretec.banbantong.R;

final class ClearCacheTask implements Runnable {

	final CacheClearActivity activity;
	private final int action;

	ClearCacheTask(CacheClearActivity context, int action) {
		this.activity = context;
		this.action = action;
	}

	@Override
	public final void run() {
		try {
			// action is the id of the clicked clear button
			switch (action) {
			case R.id.clear_message_layout:
				CacheClearActivity.clearMessages(activity);
				break;
			case R.id.clear_bulletin_layout:
				CacheClearActivity.clearBulletins(activity);
				break;
			}
			// This line is also reached when the action matches neither id, so an unknown action
			// reports success. Any exception thrown while clearing sends 2 instead.
			Message msg = activity.handler.obtainMessage(1);
			msg.sendToTarget();
		} catch (Exception e) {
			Message msg = activity.handler.obtainMessage(2);
			msg.sendToTarget();
		}
	}
}
