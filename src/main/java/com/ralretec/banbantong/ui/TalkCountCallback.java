/*
 * Callback for creating a class chat: a failure shows the error, which may lead to a re-login; a
 * success raises the stored chat count and passes the returned organization to the activity.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.Organization;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.storage.local.UserPreferences;

/** 成功后班聊计数加一并添加成员 */
final class TalkCountCallback extends QuietApiCallback {
	final TalkAddCompletedActivity activity;
	
	TalkCountCallback(TalkAddCompletedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(AppException e) {
		if (e != null)
			e.showErrorAndRelogin(activity);
	}

	@Override
	public final void onSuccess(Object t) {
		Organization member = (Organization) t;
		UserPreferences preferences = UserPreferences.getInstance();
		// Read and written back, so each success raises the count by one, e.g. 4 becomes 5.
		preferences.setContactTalkCount(preferences.getContactTalkCount() + 1);
		activity.onTalkCreated(member);
	}
}
