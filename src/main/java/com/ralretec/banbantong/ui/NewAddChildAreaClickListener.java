/*
 * Opens the area chooser for the new-child form. Its result comes back under request code 2, apart
 * from gender at 1 and grade at 3.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

/**选择地区监听器*/
final class NewAddChildAreaClickListener implements View.OnClickListener {

	final NewAddChildActivity activity;

	NewAddChildAreaClickListener(NewAddChildActivity newAddChildActivity) {
		this.activity = newAddChildActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, NewChooseAreaActiivty.class), 2);
	}
}
