/*
 * Loads one page of bulletins for BulletinListActivity, using activity.lastTime as a paging
 * cursor. It reads boards before that time, adds the rest of the last record's day, and moves the
 * cursor to the last record returned. Results go to the handler as message 1 with day groups after
 * 200 ms, as 3 when there is nothing more, and as 2 on any exception.
 */
package com.ralretec.banbantong.ui;

import android.os.Message;

import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.model.BoardRecord;
import com.ralretec.banbantong.ui.adapter.BoardGroup;

import java.util.Date;
import java.util.List;

final class LoadBulletinsTask implements Runnable {

	final BulletinListActivity activity;

	LoadBulletinsTask(BulletinListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			boolean equals = false;
			// -1 marks the first page: start from latestTime and include records at exactly that
			// time.
			if (activity.lastTime == -1l) {
				activity.lastTime = activity.latestTime;
				equals = true;
			}
			// Still -1 after seeding means latestTime was also unset, so there is nothing to load.
			if (activity.lastTime == -1) {
				Message msg = activity.handler.obtainMessage(3);
				msg.sendToTarget();
				return;
			}
			List<BoardRecord> firstList = BoardDatabase.getInstance(activity).queryBoardsBefore(
					new Date(activity.lastTime), equals);
			// A null list is treated as the end of the bulletins, not as an error.
			if (firstList == null) {
				Message msg = activity.handler.obtainMessage(3);
				msg.sendToTarget();
				return;
			}
			BoardRecord lastRecord = firstList.get(firstList.size() - 1);
			Date time = lastRecord.getTime();
			if (time != null) {
				activity.lastTime = time.getTime();
				// also take the remaining bulletins of the same day
				Date start = DateUtil.getDayStartTime(time);
				List<BoardRecord> list = BoardDatabase.getInstance(activity).queryBoardsBetween(start, time);
				if (list != null) {
					// The cursor moves to the last record of the same-day list, so the next page
					// starts after the records added here.
					Date theTime = list.get(list.size() - 1).getTime();
					activity.lastTime = theTime.getTime();
					firstList.addAll(list);
				}
			}
			List<BoardGroup> list = BoardGroup.groupByDay(firstList);
			Message msg = activity.handler.obtainMessage(1, list);
			activity.handler.sendMessageDelayed(msg, 200L);
		} catch (Exception e) {
			Message msg = activity.handler.obtainMessage(2);
			msg.sendToTarget();
		}
	}

}
