/*
 * Opens the shared text editor for the name field of the personal-info screen, filling it with the
 * current text and the user info object.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

final class NameEditListener implements View.OnClickListener {
    final MeInfoActivity activity;

    NameEditListener(MeInfoActivity meinfoactivity) {
        activity = meinfoactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra("title", "\u59D3\u540D");
        intent.putExtra("object", activity.getUserInfo());
        intent.putExtra("content", activity.nameView.getText().toString());
        // Edit type 1 with request code 5 marks a name edit; the phone and address launches of the
        // same editor use 2/7 and 3/8.
        intent.putExtra("edit_type", 1);
        activity.startActivityForResult(intent, 5);
    }
}
