/*
 * MessageSorter casts items to this type and compares these times, so a null time fails there.
 */
package com.ralretec.banbantong.common;

import java.util.Date;

/**
 * A list item with a time, by which MessageSorter orders mixed message lists.
 */
public interface Timed {
	public Date getTime();
}
