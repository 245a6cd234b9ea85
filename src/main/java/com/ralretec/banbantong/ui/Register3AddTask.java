/*
 * Asks the server about a class by name and code. A reply goes to a join-confirm dialog. Error
 * code CLASS_ON_OTHER_NETWORK opens RegisterDifferentNetworkActivity, and any other error goes to
 * the generic error and relogin path. A cancelled dialog suppresses error handling only.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.Intent;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

final class Register3AddTask extends RequestTask2 {
	/** The server's reply for a class on another network: the ID-card step joins it. */
	static final int CLASS_ON_OTHER_NETWORK = 10041;
	private final Context context;
	private LoadingDialog loadingDialog;
	final Register3Activity activity;
	private final String name;
	private final String code;

	Register3AddTask(Register3Activity register3Activity, Context context2, String str, String str2) {
		activity = register3Activity;
		context = context2;
		name = str;
		code = str2;
	}

	@Override
	protected Object parseResult(String result) {
		// The raw reply string is kept as the result, and onSuccess passes it into the confirm
		// dialog.
		return result;
	}

	@Override
	protected void onStart() {
		loadingDialog = new LoadingDialogBuilder(context).setCanCancel(false).create();
	}

	@Override
	protected void onError(AppException error) {
		super.onError(error);
		if (!loadingDialog.isCanceled()) {
			loadingDialog.dismiss();
			if (error.getExCode() == CLASS_ON_OTHER_NETWORK) {
				Intent intent = new Intent(activity, RegisterDifferentNetworkActivity.class);
				intent.putExtra("classInviteCode", name);
				intent.putExtra("studentName", code);
				// Request code 1 lets Register3Activity receive the outcome of the ID-card step.
				activity.startActivityForResult(intent, 1);
			} else {
				error.showErrorAndRelogin(context);
			}
		}
	}

	@Override
	protected void onSuccess(Object object) {
		super.onSuccess(object);
		loadingDialog.dismiss();
		// A null reply dismisses the dialog without asking. Register3ConfirmListener then joins
		// with the same name and code.
		if (object != null)
			Register3Activity.showJoinConfirmDialog(activity, context, (String) object, name, code);
	}
}
