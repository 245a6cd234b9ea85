/*
 * Callback used to show or hide a badge identified by a string tag.
 */
package com.ralretec.banbantong.ui.home;

public interface DeskBadgeListener {
	public void showBadge(String tag);
	
	public void hideBadge(String tag);
}
