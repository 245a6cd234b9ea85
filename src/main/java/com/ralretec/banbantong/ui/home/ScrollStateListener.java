/*
 * When the message list stops scrolling, saves its horizontal and vertical scroll offsets into the
 * owner's totalItemCount and visibleItemCount fields. MessageListUpdateReceiver later passes those
 * fields to scrollTo.
 */
package com.ralretec.banbantong.ui.home;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener {

	final MessageListFragment owner;

	ScrollStateListener(MessageListFragment fragment) {
		owner = fragment;
	}

	@Override
	final public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	final public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			owner.totalItemCount = owner.messageListView.getScrollX();
			owner.visibleItemCount = owner.messageListView.getScrollY();
		}
	}

}
