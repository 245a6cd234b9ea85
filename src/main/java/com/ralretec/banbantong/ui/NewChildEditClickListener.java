/*
 * Click handler for a rejected child's edit button. It opens NewAddChildActivity with the child's
 * record in the "childData" extra and waits under request code 4, which
 * NewChildrenInfoActivity.onActivityResult uses to swap the edited record back into its list.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.api.model.UserInfo;

/**
 * Opens the add-child screen and passes along the child data this listener was built with.
 */
final class NewChildEditClickListener implements View.OnClickListener {
	final NewChildrenInfoActivity activity;
	private final UserInfo childData;

	NewChildEditClickListener(NewChildrenInfoActivity activity, UserInfo childData) {
		this.activity = activity;
		this.childData = childData;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, NewAddChildActivity.class);
		// Keyed "childData", the same key onActivityResult reads back from the result intent.
		intent.putExtra("childData", childData);
		// Request code 4 is how the activity tells this screen's result apart from the gender
		// chooser's code 2.
		activity.startActivityForResult(intent, 4);
	}
}
