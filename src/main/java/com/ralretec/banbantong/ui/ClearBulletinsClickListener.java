/*
 * Asks for confirmation before clearing bulletin records, passing the clicked view's id to
 * showConfirmDialog as the clear action.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class ClearBulletinsClickListener implements View.OnClickListener {

	final CacheClearActivity activity;
	
	ClearBulletinsClickListener(CacheClearActivity activity){
	    this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		CacheClearActivity.showConfirmDialog(activity,v.getId(), "确认清除公告记录?");
	}
}
