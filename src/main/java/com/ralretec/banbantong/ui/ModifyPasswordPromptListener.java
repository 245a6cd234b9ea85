/*
 * Dialog button listener that sends the user to the password change screen; which button was
 * pressed is ignored.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button handler: dismisses the dialog first, then opens ModifyPasswordActivity with "from"
 * set to "HomeActivity".
 */
final class ModifyPasswordPromptListener implements
		DialogInterface.OnClickListener {

	/**
	 * Used both to build the intent and to start it; the intent adds no new-task flag, so an
	 * activity context is expected.
	 */
	private final Context context;

	ModifyPasswordPromptListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 修改密码
		Intent intent = new Intent(context, ModifyPasswordActivity.class);
		intent.putExtra("from", "HomeActivity");
		context.startActivity(intent);
	}

}
