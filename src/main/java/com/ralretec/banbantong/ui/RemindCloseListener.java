/*
 * Closes the reminder screen when its close view is clicked, with no other effect.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 关闭提醒界面的点击事件
 */
final class RemindCloseListener implements View.OnClickListener {

    final RemindActivity activity;

    RemindCloseListener(RemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
