/*
 * Handles the server reply to a new-child request while the loading dialog is still showing and
 * not cancelled. An error is shown and the dialog dismissed. On success a UserInfo is built from
 * the form, returned as the result, and the form closes.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.UserInfo;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.RequestTask2;

/**新增孩子任务回调*/
final class NewAddChildTaskCallback extends RequestTask2 {
	final NewAddChildActivity activity;

	NewAddChildTaskCallback(NewAddChildActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object parseResult(String result) throws AppException {
		return super.parseResult(result);
	}

	@Override
	protected final void onError(AppException error) {
		super.onError(error);
		// Once the dialog is cancelled, the reply is ignored and the form stays open.
		if(!this.activity.loadingDialog.isCanceled()) {
			error.showErrorAndRelogin(this.activity);//错误提示并登录
			this.activity.loadingDialog.dismiss();
		}
	}

	@Override
	protected final void onSuccess(Object data) {
		super.onSuccess(data);
		if(!this.activity.loadingDialog.isCanceled()) {
			this.activity.loadingDialog.dismiss();
			// Id 0 marks a new student, whose id is then read from the reply text: "57" gives 57.
			// A reply that is not numeric, or is not a String, keeps 0.
			int id = this.activity.studentRequest.getStudent().getId();
			if(id == 0) {
				if(data != null) {
					try {
						id = Integer.parseInt((String)data);
					}catch (Throwable e) {}
				}
			}
			ToastUtil.show(activity, "提交成功，请等待审核");
			UserInfo userInfo = new UserInfo();
			userInfo.setId(id);
			userInfo.setClassId(this.activity.classId);
			userInfo.setClassName(this.activity.className);
			userInfo.setGradeName(this.activity.gradeName);
			// Gender is stored as 0 for male and 1 for female.
			userInfo.setGender(this.activity.isMale ? 0 : 1);
			userInfo.setSchoolId(this.activity.schoolId);
			userInfo.setSchoolName(this.activity.schoolName);
			userInfo.setName(this.activity.studentRequest.getStudent().getXm());
			// The teacher name comes from the form's headTeacherName field.
			userInfo.setTeacherName(this.activity.headTeacherName);
			userInfo.setValidationSign("2");
			Intent intent = new Intent();
			intent.putExtra("childData", userInfo);
			// Mode 10 also returns the record as it was before the edit, under originData.
			if(this.activity.mode == 10) {
				intent.putExtra("originData", this.activity.childData);
			}
			// -1 is the value of Activity.RESULT_OK.
			this.activity.setResult(-1, intent);
			this.activity.finish();
		}
	}
}
