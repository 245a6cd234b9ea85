/*
 * Routes a click on a contacts-page entry cell to the screen for that entry. The cell's tag must
 * hold an EntryItem, whose type field, a drawable resource id, picks the target. The parent and
 * contact icons open ParentActivity with type 0 or 1. The office and service icons open the
 * account grid with type 1 or 3 for a result. The talk and teacher icons open their own list
 * screens.
 */
package com.ralretec.banbantong.ui.home;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.OpenPlatformAccountGridActivity;
import com.ralretec.banbantong.ui.ParentActivity;
import com.ralretec.banbantong.ui.TalkListActivity;
import com.ralretec.banbantong.ui.TeacherActivity;

final class ContactEntryClickListener implements View.OnClickListener {

	final ContactsFragment owner;

	ContactEntryClickListener(ContactsFragment fragment) {
		owner = fragment;
	}

	@Override
	final public void onClick(View view) {
		// A view with no tag carries no entry, so the click is dropped here instead of failing on
		// the cast below.
		if (view.getTag() == null)
			return;
		EntryItem item = (EntryItem) view.getTag();
		FragmentActivity activity = owner.getActivity();
		Intent intent;
		switch (item.type) {
		case R.drawable.icon_contact_contact:
			intent = new Intent(activity, ParentActivity.class);
			intent.putExtra("type", 1);
			owner.startActivity(intent);
			break;
		case R.drawable.icon_contact_service:
			intent = new Intent(activity, OpenPlatformAccountGridActivity.class);
			intent.putExtra("type", 3);
			// Starting through the fragment routes the result for request code 1 to the fragment's
			// onActivityResult; the office case uses the same code.
			owner.startActivityForResult(intent, 1);
			break;
		case R.drawable.icon_contact_office:
			intent = new Intent(activity, OpenPlatformAccountGridActivity.class);
			intent.putExtra("type", 1);
			owner.startActivityForResult(intent, 1);
			break;
		case R.drawable.icon_contact_talk:
			intent = new Intent(activity, TalkListActivity.class);
			owner.startActivity(intent);
			break;
		case R.drawable.icon_contact_teacher:
			intent = new Intent(activity, TeacherActivity.class);
			owner.startActivity(intent);
			break;
		case R.drawable.icon_contact_parent:
			intent = new Intent(activity, ParentActivity.class);
			intent.putExtra("type", 0);
			owner.startActivity(intent);
			break;
		}
	}

}
