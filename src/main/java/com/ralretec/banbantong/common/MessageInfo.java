/*
 * Every getter reads one key through one of five helpers. number() turns numbers, numeric strings
 * and booleans into a Number, and intValue, longValue and boxedLong narrow that Number. string()
 * uses toString, and date() tries a Date, then a number, then the text format. No value is checked
 * beyond its type.
 */
package com.ralretec.banbantong.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Read-only view of one push body, the JSON object inside an XMPP message or a pulled event. Each
 * key is its getter's name in camelCase. Numbers may come as JSON numbers or numeric strings;
 * dates as epoch milliseconds or as "yyyy-MM-dd HH:mm:ss" text. A missing or unreadable value
 * gives 0 for int and long getters and null for the others.
 */
public final class MessageInfo {
	/**
	 * Keys must match the body's field names exactly, case included. converUrl and coverUrl are
	 * distinct keys, each read by its own getter.
	 */
	private static final String APPLY_ID = "applyId";
	private static final String APPLY_TIME = "applyTime";
	private static final String CLASS_ID = "classId";
	private static final String CONTENT = "content";
	private static final String CONTENT_ID = "contentId";
	private static final String CONTENT_TYPE = "contentType";
	private static final String CONTENT_URL = "contentUrl";
	private static final String CONVER_URL = "converUrl";
	private static final String COVER_URL = "coverUrl";
	private static final String CREATE_TIME = "createTime";
	private static final String FROM_ID = "fromId";
	private static final String GROUP_ID = "groupId";
	private static final String GROUP_NAME = "groupName";
	private static final String IMAGES = "images";
	private static final String IS_INTER_PLATFORM_GROUP = "isInterPlatformGroup";
	private static final String MOMENT_MESSAGE_COUNTER = "momentMessageCounter";
	private static final String OPERATION_TIME = "operationTime";
	private static final String OPERATION_TYPE = "operationType";
	private static final String PARENT_ID = "parentId";
	private static final String SEND_AVATAR = "sendAvatar";
	private static final String SEND_TIME = "sendTime";
	private static final String SENDER_AVATAR = "senderAvatar";
	private static final String SENDER_NAME = "senderName";
	private static final String SENDER_TYPE = "senderType";
	private static final String SHARE_CONTENT = "shareContent";
	private static final String SHARE_CONTENT_JSON = "shareContentJson";
	private static final String SHARE_ID = "shareId";
	private static final String SHARE_PICS = "sharePics";
	private static final String SHARE_TYPE = "shareType";
	private static final String STUDENT_ID = "studentId";
	private static final String SUBJECT = "subject";
	private static final String TALK_ID = "talkId";
	private static final String TALK_NAME = "talkName";
	private static final String TIME = "time";
	private static final String TITLE = "title";
	private static final String TO_ID = "toId";
	private static final String UPDATE_TIME = "updateTime";
	private static final String USER_ICON = "userIcon";
	private static final String USER_ID = "userId";
	private static final String USER_NAME = "userName";
	private static final String VOICES = "voices";

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * This is the caller's map itself, read on every getter call. Nothing is cached, so later
	 * changes to the map show through.
	 */
	private final Map<String, Object> data;

	public MessageInfo(Map<String, Object> data) {
		this.data = data;
	}

