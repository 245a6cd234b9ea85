/*
 * Forwards a tap on the bound view to BlackboardActivity.handleActionClick, keeping only the
 * activity reference needed for that call.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class BlackboardActionClickListener implements View.OnClickListener {
    final BlackboardActivity activity;

    BlackboardActionClickListener(BlackboardActivity blackboardActivity) {
        this.activity = blackboardActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleActionClick();
    }
}
