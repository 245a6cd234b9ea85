/*
 * Opens the gender chooser for the personal-info screen, passing the user info and the activity's
 * current boolean gender flag.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

final class GenderEditListener implements View.OnClickListener {
    final MeInfoActivity activity;

    GenderEditListener(MeInfoActivity meinfoactivity) {
        activity = meinfoactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ChooseGenderActivity2.class);
        intent.putExtra("object", activity.getUserInfo());
        // Unlike the text editors, the content extra here is a boolean, not a string; request code
        // 6 and edit type 1 mark this launch.
        intent.putExtra("content", activity.male);
        intent.putExtra("edit_type", 1);
        activity.startActivityForResult(intent, 6);
    }
}
