package com.ralretec.banbantong.ui;

import android.view.View;

final class ParentBackClickListener implements View.OnClickListener {
    final ParentActivity activity;

    ParentBackClickListener(ParentActivity paramParentActivity) {
        this.activity = paramParentActivity;
    }

    public final void onClick(View paramView) {
        this.activity.finish();
    }
}
