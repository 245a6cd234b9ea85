package com.ralretec.banbantong.ui;

import android.view.View;

final class ParentInfoBackListener implements View.OnClickListener {
    final ParentInfoActivity activity;

    ParentInfoBackListener(ParentInfoActivity paramParentInfoActivity) {
        this.activity = paramParentInfoActivity;
    }

    public final void onClick(View paramView) {
        this.activity.finish();
    }
}
