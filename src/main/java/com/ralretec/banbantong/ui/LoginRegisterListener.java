/*
 * Moves from the login screen to the first registration step.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

final class LoginRegisterListener implements android.view.View.OnClickListener {
    final LoginActivity activity;

    LoginRegisterListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, Register1Activity.class));
        // The login screen finishes right after starting registration, so it is no longer in the
        // back stack behind it.
        activity.finish();
    }
}
