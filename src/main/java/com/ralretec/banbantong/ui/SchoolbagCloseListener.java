/*
 * Closes the schoolbag screen when its close view is clicked, and does nothing else.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 点击关闭按钮事件
 */
final class SchoolbagCloseListener implements View.OnClickListener {

    final SchoolbagActivity activity;

    SchoolbagCloseListener(SchoolbagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
