/*
 * Reports the result of saving from the teacher picker. Success returns RESULT_OK (-1) to the
 * caller and closes the screen; an error is shown through showErrorAndRelogin and the screen
 * remains open.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;

final class TalkAddTeacherSaveCallback extends QuietApiCallback {
    final TalkAddTeacherActivity activity;

    TalkAddTeacherSaveCallback(TalkAddTeacherActivity activity) {
        this.activity = activity;
    }

    @Override // com.ralretec.banbantong.api.request.QuietApiCallback
    public final void onSuccess(Object result) {
        this.activity.setResult(-1);
        this.activity.finish();
    }

    @Override // com.ralretec.banbantong.api.request.QuietApiCallback
    public final void onError(AppException ex) {
        if (ex == null) {
            return;
        }
        ex.showErrorAndRelogin(this.activity);
    }
}
