package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

final class AccountInfoClickListener implements View.OnClickListener {
    final OpenPlatformAccountInfoActivity activity;

    AccountInfoClickListener(OpenPlatformAccountInfoActivity paramOpenPlatformAccountInfoActivity) {
        this.activity = paramOpenPlatformAccountInfoActivity;
    }

    public final void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.title_left:
                this.activity.finishWithResult();
                return;
            case R.id.headerView:
                OpenPlatformAccountInfoActivity.access$1200(this.activity);
                return;
            case R.id.follow:
                OpenPlatformAccountInfoActivity.access$1300(this.activity);
                return;
            case R.id.unfollow:
                if (this.activity.account.getIsAttention() == 1) {
                    OpenPlatformAccountInfoActivity.access$1500(this.activity);
                    return;
                }
                OpenPlatformAccountInfoActivity.access$1600(this.activity);
                return;
            default:
                return;
        }
    }
}
