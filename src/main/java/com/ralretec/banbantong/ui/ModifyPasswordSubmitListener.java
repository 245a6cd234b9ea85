/*
 * Sends the change-password request on click, but only when the activity's static input check
 * returns true. A false result sends nothing.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class ModifyPasswordSubmitListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordSubmitListener(ModifyPasswordActivity modifypasswordactivity) {
        activity = modifypasswordactivity;
    }

    @Override
    public final void onClick(View view) {
        if (ModifyPasswordActivity.checkInput(activity)) {
            ModifyPasswordActivity.modifyPassword(activity);
        }
    }
}
