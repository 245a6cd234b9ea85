/*
 * Consumes touches on the view while the owner's message list reports an item scrolling, and lets
 * them through otherwise.
 */
package com.ralretec.banbantong.ui.home;

import android.view.MotionEvent;
import android.view.View;

final class ScrollingTouchListener implements View.OnTouchListener {

	final MessageListFragment owner;

	ScrollingTouchListener(MessageListFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		return owner.messageListView.isItemScrolling();
	}
}
