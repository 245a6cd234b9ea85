/*
 * Opens a contact's profile screen when a view in the chat list is clicked. Type 1 starts
 * TeacherInfoActivity and type 2 starts ParentInfoActivity, both with the same name, id and avatar
 * extras. The adapter's activity serves as both the intent context and the launcher. Any other
 * type leaves the click without effect.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.ui.ParentInfoActivity;
import com.ralretec.banbantong.ui.TeacherInfoActivity;

final class ContactInfoClickListener implements View.OnClickListener {

	final ChatAdapter adapter;
	private final int type;
	private final String name;
	private final long contactId;
	private final String contactUrl;

	ContactInfoClickListener(ChatAdapter adapter, int type, String name,
			long contactId, String contactUrl) {
		this.adapter = adapter;
		this.type = type;
		this.name = name;
		this.contactId = contactId;
		this.contactUrl = contactUrl;
	}

	@Override
	final public void onClick(View v) {
		final Intent intent = new Intent();
		// Both branches fill identical extras, so a change to a key or value has to be made in
		// each branch.
		if (1 == type) {
			intent.putExtra("name", name);
			intent.putExtra("id", contactId);
			intent.putExtra("avatar", contactUrl);
			intent.setClass(adapter.activity, TeacherInfoActivity.class);
			adapter.activity.startActivity(intent);
		} else if (2 == type) {
			intent.putExtra("name", name);
			intent.putExtra("id", contactId);
			intent.putExtra("avatar", contactUrl);
			intent.setClass(adapter.activity, ParentInfoActivity.class);
			adapter.activity.startActivity(intent);
		}
	}

}
