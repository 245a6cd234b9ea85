/*
 * Handles the reply to a follow request made from OpenPlatformAccountInfoActivity. On success it
 * sets the attention flag to 1 and shows both buttons, relabelling the follow button for
 * unfollowing. It then saves the account through AccountDao and refreshes the account count for
 * the account's type.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.AccountDao;

final class FollowCallback
        extends QuietApiCallback {
    final OpenPlatformAccountInfoActivity activity;

    FollowCallback(OpenPlatformAccountInfoActivity activity) {
        this.activity = activity;
    }

    public final void onError(AppException e) {
        // The failure toast appears when there is no exception, or when showErrorAndRelogin
        // returns false for it.
        if ((e == null) || (!e.showErrorAndRelogin(this.activity))) {
            ToastUtil.show(this.activity, "关注失败");
        }
    }

    public final void onSuccess(Object result) {
        this.activity.account.setIsAttention(1);
        this.activity.followButton.setVisibility(View.VISIBLE);
        this.activity.followButton.setText("取消关注");
        this.activity.unfollowButton.setVisibility(View.VISIBLE);
        AccountDao.getInstance(this.activity).saveAccount(this.activity.account);
        OpAddAccountActivity.refreshAccountCount(this.activity, this.activity.account.getAccountType());
    }
}
