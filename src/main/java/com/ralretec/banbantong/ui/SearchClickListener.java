/*
 * Handles the search screen's clicks. The search button runs a search with the input text and the
 * screen's account type, and the header's left part closes the screen. Other ids are ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

final class SearchClickListener
        implements View.OnClickListener {
    final OpenPlatformSearchActivity activity;

    SearchClickListener(OpenPlatformSearchActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // The input text is passed untrimmed, so any check on empty or blank queries falls
                // to searchAccounts.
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
