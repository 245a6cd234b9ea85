/*
 * Click handler on the children info screen that opens AddChildActivity with request code 3, so
 * the result comes back to that activity's onActivityResult.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

final class AddChildClickListener implements View.OnClickListener {
    final ChildrenInfoActivity activity;

    AddChildClickListener(ChildrenInfoActivity childrenInfoActivity) {
        this.activity = childrenInfoActivity;
    }

    public final void onClick(View v) {
        this.activity.startActivityForResult(new Intent(this.activity, AddChildActivity.class), 3);
    }
}
