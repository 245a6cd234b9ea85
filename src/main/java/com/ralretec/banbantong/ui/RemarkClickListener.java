package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralretec.banbantong.ui.widget.RemarkDialogBuilder;

final class RemarkClickListener implements View.OnClickListener {
    private final TextView remarkView;
    private final Button remarkButton;
    final ParentInfoActivity activity;

    RemarkClickListener(ParentInfoActivity paramParentInfoActivity, TextView paramTextView, Button paramButton) {
        this.activity = paramParentInfoActivity;
        this.remarkView = paramTextView;
        this.remarkButton = paramButton;
    }

    public final void onClick(View paramView) {
        RemarkDialogBuilder localRemarkDialogBuilder = new RemarkDialogBuilder(this.activity, this.activity.userId, new RemarkResultListener(this, this.remarkView, this.remarkButton));
        localRemarkDialogBuilder.buildDialog().show();
    }
}
