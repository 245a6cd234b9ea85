/*
 * Saves the two privacy choices to the server. On success it stores the same two strings in
 * AppPreferences, so the local copy matches what was sent, not anything in the reply.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.SchoolSettings;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.task.RequestTask2;

final class PrivacySaveTask extends RequestTask2 {
	private final String acceptParentChat;
	private final String publicInfo;
	final PrivacyActivity activity;
	
	PrivacySaveTask(PrivacyActivity activity2, String parentChat, String info) {
		activity = activity2;
		acceptParentChat = parentChat;
		publicInfo = info;
	}
	
	@Override
    protected Object parseResult(String result) throws AppException {
		// The reply goes through the base parser unchanged, and onSuccess ignores it.
		return super.parseResult(result);
    }
	
	@Override
    protected void onStart() {
		super.onStart();
    }
	
    @Override
    protected void onError(AppException error) {
		super.onError(error);
    	error.showErrorAndRelogin(activity);
    }
    
    @Override
    protected void onSuccess(Object result) {
	    super.onSuccess(result);
	    // Apart from the two setters, the stored object keeps whatever a new SchoolSettings holds.
	    SchoolSettings schoolSettings = new SchoolSettings();
	    schoolSettings.setAcceptParentChat(acceptParentChat);
	    schoolSettings.setPublicInfo(publicInfo);
	    AppPreferences.getInstance().setPrivacy(schoolSettings);
    }
}
