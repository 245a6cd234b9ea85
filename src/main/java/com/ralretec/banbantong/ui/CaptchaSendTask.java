/*
 * Requests a captcha code for Register1Activity. On success it disables the send button, shows the
 * 120-second label and starts the countdown by sending message 1 with 120 to countdownHandler.
 * Both callbacks act only when AppUtils.dismissDialog returns false.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

final class CaptchaSendTask extends RequestTask2 {
	private final Context context;
	private LoadingDialog loadingDialog;
	final Register1Activity activity;
	
	CaptchaSendTask(Register1Activity register1Activity, Context context2) {
		activity = register1Activity;
		context = context2;
	}

	@Override
    protected void onStart() {
    	loadingDialog = new LoadingDialogBuilder(context).setMessage("正在获取验证码...").create();
    }

	@Override
    protected void onError(AppException error) {
		super.onError(error);
		// The error dialog and relogin are shown only when dismissDialog returns false.
		if(!AppUtils.dismissDialog(loadingDialog)){
			error.showErrorAndRelogin(context);
		}
    }

	@Override
    protected void onSuccess(Object object) {
		super.onSuccess(object);
		if(!AppUtils.dismissDialog(loadingDialog)){
			activity.getCaptchaButton.setText("120\"后重新发送");
			activity.getCaptchaButton.setEnabled(false);
			activity.nextButton.setText(R.string.verify_sent);
			// This 120 must match the label on the button, because the first tick decrements it
			// and shows 119.
			activity.countdownHandler.obtainMessage(1, Integer.valueOf(120)).sendToTarget();
		}
    }
}
