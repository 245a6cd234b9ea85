/*
 * Stateless static helpers that create a new SimpleDateFormat or Calendar on each call, in the
 * device's default time zone. The list and chat texts all start from daysBeforeToday, which sorts
 * a date into today, yesterday, earlier or later. The charge helpers share findPrompts, which
 * filters the server's charge list by a group or talk id. The text methods turn a null date into
 * an empty string.
 */
package com.ralretec.banbantong.common;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.ralretec.banbantong.api.model.ChargeInfo;
import com.ralretec.banbantong.api.model.GroupPrompt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date texts for the lists and chats, the text dates of old databases, the attachment lists and
 * voice durations that PathUtils writes, cache names and the arrears lookup of the message list.
 */
public final class DateUtil {

	/**
	 * Databases before version 23 kept their dates as text in this form (fastjson's default date
	 * form, which the server also uses).
	 */
	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** Used when a charge names the group but carries no prompt text. */
	private static final String DEFAULT_ARREARS_PROMPT = "您已经欠费了";

	private static String format(String pattern, Date date) {
		if (date == null) {
			return "";
		}
		// A new formatter each call: SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Reads a date stored as text by databases before version 23; null when the text is empty or
	 * not in that form.
	 */
	public static Date parseDate(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			// SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
			// rolls over into the next year instead of failing.
			return new SimpleDateFormat(DATE_TIME_PATTERN).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDateTime(Date date) {
		return format(DATE_TIME_PATTERN, date);
	}

	public static String formatTime(Date date) {
		return format("yyyy-MM-dd HH:mm", date);
	}

	/** Midnight at the start of the date's day, or null for a null date. */
	public static Date getDayStartTime(Date date) {
		if (date == null) {
			return null;
		}
		// Calendar.getInstance uses the default time zone, so the result is local midnight.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/** Days from the date's day to today: 0 today, 1 yesterday, 2 any earlier day, -1 a later day. */
	private static int daysBeforeToday(Date date) {
		// Counts at most two day steps. A date three days back takes two steps while still before
		// today and stops, giving 2. A future date never enters the loop and, being after today,
		// gives -1.
		Calendar day = Calendar.getInstance();
		day.setTime(getDayStartTime(date));
		Calendar today = Calendar.getInstance();
		// Both sides are cut to midnight, so a message at 23:59 yesterday checked at 00:01 today
		// still counts as one day back.
		today.setTime(getDayStartTime(new Date()));
		int days = 0;
		while (day.before(today) && days < 2) {
			day.add(Calendar.DAY_OF_MONTH, 1);
			days++;
		}
		return day.after(today) ? -1 : days;
	}

	private static boolean isThisYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		// Reads the current year before setTime overwrites the calendar with the date.
		int year = calendar.get(Calendar.YEAR);
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR) == year;
	}

	public static boolean isToday(Date date) {
		return date != null && daysBeforeToday(date) == 0;
	}

	/**
	 * The time above chat messages and bulletins: "HH:mm" today, "昨天 HH:mm" yesterday, else the
	 * date with the time, the year only when it is not this year.
	 */
	public static String getMessageTime(Date date) {
		if (date == null) {
			return "";
		}
		int days = daysBeforeToday(date);
		if (days == 0) {
			return format("HH:mm", date);
		}
		if (days == 1) {
			return "昨天 " + format("HH:mm", date);
		}
		// Reached for days 2 and -1. For example, a date three days ago this year shows as "MM-dd
		// HH:mm", and a future date takes the same branch.
		return format(isThisYear(date) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", date);
	}

	/** The time of a row in the message list: "HH:mm" today, "昨天", else the date only. */
	public static String getRecentMessageTime(Date date) {
		if (date == null) {
			return "";
		}
		int days = daysBeforeToday(date);
		if (days == 0) {
			return format("HH:mm", date);
		}
		if (days == 1) {
			return "昨天";
		}
		// Future dates (-1) also land here and show the date only.
		return format(isThisYear(date) ? "MM-dd" : "yyyy-MM-dd", date);
	}

	/**
	 * The age of a moment: "刚刚" within a minute, minutes within an hour, hours today, else as
	 * getMessageTime.
	 */
	public static String getMessageTimeForNew(Date date) {
		if (date == null) {
			return "";
		}
		// Integer division floors to whole minutes, so 119 seconds counts as 1 minute. A future
		// date gives a negative count and so shows "刚刚".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000L;
		if (minutes < 1L) {
			return "刚刚";
		}
		if (minutes < 60L) {
			return minutes + "分钟前";
		}
		// Past the first hour only same-day dates show hours, floored: 150 minutes gives 2. A date
		// 90 minutes back but before midnight fails isToday and falls through to getMessageTime,
		// which shows it as yesterday.
		if (isToday(date)) {
			return (minutes / 60L) + "小时前";
		}
		return getMessageTime(date);
	}

	public static String getCreditsMarketDate(Long millis) {
		// The millis are epoch milliseconds, unboxed only after the null check.
		return millis == null ? "" : format("yyyy-MM-dd", new Date(millis.longValue()));
	}

	public static String getCreditsMarketTime(Long millis) {
		return millis == null ? "" : format("HH:mm", new Date(millis.longValue()));
	}

	/** Shows the time of the last refresh in the pull header; -1 (never) shows nothing. */
	public static void setLastUpdatedLabel(ILoadingLayout layout, long millis) {
		// Zero and negative values both count as never refreshed.
		layout.setLastUpdatedLabel(millis > 0L ? "最后更新：" + getMessageTime(new Date(millis)) : "");
	}

	/** The seconds a voice file lasts, read from its name or URL (see PathUtils.setDuration). */
	public static int getDuration(String pathOrUrl) {
		return PathUtils.readDuration(pathOrUrl);
	}

	/** Splits a list joined by PathUtils.join into its paths or URLs; empty for no text. */
	public static ArrayList<String> parseUrls(String text) {
		ArrayList<String> urls = new ArrayList<String>();
		if (text == null) {
			return urls;
		}
		// split treats SEPARATOR as a regular expression. Pieces are trimmed, so blank pieces and
		// trailing separators add no entries.
		String[] parts = text.split(PathUtils.SEPARATOR);
		for (int i = 0; i < parts.length; i++) {
			String url = parts[i].trim();
			if (url.length() > 0) {
				urls.add(url);
			}
		}
		return urls;
	}

	/** Lower-case hex MD5 of the text; names cached downloads after their URL. */
	public static String getMD5(String text) {
		try {
			// Encoding with UTF-8 makes the digest independent of the platform's default charset.
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes(Charset.forName("UTF-8")));
			StringBuilder builder = new StringBuilder(digest.length * 2);
			for (int i = 0; i < digest.length; i++) {
				// The mask is needed because the byte is signed and >> keeps the sign. Byte 0xA3
				// is -93, which shifts to -6 and masks to 0xA, so the pair written is "a3".
				builder.append(Character.forDigit((digest[i] >> 4) & 0xf, 16));
				builder.append(Character.forDigit(digest[i] & 0xf, 16));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The prompts of a group (category 1) or talk (category 4) in the charge list: the entries whose
	 * groupId is the entity id. Other categories have none.
	 */
	private static List<GroupPrompt> findPrompts(int entityId, List<ChargeInfo> charges,
			int category) {
		List<GroupPrompt> found = new ArrayList<GroupPrompt>();
		if (charges == null) {
			return found;
		}
		for (int i = 0; i < charges.size(); i++) {
			ChargeInfo charge = charges.get(i);
			List<GroupPrompt> prompts = null;
			// Category 1 reads the group charge list and category 4 the talk charge list. Any
			// other category leaves prompts null, so the result is empty.
			if (category == 1) {
				prompts = charge.getGroupChargeJsons();
			} else if (category == 4) {
				prompts = charge.getTalkChargeJsons();
			}
			if (prompts == null) {
				continue;
			}
			for (int j = 0; j < prompts.size(); j++) {
				GroupPrompt prompt = prompts.get(j);
				// Every match is kept, even several from one charge; null entries are skipped.
				if (prompt != null && prompt.getGroupId() == entityId) {
					found.add(prompt);
				}
			}
		}
		return found;
	}

	/** True when an unpaid charge names the group or talk; the server lists unpaid charges only. */
	public static boolean isArrears(int entityId, List<ChargeInfo> charges, int category) {
		// Any match means arrears; a null charge list gives false.
		return !findPrompts(entityId, charges, category).isEmpty();
	}

	/** The prompt texts of every unpaid charge naming the group or talk, one per line. */
	public static String getGroupArrearsPrompts(int entityId, List<ChargeInfo> charges,
			int category) {
		List<GroupPrompt> prompts = findPrompts(entityId, charges, category);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < prompts.size(); i++) {
			String text = prompts.get(i).getPrompts();
			if (text != null && text.length() > 0) {
				if (builder.length() > 0) {
					builder.append('\n');
				}
				builder.append(text);
			}
		}
		// The default text is returned whenever no non-empty prompt was found, including when no
		// charge names the id at all.
		return builder.length() > 0 ? builder.toString() : DEFAULT_ARREARS_PROMPT;
	}
}
