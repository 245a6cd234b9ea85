/*
 * Loads the teacher list, grouped by class, for TeacherActivity. parseResult caches the raw JSON
 * in UserPreferences, reads it back as ClassDetail groups and writes each account to the friend
 * database as a contact before the base parser runs. onSuccess parses the same reply again and
 * shows the classes. Errors go to the relogin handling and otherwise to a toast with the error's
 * message. The progress dialog may be null and is checked at each use.
 */
package com.ralretec.banbantong.ui;

import android.text.TextUtils;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.BaseAccount;
import com.ralretec.banbantong.api.model.ClassDetail;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.storage.db.FriendDao;
import com.ralretec.banbantong.storage.db.model.ContactRecord;
import com.ralretec.banbantong.storage.local.UserPreferences;

import java.util.List;

final class TeacherListCallback extends RequestTask2 {
	
	final TeacherLoadTask task;

	TeacherListCallback(TeacherLoadTask loadTask) {
		this.task = loadTask;
	}

	@Override
	protected Object parseResult(String result) throws AppException {
		UserPreferences.getInstance().setTeacherListJson(result);
		// The JSON is saved first and then read back, so the friend rows come from whatever
		// getTeacherList returns for the saved text.
		List<ClassDetail> classDetails=UserPreferences.getInstance().getTeacherList();
		if(classDetails != null && classDetails.size()>0){
			for(int i=0;i<classDetails.size();i++){
				List<BaseAccount> accounts=classDetails.get(i).getAccounts();
				if(accounts != null && accounts.size()>0){
					// Every account in every class is written, so an account listed in two classes
					// is written twice.
					for(int j=0;j<accounts.size();j++){
						BaseAccount account=accounts.get(j);
						FriendDao.getInstance(task.activity).upsertFriend(new ContactRecord(account.getId(), account.getName(), account.getAvatar(), 1, account.getAnotherName()));
					}
				}
			}
		}
		// onSuccess casts the object returned here to String and parses it as a ClassDetail array.
		return super.parseResult(result);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onError(AppException error) {
		super.onError(error);
		// A toast is shown only when the relogin handling did not take the error and the message
		// is not empty.
		if(!error.showErrorAndRelogin(task.activity)) {
			if(!TextUtils.isEmpty(error.getMessage())){
				ToastUtil.show(task.activity, error.getMessage());
			}
		}
		if (task.activity.progressDialog != null) {
			task.activity.progressDialog.dismiss();
		}
	}

	@Override
	protected void onSuccess(Object object) {
		super.onSuccess(object);
		// A null dialog counts as not canceled, so the list is still shown.
		if(task.activity.progressDialog==null || !task.activity.progressDialog.isCanceled()) {
			List<ClassDetail> classDetails = com.alibaba.fastjson.JSON.parseArray((String) object, ClassDetail.class);
			task.activity.showClasses(classDetails);
			if (task.activity.progressDialog != null) {
				task.activity.progressDialog.dismiss();
			}
		}
	}
	
	
}
