/*
 * Builds a LoadingDialog from an inflated layout that carries the message and cancel flag set
 * through the chained setters. build returns it unshown, while create and show build it and show
 * it at once.
 */
package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralretec.banbantong.R;

/**
 * 加载中的dialog: a spinner with a message. build() makes the dialog from the current settings
 * for the caller to show later; create() and show() also show it.
 */
public final class LoadingDialogBuilder {
	/**
	 * By default the dialog is cancelable (back key) and says "正在加载...".
	 */
	private boolean canCancel = true;
	private Context context;
	private String message = "正在加载...";

	public LoadingDialogBuilder(Context context) {
		this.context = context;
	}

	public final LoadingDialog create() {
		LoadingDialog dialog = build();
		dialog.show();
		return dialog;
	}

	public final LoadingDialog build() {
		// A fresh view is inflated on each build, so a setter called later only affects dialogs
		// built after it.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		((TextView) view.findViewById(R.id.message)).setText(message);
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setView(view);
		dialog.setCancelable(canCancel);
		// A touch outside never cancels it, even when the back key may.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public final LoadingDialog show() {
		return create();
	}

	public final LoadingDialogBuilder setCanCancel(boolean canCancel) {
		this.canCancel = canCancel;
		return this;
	}

	public final LoadingDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}
}
