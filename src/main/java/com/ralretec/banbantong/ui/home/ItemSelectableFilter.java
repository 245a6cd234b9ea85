/*
 * Tells a selectable list which rows may be selected. Rows whose message category is 1,
 * Integer.MIN_VALUE or Integer.MAX_VALUE cannot be selected, and every other category can.
 */
package com.ralretec.banbantong.ui.home;

import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.ui.widget.ItemSelectableChecker;

final class ItemSelectableFilter implements ItemSelectableChecker {

	final MessageListFragment owner;

	ItemSelectableFilter(MessageListFragment fragment) {
		owner = fragment;
	}

	@Override
	final public boolean isSelectable(int itemId) {
		boolean selectable = true;
		// itemId is used as the adapter position.
		InboxMessage message = owner.adapter.getItem(itemId);
		switch (message.getCategory()) {
		case 1:
			selectable = false;
			break;
		case Integer.MIN_VALUE:
			selectable = false;
			break;
		case Integer.MAX_VALUE:
			selectable = false;
			break;
		}
		return selectable;
	}

}
