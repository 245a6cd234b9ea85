/*
 * Collects inbox messages in a plain list and a map of unread messages keyed by category and id.
 * Category 3 messages with additional type 2 or 3 are skipped; a repeated key replaces the entry
 * and carries its unread count forward by one. getAllRecentMessage returns the list followed by
 * the map entries in no fixed order.
 */
package com.ralretec.banbantong.common;

import com.ralretec.banbantong.storage.db.model.InboxMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RecentMessageList {
	Map<String, InboxMessage> unreadByKey = new HashMap<String, InboxMessage>();
	List<InboxMessage> recentList = new ArrayList<InboxMessage>();

	public RecentMessageList() {
	}

	/**
	 * Category 2 and id 15 give "2$15".
	 */
	private static String buildKey(int category, long id) {
		return category + "$" + id;
	}

	private InboxMessage get(int category, long id) {
		return unreadByKey.get(buildKey(category, id));
	}

	public final void addRecentMessage(InboxMessage recentMessage) {
		// 类别3中附加类型为2或3的消息不计入未读
		if (3 == recentMessage.getCategory()) {
			int additionType = recentMessage.getAdditionalType();
			if (2 == additionType || 3 == additionType) {
				return;
			}
		}
		// Two messages for key "2$15" leave only the second, with unread 2.
		InboxMessage m = this.get(recentMessage.getCategory(), recentMessage.getId());
		if (m == null) {
			recentMessage.setUnread(1);
		} else {
			recentMessage.setUnread(m.getUnread() + 1);
		}
		unreadByKey.put(buildKey(recentMessage.getCategory(), recentMessage.getId()), recentMessage);
	}

	public final void addToList(InboxMessage inboxMessage) {
		recentList.add(inboxMessage);
	}

	public final List<InboxMessage> getAllRecentMessage() {
		List<InboxMessage> list = new ArrayList<InboxMessage>(recentList);
		list.addAll(unreadByKey.values());
		return list;
	}

}
