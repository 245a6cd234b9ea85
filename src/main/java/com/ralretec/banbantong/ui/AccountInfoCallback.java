/*
 * Applies the result of an account profile request to the OpenPlatformAccountInfoActivity that
 * owns it. On success, six profile fields are copied into the activity's account, and then the
 * views are redrawn from it. On error, the views are redrawn from the account as it already stood.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

final class AccountInfoCallback
        extends QuietApiCallback {
    final OpenPlatformAccountInfoActivity activity;

    AccountInfoCallback(OpenPlatformAccountInfoActivity activity) {
        this.activity = activity;
    }

    public final void onError(AppException e) {
        this.activity.refreshViews();
        // The toast and the button changes happen only when the activity's from field is 1. For
        // any other value, an error just refreshes the views.
        if (this.activity.from == 1) {
            ToastUtil.show(this.activity, "获取用户信息失败");
            // Both buttons share one visibility. They are shown together when the cached attention
            // flag is 1 and hidden together for any other value.
            if (this.activity.account.getIsAttention() == 1) {
                this.activity.unfollowButton.setVisibility(View.VISIBLE);
                this.activity.followButton.setVisibility(View.VISIBLE);
                return;
            }
            this.activity.unfollowButton.setVisibility(View.GONE);
            this.activity.followButton.setVisibility(View.GONE);
        }
    }

    public final void onSuccess(Object result) {
        // The cast assumes the request delivers an AccountProfile. Any other result type throws
        // ClassCastException before the account is touched.
        AccountProfile accountProfile = (AccountProfile) result;
        this.activity.account.setName(accountProfile.getName());
        this.activity.account.setAvatar(accountProfile.getAvatar());
        this.activity.account.setBriefIntroduction(accountProfile.getBriefIntroduction());
        this.activity.account.setSignature(accountProfile.getSignature());
        this.activity.account.setCanTalk(accountProfile.getCanTalk());
        this.activity.account.setIsAttention(accountProfile.getIsAttention());
        this.activity.refreshViews();
    }
}
