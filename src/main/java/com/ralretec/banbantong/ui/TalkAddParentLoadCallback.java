/*
 * Handles the reply to a background request from the parent picker. On success it reloads the
 * parents into the screen; on error it shows the failure through AppException.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.api.request.QuietApiCallback;

final class TalkAddParentLoadCallback extends QuietApiCallback {
    final TalkAddParentActivity activity;

    TalkAddParentLoadCallback(TalkAddParentActivity activity) {
        this.activity = activity;
    }

    @Override // com.ralretec.banbantong.api.request.QuietApiCallback
    public final void onSuccess(Object result) {
        this.activity.loadParents(null);
    }

    @Override // com.ralretec.banbantong.api.request.QuietApiCallback
    public final void onError(AppException ex) {
        if (ex == null) {
            return;
        }
        // showErrorAndRelogin always runs first. The stored talk teacher list is cleared only when
        // that call returns false and the error code is 12022.
        if (!ex.showErrorAndRelogin(this.activity) && ex.getExCode() == 12022) {
            UserPreferences.getInstance().clearTalkTeacherList();
        }
    }
}
