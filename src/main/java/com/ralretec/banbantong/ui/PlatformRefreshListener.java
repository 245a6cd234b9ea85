package com.ralretec.banbantong.ui;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.k;

/**
 * Starts a reload when the grid is pulled to refresh.
 */
final class PlatformRefreshListener implements k<GridView> {
    final OpenPlatformAccountGridActivity activity;

    PlatformRefreshListener(OpenPlatformAccountGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        OpenPlatformAccountGridActivity.access$1600(activity);
    }
}
