package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

final class AccountInfoCallback
        extends QuietApiCallback {
    final OpenPlatformAccountInfoActivity activity;

    AccountInfoCallback(OpenPlatformAccountInfoActivity paramOpenPlatformAccountInfoActivity) {
        this.activity = paramOpenPlatformAccountInfoActivity;
    }

    public final void onError(AppException paramAppException) {
        this.activity.refreshViews();
        if (this.activity.from == 1) {
            ToastUtil.show(this.activity, "获取用户信息失败");
            if (this.activity.account.getIsAttention() == 1) {
                this.activity.unfollowButton.setVisibility(View.VISIBLE);
                this.activity.followButton.setVisibility(View.VISIBLE);
                return;
            }
            this.activity.unfollowButton.setVisibility(View.GONE);
            this.activity.followButton.setVisibility(View.GONE);
        }
    }

    public final void onSuccess(Object paramObject) {
        AccountProfile localAccountProfile = (AccountProfile) paramObject;
        this.activity.account.setName(localAccountProfile.getName());
        this.activity.account.setAvatar(localAccountProfile.getAvatar());
        this.activity.account.setBriefIntroduction(localAccountProfile.getBriefIntroduction());
        this.activity.account.setSignature(localAccountProfile.getSignature());
        this.activity.account.setCanTalk(localAccountProfile.getCanTalk());
        this.activity.account.setIsAttention(localAccountProfile.getIsAttention());
        this.activity.refreshViews();
    }
}
