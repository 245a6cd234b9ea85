/*
 * Handles header taps on the account grid screen by view id. The left header part finishes the
 * activity, the right action opens the add-account screen, and any other id is ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

final class PlatformGridClickListener implements View.OnClickListener {
    final OpenPlatformAccountGridActivity activity;

    PlatformGridClickListener(OpenPlatformAccountGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_header_left_part:
                activity.finish();
                break;
            case R.id.iv_header_right_action:
                OpenPlatformAccountGridActivity.startAddAccount(activity);
                break;
            default:
                break;
        }
    }
}
