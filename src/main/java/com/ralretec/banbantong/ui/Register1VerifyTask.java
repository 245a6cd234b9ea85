/*
 * Checks the captcha for Register1Activity. On success it opens Register2Activity with the phone
 * number. Both callbacks act only when AppUtils.dismissDialog returns false.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.Intent;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

final class Register1VerifyTask extends RequestTask2 {
	private final Context context;
	private LoadingDialog loadingDialog;
	private final String phone;
	final Register1Activity activity;
	
	Register1VerifyTask(Register1Activity register1Activity, Context context2, String phone2) {
		activity = register1Activity;
		context = context2;
		phone = phone2;
	}

	@Override
    protected void onStart() {
    	loadingDialog	= new LoadingDialogBuilder(context).create();
    }

	@Override
	protected void onError(AppException error) {
		// Every error, whatever its code, is reported as a wrong-captcha toast.
		if(!AppUtils.dismissDialog(loadingDialog)){
			ToastUtil.show(context, "验证码输入错误.");
		}
	}

	@Override
	protected void onSuccess(Object object) {
		if(!AppUtils.dismissDialog(loadingDialog)){
			Intent intent = new Intent(context, Register2Activity.class);  
			intent.putExtra("register_phone_number", phone);  
			// Request code 1 lets Register1Activity react when Register2SubmitTask sets result -1
			// (RESULT_OK) and finishes.
			activity.startActivityForResult(intent, 1);   
		}
	}
}
