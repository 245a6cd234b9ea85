/*
 * Runnable that requests the user's info. Its callback reaches the personal-info screen through
 * this task's activity field.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.BanbantongApi;

final class UserInfoLoadTask implements Runnable {
    final MeInfoActivity activity;

    UserInfoLoadTask(MeInfoActivity meinfoactivity) {
        activity = meinfoactivity;
    }

    @Override
    public final void run() {
        BanbantongApi.getUserInfo(activity, new UserInfoLoadCallback(this));
    }
}
