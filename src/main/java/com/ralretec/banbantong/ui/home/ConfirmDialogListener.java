/*
 * Dialog button handler that asks the owning MessageListFragment to load the charge detail, using
 * the context captured at construction.
 */
package com.ralretec.banbantong.ui.home;

import android.content.Context;
import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final MessageListFragment owner;
	private final Context context;

	ConfirmDialogListener(MessageListFragment fragment, Context context) {
		owner = fragment;
		this.context = context;
	}

	@Override
	final public void onClick(DialogInterface dialoginterface, int i) {
		owner.loadChargeDetail(context);
	}
}
