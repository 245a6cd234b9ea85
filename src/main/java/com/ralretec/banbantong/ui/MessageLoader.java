/*
 * Builds the system-message list by merging apply records and category-3 inbox messages from local
 * storage, sorting and reversing them, then handing the list to the activity's handler with code
 * 2.
 */
package com.ralretec.banbantong.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ralretec.banbantong.common.MessageSorter;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;
import com.ralretec.banbantong.storage.db.model.InboxMessage;

/** 消息预处理 */
final class MessageLoader implements Runnable {
	final SystemMessageActivity activity;

	MessageLoader(SystemMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ArrayList<ApplyRecord> applies = ApplyMessageDao.getInstance(activity).getApplyMessages();
		List<InboxMessage> sysMsgs = RecentMessageStore.getInstance(activity).queryCategory3Details();
		List<Object> list = new ArrayList<Object>();
		// Either query may return null; a null source is skipped, so the list holds whatever the
		// other gave, possibly nothing.
		if (applies != null) {
			list.addAll(applies);
		}
		if (sysMsgs != null) {
			list.addAll(sysMsgs);
		}
		MessageSorter.sort(list);
		// Reversing the sorted list flips MessageSorter's order.
		Collections.reverse(list);
		// Sent through the handler so the list reaches MessageHandler on the handler's thread;
		// code 2 is the only one it acts on.
		activity.handler.obtainMessage(2, list).sendToTarget();
	}
}
