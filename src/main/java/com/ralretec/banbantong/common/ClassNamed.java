/*
 * Lets ClassListSorter read a name from any item type in a list.
 */
package com.ralretec.banbantong.common;

/**
 * An item that belongs to a school class, by which ClassListSorter orders class lists.
 */
public interface ClassNamed {
	public String getClassName();
}
