/*
 * Handles the reply to a personal-info update. Success marks the screen as changed. Errors are
 * shown and may lead to a new login. Either way the progress dialog is dismissed unless the user
 * cancelled it.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.task.RequestTask2;

final class MeInfoRequestCallback extends RequestTask2 {
    final MeInfoActivity activity;

    MeInfoRequestCallback(MeInfoActivity meinfoactivity) {
        activity = meinfoactivity;
    }

    @Override
    protected final void onError(AppException exception) {
        super.onError(exception);
        if (!activity.progressDialog.isCanceled()) {
            exception.showErrorAndRelogin(activity);
            activity.progressDialog.dismiss();
        }
    }

    @Override
    protected final void onSuccess(Object obj) {
        super.onSuccess(obj);
        // This call sits outside the cancel check, so the edit is recorded even when the dialog
        // was cancelled.
        MeInfoActivity.markInfoChanged(activity);
        if (!activity.progressDialog.isCanceled()) {
            activity.progressDialog.dismiss();
        }
    }
}
