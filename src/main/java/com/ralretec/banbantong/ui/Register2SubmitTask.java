/*
 * Submits the password for the registration phone number and turns the reply into a saved login
 * session. On success it opens Register3Activity with the phone type, returns RESULT_OK and
 * finishes. A null parse result means no session, so the screen stays open.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AuthToken;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

final class Register2SubmitTask extends RequestTask2 {
	private final Context context;
	private LoadingDialog loadingDialog;
	private final String phone;
	final Register2Activity activity;
	
	Register2SubmitTask(Register2Activity register2Activity, final String phoneNo, Context context2) {
        activity = register2Activity;
        phone = phoneNo;
        context = context2;
    }

	@Override
	protected Object parseResult(String result) {
	    // The get-info count is reset on every parse, even for an empty or unparseable reply.
	    AppPreferences.getInstance().resetGetInfoCount();
	    AuthToken authToken = null;
	    if (!TextUtils.isEmpty(result)) {
		    try {
			    AuthToken authToken2 = JSON.parseObject(result, AuthToken.class);
			    authToken = activity.saveLoginSession(authToken2, phone);
		    } catch (Exception e) {
		    }
	    }
	    return authToken;
	}
	
	@Override
    protected void onStart() {
    	loadingDialog	= new LoadingDialogBuilder(activity).setCanCancel(false).create();
    }

	@Override
    protected void onError(AppException error) {
		super.onError(error);
		// Only the error path checks for cancellation. onSuccess dismisses the dialog whether or
		// not it was cancelled.
		if(!loadingDialog.isCanceled()){
			loadingDialog.dismiss();
			error.showErrorAndRelogin(context);
		}
    }

	@Override
    protected void onSuccess(Object object) {
		super.onSuccess(object);
		loadingDialog.dismiss();
		if(object == null) return;
		AuthToken authToken = (AuthToken)object;
		Intent loginToRegister3Intent = new Intent(activity, Register3Activity.class);
		loginToRegister3Intent.putExtra("phoneType", authToken.getPhoneType());
		activity.startActivity(loginToRegister3Intent);
		// -1 is Activity.RESULT_OK, returned to Register1Activity, which started this screen with
		// request code 1.
		activity.setResult(-1);
		activity.finish();
    }
}
