/*
 * Opens the text editor to change a child's name, filled with the name shown in the clicked row.
 * The row's value view is saved on the activity as nameView before the editor starts under request
 * code 1.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.UserInfo;

/**修改姓名监听器*/
final class ChildNameEditClickListener implements View.OnClickListener {
	final NewChildrenInfoActivity activity;
	private final UserInfo child;

	ChildNameEditClickListener(NewChildrenInfoActivity activity, UserInfo child) {
		this.activity = activity;
		this.child = child;
	}

	@Override
	public final void onClick(View v) {
		// The lookup searches inside the clicked view, so this listener must be set on a row that
		// contains the value view.
		this.activity.nameView = (TextView) v.findViewById(R.id.value);
		Intent intent = new Intent(this.activity, TextEditActivity.class);
		intent.putExtra("title", "姓名");
		intent.putExtra("object", activity.getChildInfo(child));
		intent.putExtra("content", this.activity.nameView.getText().toString());
		// Edit type 4 and the child's id go with the object from getChildInfo.
		intent.putExtra("edit_type", 4);
		intent.putExtra("id", child.getId());
		this.activity.startActivityForResult(intent, 1);
	}
}
