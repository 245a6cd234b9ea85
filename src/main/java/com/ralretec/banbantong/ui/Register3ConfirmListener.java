/*
 * On confirming the join dialog, dismisses it and calls Register3Activity.joinClass with trimmed
 * name and code.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 请求加入班级对话框确认按钮创建监听器
 */
final class Register3ConfirmListener implements android.content.DialogInterface.OnClickListener {
	private final String code;
	private final Context context;
	private final String name;
	final Register3Activity activity;
	
	Register3ConfirmListener(Register3Activity register3Activity, Context context2, String str, String str2) {
		activity = register3Activity;
		context = context2;
		name = str;
		code = str2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Trimming keeps leading and trailing spaces out of the request, and a null name or code
		// would throw here.
		Register3Activity.joinClass(activity, context, name.trim(), code.trim());
	}
}
