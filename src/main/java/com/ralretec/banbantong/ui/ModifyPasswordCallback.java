/*
 * Handles the reply to a change-password request, and does nothing at all if the user cancelled
 * the progress dialog. On error it dismisses the dialog and shows the error, which may lead to a
 * new login. On success it toasts, clears the saved password, keeps the new one for account
 * switching, and closes the screen.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.task.RequestTask2;

final class ModifyPasswordCallback extends RequestTask2 {
    final ModifyPasswordActivity activity;

    ModifyPasswordCallback(
            ModifyPasswordActivity modifypasswordactivity) {
        activity = modifypasswordactivity;
    }

    /**
     * This adds nothing to the base parsing, and unlike the moments callbacks it runs no response
     * check.
     */
    @Override
    protected final Object parseResult(String s) throws AppException {
        return super.parseResult(s);
    }

    @Override
    protected final void onStart() {
        super.onStart();
    }

    @Override
    protected final void onError(com.ralretec.banbantong.AppException exception) {
        super.onError(exception);
        if (!activity.progressDialog.isCanceled()) {
            activity.progressDialog.dismiss();
            exception.showErrorAndRelogin(activity);
        }
    }

    @Override
    protected final void onSuccess(Object obj) {
        super.onSuccess(obj);
        if (!activity.progressDialog.isCanceled()) {
            activity.progressDialog.dismiss();
            ToastUtil.show(activity, "\u4FEE\u6539\u5BC6\u7801\u6210\u529F");
            AppPreferences.getInstance().setUserPassword("");
            // The new password is read from the input field when the reply arrives, so the field
            // must still hold what was submitted.
            AppPreferences.getInstance().setPasswordForSwitchAccount(
                    activity.newPasswordEdit.getText().toString());
            activity.finish();
        }
    }
}
