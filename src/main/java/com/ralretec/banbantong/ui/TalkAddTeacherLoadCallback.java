/*
 * Handles the reply to a background request from the teacher picker. Success reloads the teachers
 * into the screen with a null argument; an error is passed to showErrorAndRelogin.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.storage.local.UserPreferences;

final class TalkAddTeacherLoadCallback extends QuietApiCallback {
    final TalkAddTeacherActivity activity;

    TalkAddTeacherLoadCallback(TalkAddTeacherActivity activity) {
        this.activity = activity;
    }

    @Override // com.ralretec.banbantong.api.request.QuietApiCallback
    public final void onSuccess(Object result) {
        this.activity.loadTeachers(null);
    }

    @Override // com.ralretec.banbantong.api.request.QuietApiCallback
    public final void onError(AppException ex) {
        if (ex == null) {
            return;
        }
        // When showErrorAndRelogin returns false and the error code is 12022, the stored talk
        // teacher list is also cleared.
        if (!ex.showErrorAndRelogin(this.activity) && ex.getExCode() == 12022) {
            UserPreferences.getInstance().clearTalkTeacherList();
        }
    }
}
