/*
 * Finishes CacheClearActivity when its close view is clicked, leaving the cache screen without
 * clearing anything.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class CacheClearCloseListener implements View.OnClickListener {

	final CacheClearActivity activity;
	
	CacheClearCloseListener(CacheClearActivity activity){
	    this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
