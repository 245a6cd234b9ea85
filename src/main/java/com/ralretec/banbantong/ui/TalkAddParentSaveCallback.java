/*
 * Reports the result of saving from the parent picker. Success sets RESULT_OK (-1) for the caller
 * and closes the screen; an error is shown through showErrorAndRelogin and the screen stays open.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;

final class TalkAddParentSaveCallback extends QuietApiCallback {
    final TalkAddParentActivity activity;

    TalkAddParentSaveCallback(TalkAddParentActivity activity) {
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
