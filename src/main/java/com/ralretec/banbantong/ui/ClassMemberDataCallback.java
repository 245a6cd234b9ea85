package com.ralretec.banbantong.ui;

import java.util.ArrayList;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.model.MemberRecord;

/**
 * 班级成员数据接口监听器
 */
final class ClassMemberDataCallback extends QuietApiCallback {

	final ClassMemberActivity activity;

	ClassMemberDataCallback(ClassMemberActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(Object data) {
		// Null data shows the empty toast and leaves the current lists and views untouched.
		if (null == data) {
			ToastUtil.showEmptyToast(activity);
		} else {
			ArrayList<MemberRecord> members = (ArrayList<MemberRecord>) data;
			// The lists are reused and cleared rather than replaced, so anything holding these
			// list objects sees the new contents.
			if (null == activity.teachers) {
				activity.teachers = new ArrayList<MemberRecord>();
			} else {
				activity.teachers.clear();
			}
			if (null == activity.parents) {
				activity.parents = new ArrayList<MemberRecord>();
			} else {
				activity.parents.clear();
			}

			MemberRecord.getTeachersAndParents(members, activity.teachers,
					activity.parents);

			ClassMemberActivity.refreshMembers(activity, activity.teachers, activity.parents);
		}
	}

	@Override
	public final void onError(AppException e) {
		// A null exception is ignored silently.
		if (null != e) {
			e.showErrorAndRelogin(activity);
		}
	}

}
