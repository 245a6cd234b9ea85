package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

final class HistoryClickListener implements View.OnClickListener {
    final OpenPlatformHistoryActivity activity;

    HistoryClickListener(OpenPlatformHistoryActivity paramOpenPlatformHistoryActivity) {
        this.activity = paramOpenPlatformHistoryActivity;
    }

    public final void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
                return;
            case R.id.layout_header_left_part:
        }
        this.activity.finish();
    }
}
