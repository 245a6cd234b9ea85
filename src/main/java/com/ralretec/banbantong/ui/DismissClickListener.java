/*
 * A click on any dialog button only dismisses the dialog; which button was pressed is not checked.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

/**
 * 点击关闭对话框
 *
 */
final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
	final NewCreditsMarketDetailActivity activity;

	DismissClickListener(NewCreditsMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
