/*
 * Click handler on an approved child's gender row. It points the activity's genderView at this
 * row's label, then starts ChooseGenderActivity2 under request code 2 with the child as a
 * ChildInfo, the current gender as a boolean and edit_type 2. When the chooser returns, the
 * activity's result handler writes the chosen gender into that remembered label.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.UserInfo;

/**
 * Opens the gender chooser for one child and remembers which label to update once the chooser
 * returns.
 */
final class NewChildGenderClickListener implements android.view.View.OnClickListener {
	final NewChildrenInfoActivity activity;
	private final UserInfo childInfo;

	NewChildGenderClickListener(NewChildrenInfoActivity activity, UserInfo childInfo) {
		this.activity = activity;
		this.childInfo = childInfo;
	}

	@Override
	public final void onClick(View view) {
		// Stored on the activity so the result handler for request code 2 knows which label to
		// write the chosen gender into.
		activity.genderView = ((TextView)view.findViewById(R.id.children_gender_content));
		Intent intent = new Intent(activity, ChooseGenderActivity2.class);
		// getChildInfo builds a fresh ChildInfo carrying only the id, the name and the male flag.
		intent.putExtra("object", activity.getChildInfo(childInfo));
		// Sends true only when the label reads exactly "男"; any other text, including an empty
		// label, sends false.
		intent.putExtra("content", this.activity.genderView.getText().toString().equals("男"));
		intent.putExtra("edit_type", 2);
		activity.startActivityForResult(intent, 2);
	}
}
