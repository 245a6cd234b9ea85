/*
 * Request callback that loads the user's profile for the children info screen. During parsing, the
 * raw response is saved to UserPreferences. On success it is parsed into UserInfo2, kept on the
 * activity and rendered; on error the exception goes to showErrorAndRelogin. Both paths act only
 * while the progress dialog is not canceled, then dismiss it.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.UserInfo2;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;
import com.json.parser.JsonUtils;

final class ChildrenInfoLoadCallback extends RequestTask2 {
    final ChildrenInfoActivity activity;

    ChildrenInfoLoadCallback(ChildrenInfoActivity childrenInfoActivity) {
        this.activity = childrenInfoActivity;
    }

    @Override
    protected final void onStart() {
        super.onStart();
    }

    @Override
    protected final Object parseResult(String responseContent) throws AppException {
        // Saved before the superclass parse runs, so the stored copy is written even if that parse
        // throws.
        UserPreferences.getInstance().setUserInfo(responseContent);
        return super.parseResult(responseContent);
    }

    @Override
    protected final void onError(AppException exception) {
        super.onError(exception);
        // When the dialog was canceled, nothing is shown and the dialog is not touched.
        if (!this.activity.dialog.isCanceled()) {
            exception.showErrorAndRelogin(this.activity);
            this.activity.dialog.dismiss();
        }
    }

    @Override
    protected final void onSuccess(Object result) {
        super.onSuccess(result);
        if (!this.activity.dialog.isCanceled()) {
            // The cast requires the superclass parse to hand back a String.
            this.activity.userInfo = JsonUtils.parseObject((String) result, UserInfo2.class);
            this.activity.setContent(this.activity.userInfo);
            this.activity.dialog.dismiss();
        }
    }
}
