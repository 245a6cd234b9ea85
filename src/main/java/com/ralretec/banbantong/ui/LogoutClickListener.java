/*
 * Asks for confirmation before logging out: each click builds and shows a new dialog whose confirm
 * button runs LogoutConfirmListener and whose cancel button only dismisses it. Both buttons get
 * this listener so they can reach the settings activity.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;

/**
 * 退出登录监听
 * 
 * 
 */
final class LogoutClickListener implements View.OnClickListener {
	final SettingActivity activity;
	
	LogoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ConfirmDialogBuilder feedDialog = new ConfirmDialogBuilder(activity);
		feedDialog.setMessage("退出后将返回登录界面，确定退出？");
		feedDialog.setPositiveButton(R.string.ok, new LogoutConfirmListener(this));
		feedDialog.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
		feedDialog.create().show();
	}
}
