/*
 * Drives WebActivity's loading dialog from messages. A message with what 0 dismisses the dialog if
 * one exists. A message with what 1 builds the dialog on first use and shows the stored one after
 * that. Other codes are ignored.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

final class WebHandler extends Handler {
	
	final WebActivity activity;
	
	WebHandler(WebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.loadingDialog != null)  {
				activity.loadingDialog.dismiss();
			}
			break;
		case 1:
			if (activity.loadingDialog == null)  {
				// The built dialog is stored on the activity, so later messages with what 1 or 0
				// reuse it.
				activity.loadingDialog = new LoadingDialogBuilder(activity).build();
			} else {
				activity.loadingDialog.show();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
