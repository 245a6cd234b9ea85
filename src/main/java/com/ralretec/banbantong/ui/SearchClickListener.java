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
            case R.id.btn_search:
                OpenPlatformSearchActivity.searchAccounts(this.activity, this.activity.searchInput.getText().toString(), this.activity.accountType);
                return;
            case R.id.layout_header_left_part:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
