package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

final class SearchClickListener
        implements View.OnClickListener {
    final OpenPlatformSearchActivity activity;

    SearchClickListener(OpenPlatformSearchActivity paramOpenPlatformSearchActivity) {
        this.activity = paramOpenPlatformSearchActivity;
    }

    public final void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.searchButton:
                OpenPlatformSearchActivity.access$1300(this.activity, this.activity.searchInput.getText().toString(), this.activity.accountType);
                return;
            case R.id.title_left:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
