/*
 * Opens TalkAddTeacherActivity from the talk list when the bound view is tapped, passing no
 * extras.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

final class TalkListAddClickListener implements View.OnClickListener {
    final TalkListActivity activity;

    TalkListAddClickListener(TalkListActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, TalkAddTeacherActivity.class);
        this.activity.startActivity(intent);
    }
}
