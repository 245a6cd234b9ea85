/*
 * Opens the account-info screen for a tapped grid cell, looking up the profile in the activity's
 * adapter by the clicked position.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.AccountProfile;

final class PlatformItemClickListener implements AdapterView.OnItemClickListener {
    final OpenPlatformAccountGridActivity activity;

    PlatformItemClickListener(OpenPlatformAccountGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        final AccountProfile account = activity.adapter.getItem(position);
        OpenPlatformAccountGridActivity.startAccountInfo(activity, account);
    }
}
