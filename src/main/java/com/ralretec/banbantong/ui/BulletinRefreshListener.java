/*
 * Receives pull-to-refresh events for the bulletin scroll view, but onRefresh has an empty body,
 * so a pull starts no loading from here.
 */
package com.ralretec.banbantong.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class BulletinRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	
	final BulletinListActivity activity;
	
	BulletinRefreshListener(BulletinListActivity activity){
	    this.activity = activity;
	}
	
	@Override
	public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}
	
}
