/*
 * Splits a time-ordered list of board records into day groups and supplies each group's header
 * labels. groupByDay walks the list once, opening a group at a record and extending it while the
 * following records fall within a day after that record's day start. getTime and getWeek label a
 * group by its first record's date, and formatTime formats a single record's time. These methods
 * share one static formatter or calendar, so each call sets its pattern or time immediately before
 * reading.
 */
package com.ralretec.banbantong.ui.adapter;

import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.storage.db.model.BoardRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class BoardGroup {
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat();
	private static final Calendar calendar = Calendar.getInstance();
	private List<BoardRecord> boards = new ArrayList<BoardRecord>();

	public static String formatTime(Date date) {
		String time = "";
		if (date != null) {
			dateFormat.applyPattern("HH:mm");
			time = dateFormat.format(date);
		}
		return time;
	}

	// groups consecutive boards lying within one day after the first board's day start
	public static List<BoardGroup> groupByDay(List<BoardRecord> boards) {
		List<BoardGroup> groups = new ArrayList<BoardGroup>();
		int size = boards.size();
		for (int i = 0; i < size; i++) {
			BoardRecord board = boards.get(i);
			BoardGroup group = new BoardGroup();
			group.addBoard(board);
			// The day start of the group's first record is the reference for every later record
			// tested for this group.
			Date date = DateUtil.getDayStartTime(board.getTime());
			int j = i + 1;
			if (j < size) {
				while (j < size) {
					board = boards.get(j);
					// A failing record closes the group and sets i to j - 1, so the loop's i++
					// starts the next group at j; reaching the last record sets i to j and ends
					// the loop.
					if (!isInTheSameDay(date, board.getTime())) {
						groups.add(group);
						i = j - 1;
						break;
					}
					group.addBoard(board);
					if (j == size - 1) {
						groups.add(group);
						i = j;
						break;
					}
					j++;
				}
			} else {
				groups.add(group);
			}
		}
		return groups;
	}

	private void addBoard(BoardRecord board) {
		this.boards.add(board);
	}

	/**
	 * True only for a gap above 0 and up to 86400000 ms after d1. With d1 at 00:00, 23:59 and the
	 * next day's 00:00 both match; the next day's 00:01, and 00:00 of the same day, do not. A null
	 * on either side never matches.
	 */
	private static boolean isInTheSameDay(Date d1, Date d2) {
		boolean rs = false;
		if ((d2 != null) && (d1 != null)) {
			long t = d2.getTime() - d1.getTime();
			if ((t > 0L) && (t <= 86400000L)) {
				rs = true;
			}
		}
		return rs;
	}

	public BoardRecord getBoard(int position) {
		return (this.boards != null) && (this.boards.size() > position) ? this.boards
				.get(position) : null;
	}

	public int getBoardSize() {
		return this.boards != null ? this.boards.size() : 0;
	}

	/**
	 * Returns the today label when the first record falls today, otherwise its month and day as
	 * MM.dd; an empty group or a null first time gives an empty string.
	 */
	public String getTime() {
		if (!this.boards.isEmpty()) {
			Date d = this.boards.get(0).getTime();
			if (d != null) {
				if (DateUtil.isToday(d)) {
					return "今天";
				}
				dateFormat.applyPattern("MM.dd");
				return dateFormat.format(d);
			}
		}
		return "";
	}

	public String getWeek() {
		if (!this.boards.isEmpty()) {
			Date d = this.boards.get(0).getTime();
			// A null first-board time gives an empty label, as in getTime.
			if (d == null) {
				return "";
			}
			calendar.setTime(d);
			switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				return "星期天";
			case Calendar.MONDAY:
				return "星期一";
			case Calendar.TUESDAY:
				return "星期二";
			case Calendar.WEDNESDAY:
				return "星期三";
			case Calendar.THURSDAY:
				return "星期四";
			case Calendar.FRIDAY:
				return "星期五";
			case Calendar.SATURDAY:
				return "星期六";
			}
		}
		return "";
	}
}
