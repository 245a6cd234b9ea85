/*
 * Routes clicks on the account info screen to OpenPlatformAccountInfoActivity actions by view id.
 * Ids that are not listed are ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

final class AccountInfoClickListener implements View.OnClickListener {
    final OpenPlatformAccountInfoActivity activity;

    AccountInfoClickListener(OpenPlatformAccountInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_header_left_part:
                this.activity.finishWithResult();
                return;
            case R.id.layout_brief:
                OpenPlatformAccountInfoActivity.startHistory(this.activity);
                return;
            // The view with id btn_unfollow starts a chat; it sends no unfollow request.
            case R.id.btn_unfollow:
                OpenPlatformAccountInfoActivity.startChat(this.activity);
                return;
            case R.id.btn_follow:
                // The follow button toggles. With an attention flag of 1 it first asks for
                // confirmation through the unfollow dialog; any other value sends a follow request
                // straight away.
                if (this.activity.account.getIsAttention() == 1) {
                    OpenPlatformAccountInfoActivity.showUnfollowDialog(this.activity);
                    return;
                }
                OpenPlatformAccountInfoActivity.requestFollow(this.activity);
                return;
            default:
                return;
        }
    }
}
