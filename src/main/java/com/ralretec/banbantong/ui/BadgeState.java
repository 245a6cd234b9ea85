package com.ralretec.banbantong.ui;

/**
 * Plain mutable holder; nothing here ties totalCount to the other counters.
 */
public final class MessageBadgeCounts {
	public int unreadCount;
	public int pendingCount;
	public int totalCount;
	public boolean visible;
}
