package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

/**
 * Handles back and the three message-setting options.
 */
final class TalkSettingClickListener implements View.OnClickListener {
    final TalkSettingActivity activity;

    TalkSettingClickListener(TalkSettingActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_text /* 2131492950 */:
                this.activity.finish();
                return;
            case R.id.tv_recervenew_set /* 2131493136 */:
                // Values 0, 1 and 2 are sent as-is and later passed back to updateSettingView.
                this.activity.submitSetting(0);
                return;
            case R.id.tv_notrecervenew_set /* 2131493138 */:
                this.activity.submitSetting(1);
                return;
            case R.id.tv_nooffence_set /* 2131493140 */:
                this.activity.submitSetting(2);
                return;
            default:
                return;
        }
    }
}
