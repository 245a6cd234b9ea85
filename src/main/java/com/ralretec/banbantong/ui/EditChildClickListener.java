/*
 * Click handler that opens AddChildActivity for an existing child. It passes that child's UserInfo
 * as the "childData" extra and uses request code 4, where a new child uses code 3.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.api.model.UserInfo;

final class EditChildClickListener implements View.OnClickListener {
    final ChildrenInfoActivity activity;
    private final UserInfo child;

    EditChildClickListener(ChildrenInfoActivity childrenInfoActivity, UserInfo userInfo) {
        this.activity = childrenInfoActivity;
        this.child = userInfo;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, AddChildActivity.class);
        intent.putExtra("childData", this.child);
        this.activity.startActivityForResult(intent, 4);
    }
}
