/*
 * Receives the member list from the group-members request and splits it into teachers and parents
 * for display. The activity's two lists are reused when they exist, cleared and refilled by
 * MemberRecord.getTeachersAndParents, then handed to showLoadedMembers.
 */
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
		if (null == data) {
			ToastUtil.showEmptyToast(activity);
		} else {
			// Existing lists are cleared before refilling, so members from an earlier load, such
			// as the ones read from MemberStorage, do not remain.
			ArrayList<MemberRecord> members = (ArrayList<MemberRecord>) data;
			if (null == activity.teacherMembers) {
				activity.teacherMembers = new ArrayList<MemberRecord>();
			} else {
				activity.teacherMembers.clear();
			}
			if (null == activity.parentMembers) {
				activity.parentMembers = new ArrayList<MemberRecord>();
			} else {
				activity.parentMembers.clear();
			}

			MemberRecord.getTeachersAndParents(members, activity.teacherMembers,
					activity.parentMembers);

			activity.showLoadedMembers(activity.teacherMembers, activity.parentMembers);
		}
	}

	@Override
	public final void onError(AppException e) {
		// A null exception shows nothing here, unlike the other callbacks, which fall back to a
		// toast.
		if (null != e) {
			e.showErrorAndRelogin(activity);
		}
	}

}
