/*
 * Closes BulletinListActivity when its back view is clicked, returning to whatever started it.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class BulletinBackClickListener implements View.OnClickListener {

	final BulletinListActivity activity;

	BulletinBackClickListener(BulletinListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
