/*
 * Handles the server reply to an add-child request. Both outcomes act only while the loading
 * dialog has not been cancelled. An error is shown through the exception itself. On success a
 * UserInfo is built from the form fields on the activity, returned as the activity result, and the
 * screen closes.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.UserInfo;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.RequestTask2;

/**添加孩子任务回调*/
final class AddChildTaskCallback extends RequestTask2 {
	final AddChildActivity activity;

	AddChildTaskCallback(AddChildActivity addChildActivity) {
		this.activity = addChildActivity;
	}

	@Override
	protected final Object parseResult(String result) throws AppException {
		return super.parseResult(result);
	}

	@Override
	protected final void onError(AppException error) {
		super.onError(error);
		// A cancelled dialog means the user stopped waiting, so a late error is dropped silently.
		if (!activity.loadingDialog.isCanceled()) {//判断dialog是否被取消
			error.showErrorAndRelogin(activity);
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	protected final void onSuccess(Object data) {
		super.onSuccess(data);
		if (!activity.loadingDialog.isCanceled()) {
			activity.loadingDialog.dismiss();
			// An existing student already carries its id. A new one has id 0 and takes its id from
			// the reply text: "57" gives 57, while a non-numeric or non-String reply leaves 0.
			int id = activity.childRequest.getStudent().getId();
			if (id == 0) {
				if (data != null) {
					try {
						id = Integer.parseInt((String) data);
					} catch (Throwable e) {
						// Ignore.
					}
				}
			}
			ToastUtil.show(activity, "提交成功，请等待审核");
			UserInfo userInfo = new UserInfo();//初始化用户信息
			userInfo.setId(id);
			userInfo.setClassId(activity.classId);
			userInfo.setClassName(activity.className);
			userInfo.setGradeName(activity.gradeName);
			// Male is stored as 0 and female as 1.
			userInfo.setGender(activity.isMale ? 0 : 1);
			userInfo.setSchoolId(activity.schoolId);
			userInfo.setSchoolName(activity.schoolName);
			userInfo.setName(activity.childRequest.getStudent().getXm());
			userInfo.setTeacherName(activity.teacherName);
			// The toast above says the entry awaits review, and the sign "2" is set on every new
			// record.
			userInfo.setValidationSign("2");
			Intent intent = new Intent();
			intent.putExtra("childData", userInfo);
			// In edit mode 10 the record from before the edit is returned as well as the new one.
			if (activity.editMode == 10) {
				intent.putExtra("originData", activity.childData);
			}
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

}