	private Number number(String key) {
		Object value = data.get(key);
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof Boolean) {
			// A JSON boolean reads as 1 or 0, so getIsInterPlatformGroup gives 1 for true.
			return ((Boolean) value).booleanValue() ? 1 : 0;
		}
		if (value instanceof String) {
			String text = ((String) value).trim();
			try {
				// Only a dot chooses Double: "12" gives Long 12 and "12.7" gives Double 12.7.
				// "1e3" fails Long.valueOf and gives null. Lists, maps and other types also give
				// null.
				return text.indexOf('.') < 0 ? (Number) Long.valueOf(text) : Double.valueOf(text);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	private int intValue(String key) {
		Number value = number(key);
		// Narrowing drops fractions and keeps the low 32 bits: 12.7 gives 12.
		return value == null ? 0 : value.intValue();
	}

	private long longValue(String key) {
		Number value = number(key);
		return value == null ? 0 : value.longValue();
	}

	private Long boxedLong(String key) {
		Number value = number(key);
		// Gives null for a missing value, where longValue gives 0, so callers can tell a missing
		// value from zero.
		return value == null ? null : Long.valueOf(value.longValue());
	}

	private String string(String key) {
		Object value = data.get(key);
		// Any non-null value gives its toString: a numeric 5 gives "5" and a boolean gives "true".
		return value == null ? null : value.toString();
	}

	private Date date(String key) {
		Object value = data.get(key);
		if (value instanceof Date) {
			return (Date) value;
		}
		// Numbers are tried before text, so a numeric string such as "1500" is read as epoch
		// milliseconds, and a boolean true gives 1 ms.
		Number millis = number(key);
		if (millis != null) {
			return new Date(millis.longValue());
		}
		if (value instanceof String) {
			try {
				// A new format is made per call because SimpleDateFormat is not thread-safe. It
				// parses in the device's default time zone, and unparseable text falls through to
				// null.
				return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse((String) value);
			} catch (ParseException e) {
			}
		}
		return null;
	}

	public int getApplyId() {
		return intValue(APPLY_ID);
	}

	public int getClassId() {
		return intValue(CLASS_ID);
	}

	public int getParentId() {
		return intValue(PARENT_ID);
	}

	public int getStudentId() {
		return intValue(STUDENT_ID);
	}

	public int getGroupId() {
		return intValue(GROUP_ID);
	}

	public int getTalkId() {
		return intValue(TALK_ID);
	}

	public int getToId() {
		return intValue(TO_ID);
	}

	public int getContentType() {
		return intValue(CONTENT_TYPE);
	}

	public int getSenderType() {
		return intValue(SENDER_TYPE);
	}

	public int getIsInterPlatformGroup() {
		return intValue(IS_INTER_PLATFORM_GROUP);
	}

	public int getMomentMessageCounter() {
		return intValue(MOMENT_MESSAGE_COUNTER);
	}

	public int getOperationType() {
		return intValue(OPERATION_TYPE);
	}

	public int getShareType() {
		return intValue(SHARE_TYPE);
	}

	public Number getFromId() {
		// A Long when the value is present, typed as Number; null when it is missing.
		return boxedLong(FROM_ID);
	}

	/**
	 * A Long, so "getUserId() == null ? 0 : getUserId()" unboxes to long.
	 */
	public Long getUserId() {
		return boxedLong(USER_ID);
	}

	public long getOperationTime() {
		return longValue(OPERATION_TIME);
	}

	public long getShareId() {
		return longValue(SHARE_ID);
	}

	public String getSubject() {
		return string(SUBJECT);
	}

	public String getContent() {
		return string(CONTENT);
	}

	public String getContentId() {
		return string(CONTENT_ID);
	}

	public String getGroupName() {
		return string(GROUP_NAME);
	}

	public String getTalkName() {
		return string(TALK_NAME);
	}

	public String getSenderName() {
		return string(SENDER_NAME);
	}

	public String getSendAvatar() {
		return string(SEND_AVATAR);
	}

	public String getSenderAvatar() {
		return string(SENDER_AVATAR);
	}

	public String getImages() {
		return string(IMAGES);
	}

	public String getVoices() {
		return string(VOICES);
	}

	public String getTitle() {
		return string(TITLE);
	}

	public String getContentUrl() {
		return string(CONTENT_URL);
	}

	public String getCoverUrl() {
		return string(COVER_URL);
	}

	public String getConverUrl() {
		return string(CONVER_URL);
	}

	public String getUserName() {
		return string(USER_NAME);
	}

	public String getUserIcon() {
		return string(USER_ICON);
	}

	public String getSharePics() {
		return string(SHARE_PICS);
	}

	public String getShareContent() {
		return string(SHARE_CONTENT);
	}

	public String getShareContentJson() {
		return string(SHARE_CONTENT_JSON);
	}

	public Date getApplyTime() {
		return date(APPLY_TIME);
	}

	public Date getCreateTime() {
		return date(CREATE_TIME);
	}

	public Date getUpdateTime() {
		return date(UPDATE_TIME);
	}

	public Date getSendTime() {
		return date(SEND_TIME);
	}

	public Date getTime() {
		return date(TIME);
	}
}
