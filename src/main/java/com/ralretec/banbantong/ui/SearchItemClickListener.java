/*
 * Opens account info for a tapped search result. The adapter item at the tapped position must be
 * an AccountSummary, and it is passed as is to startAccountInfo.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.AccountSummary;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final OpenPlatformSearchActivity activity;

    SearchItemClickListener(OpenPlatformSearchActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OpenPlatformSearchActivity.startAccountInfo(this.activity, (AccountSummary) this.activity.resultAdapter.getItem(position));
    }
}
