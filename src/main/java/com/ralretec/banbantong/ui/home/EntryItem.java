/*
 * One contacts entry: an icon drawable id that also serves as the entry's kind, a title and a
 * subtitle.
 */
package com.ralretec.banbantong.ui.home;

public final class EntryItem {

	public int type;
	public String title;
	public String subtitle;

	public EntryItem(int type, String title, String subtitle) {
		this.type = type;
		this.title = title;
		this.subtitle = subtitle;
	}
}
