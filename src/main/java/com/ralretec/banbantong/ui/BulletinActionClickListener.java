/*
 * Forwards a tap on the bound view to BulletinActivity.handleActionClick, keeping only the
 * activity reference needed for that call.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class BulletinActionClickListener implements View.OnClickListener {
    final BulletinActivity activity;

    BulletinActionClickListener(BulletinActivity bulletinActivity) {
        this.activity = bulletinActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleActionClick();
    }
}
