/*
 * Opens the shared text editor for the phone field of the personal-info screen, filling it with
 * the current text and the user info object.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

final class PhoneEditListener implements android.view.View.OnClickListener {
    final MeInfoActivity activity;

    PhoneEditListener(MeInfoActivity meinfoactivity) {
        activity = meinfoactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra("title", "\u7535\u8BDD");
        intent.putExtra("object", activity.getUserInfo());
        intent.putExtra("content", activity.phoneView.getText().toString());
        // Edit type 2 with request code 7 marks a phone edit; the name and address launches of the
        // same editor use 1/5 and 3/8.
        intent.putExtra("edit_type", 2);
        activity.startActivityForResult(intent, 7);
    }
}
