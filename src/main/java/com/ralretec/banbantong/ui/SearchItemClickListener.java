package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.AccountSummary;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final OpenPlatformSearchActivity activity;

    SearchItemClickListener(OpenPlatformSearchActivity paramOpenPlatformSearchActivity) {
        this.activity = paramOpenPlatformSearchActivity;
    }

    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        OpenPlatformSearchActivity.startAccountInfo(this.activity, (AccountSummary) this.activity.resultAdapter.getItem(paramInt));
    }
}
