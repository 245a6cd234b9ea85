/*
 * Handles the reply to an unfollow request. Success is handed to
 * OpenPlatformAccountInfoActivity.onUnfollowSuccess. Any error shows a failure toast without
 * calling showErrorAndRelogin.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

final class UnfollowCallback
        extends QuietApiCallback {
    final OpenPlatformAccountInfoActivity activity;

    UnfollowCallback(OpenPlatformAccountInfoActivity activity) {
        this.activity = activity;
    }

    public final void onError(AppException e) {
        ToastUtil.show(this.activity, "取消关注失败");
    }

    public final void onSuccess(Object result) {
        OpenPlatformAccountInfoActivity.onUnfollowSuccess(this.activity);
    }
}
