/*
 * Opens the school chooser from the add-child screen on click.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

final class AddChildChooseSchoolListener implements android.view.View.OnClickListener {
    final AddChildActivity activity;

    AddChildChooseSchoolListener(AddChildActivity addchildactivity) {
        activity = addchildactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ChooseSchoolActivity.class);
        // Request code 2 comes back to this activity's onActivityResult, which must check for it
        // to read the chosen school.
        activity.startActivityForResult(intent, 2);
    }
}
