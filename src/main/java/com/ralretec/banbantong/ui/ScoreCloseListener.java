/*
 * Closes the score report screen on click, with no further work.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 关闭成绩报告事件
 */
final class ScoreCloseListener implements View.OnClickListener {

    final ScoreActivity activity;

    ScoreCloseListener(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
