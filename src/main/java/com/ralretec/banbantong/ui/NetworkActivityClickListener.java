/*
 * Handles clicks on the different-network registration screen. The next button validates the input
 * and submits through the activity, the close button finishes the activity, and any other view id
 * is ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

/**
 * 异网注册界面点击事件
 */
final class NetworkActivityClickListener implements View.OnClickListener {

    final RegisterDifferentNetworkActivity activity;

    NetworkActivityClickListener(RegisterDifferentNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                RegisterDifferentNetworkActivity.checkInputAndSubmit(activity);
                break;
            case R.id.action_close:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
