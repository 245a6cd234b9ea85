/*
 * Runs the join-class request for Register3Activity. onStart builds a non-cancellable loading
 * dialog, and each callback dismisses it and shows a toast. On success it also opens
 * Register4Activity and finishes the calling screen.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.Intent;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

final class AddClassTask extends RequestTask2 {
	private final Context context;
	private LoadingDialog loadingDialog;
	final Register3Activity activity;
	
	AddClassTask(Register3Activity register3Activity, Context context2) {
		activity = register3Activity;
		context = context2;
	}

	@Override
    protected void onStart() {
		// onStart has to run before either callback, because both dismiss loadingDialog without a
		// null check.
		loadingDialog = new LoadingDialogBuilder(context).setCanCancel(false).setMessage("正在添加孩子...").create();
    }

	@Override
	protected void onError(AppException error) {
		loadingDialog.dismiss();
		ToastUtil.show(context, "加入班级失败.");
	}

	@Override
	protected void onSuccess(Object object) {
		loadingDialog.dismiss();
		ToastUtil.show(context, "加入班级成功.");
		Intent intent = new Intent(activity, Register4Activity.class);
		activity.startActivity(intent);
		// Finishing after startActivity takes this registration step off the back stack, so Back
		// from Register4Activity does not return to it.
		activity.finish();
	}
}
