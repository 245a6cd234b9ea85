/*
 * Click handler for a child's name row. It saves the row's content TextView on the activity, then
 * opens TextEditActivity with request code 1. The extras are a fixed title, the child's info, the
 * current name text as the starting content, edit type 4 and the child's id.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.UserInfo;

final class ChildNameClickListener implements View.OnClickListener {
    final ChildrenInfoActivity activity;
    private final UserInfo child;

    ChildNameClickListener(ChildrenInfoActivity childrenInfoActivity, UserInfo userInfo) {
        this.activity = childrenInfoActivity;
        this.child = userInfo;
    }

    public final void onClick(View v) {
        this.activity.nameView = (TextView) v.findViewById(R.id.item_content_view);
        Intent intent = new Intent(this.activity, TextEditActivity.class);
        intent.putExtra("title", "姓名");
        intent.putExtra("object", this.activity.getChildInfo(this.child));
        intent.putExtra("content", this.activity.nameView.getText().toString());
        intent.putExtra("edit_type", 4);
        intent.putExtra("id", this.child.getId());
        this.activity.startActivityForResult(intent, 1);
    }
}
