/*
 * Click handler for a child's gender row. It saves the row's content TextView on the activity,
 * then opens ChooseGenderActivity2 with request code 2. The extras are the child's info, edit type
 * 2, and a boolean that is true only when the shown text equals one fixed literal.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.UserInfo;

final class ChildGenderClickListener implements View.OnClickListener {
    final ChildrenInfoActivity activity;
    private final UserInfo child;

    ChildGenderClickListener(ChildrenInfoActivity childrenInfoActivity, UserInfo userInfo) {
        this.activity = childrenInfoActivity;
        this.child = userInfo;
    }

    public final void onClick(View v) {
        // findViewById searches only inside the clicked row, and the result is kept on the
        // activity before the launch.
        this.activity.genderView = (TextView) v.findViewById(R.id.item_content_view);
        Intent intent = new Intent(this.activity, ChooseGenderActivity2.class);
        intent.putExtra("object", this.activity.getChildInfo(this.child));
        intent.putExtra("content", this.activity.genderView.getText().toString().equals("男"));
        intent.putExtra("edit_type", 2);
        this.activity.startActivityForResult(intent, 2);
    }
}
