/*
 * Closes the change-password screen on click, without setting a result code.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class ModifyPasswordBackListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordBackListener(ModifyPasswordActivity modifypasswordactivity) {
        activity = modifypasswordactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
