/*
 * Opens the shared text editor for the address field of the personal-info screen, filling it with
 * the current text and the user info object.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

final class AddressEditListener implements View.OnClickListener {
    final MeInfoActivity activity;

    AddressEditListener(MeInfoActivity meinfoactivity) {
        activity = meinfoactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra("title", "\u5730\u5740");
        intent.putExtra("object", activity.getUserInfo());
        intent.putExtra("content", activity.addressView.getText().toString());
        // Edit type 3 with request code 8 marks an address edit, because the name and phone
        // listeners launch the same editor with 1/5 and 2/7.
        intent.putExtra("edit_type", 3);
        activity.startActivityForResult(intent, 8);
    }
}
