/*
 * Drives the activity's loading dialog through messages. what 0 dismisses an existing dialog. what
 * 1 builds a dialog when none exists, or else shows the existing one. Any other code goes only to
 * the base Handler.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

/**
 * Handles progress dialog message.
 *
 */
final class ProgressMessageHandler extends Handler {
	final NewCreditsMarketDetailActivity activity;

	ProgressMessageHandler(NewCreditsMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			break;
		case 1:
			if (activity.loadingDialog == null) {
				activity.loadingDialog = new LoadingDialogBuilder(
						activity.context).create();
			} else {
				activity.loadingDialog.show();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
