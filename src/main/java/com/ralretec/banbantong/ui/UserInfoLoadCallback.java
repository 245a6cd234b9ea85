/*
 * Handles the reply to the user-info request made by the load task. Parsing turns the JSON into a
 * user info object. When that works, the raw JSON is saved in user preferences and the avatar in
 * app preferences, before any UI code runs. The object is then shown on the personal-info screen
 * and the dialog dismissed, unless the user cancelled it.
 */
package com.ralretec.banbantong.ui;

import com.alibaba.fastjson.JSON;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.UserInfo2;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;

final class UserInfoLoadCallback extends RequestTask2 {
    final UserInfoLoadTask parent;

    UserInfoLoadCallback(UserInfoLoadTask userinfoloadtask) {
        parent = userinfoloadtask;
    }

    @Override
    protected final Object parseResult(String result) {
        // Unlike the moments callbacks, no response check runs first; whatever the parser returns
        // is used.
        UserInfo2 userInfo2 = JSON.parseObject(result, UserInfo2.class);
        if (userInfo2 == null) {
            userInfo2 = null;
        } else {
            // Caching happens during parsing, so it takes effect even when the dialog turns out to
            // be cancelled.
            UserPreferences.getInstance().setUserInfo(result);
            AppPreferences.getInstance().setAccountAvatar(userInfo2.getAvatar());
        }

        return userInfo2;
    }

    @Override
    protected final void onStart() {
        super.onStart();
    }

    @Override
    protected final void onError(AppException exception) {
        super.onError(exception);
        if (!parent.activity.progressDialog.isCanceled()) {
            exception.showErrorAndRelogin(parent.activity);
            parent.activity.progressDialog.dismiss();
        }
    }

    @Override
    protected final void onSuccess(Object obj) {
        super.onSuccess(obj);
        if (!parent.activity.progressDialog.isCanceled()) {
            // A null parse result skips display but still dismisses the dialog.
            if (obj != null) {
                MeInfoActivity.showUserInfo(parent.activity, (UserInfo2) obj);
            }
            parent.activity.progressDialog.dismiss();
        }
    }
}
