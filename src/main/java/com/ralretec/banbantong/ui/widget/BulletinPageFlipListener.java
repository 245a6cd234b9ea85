package com.ralretec.banbantong.ui.widget;

/**
 * 翻页监听: FlipPageWidget calls it after each turning gesture, whether or not the page turned.
 */
public interface BulletinPageFlipListener {

	/**
	 * The current page's id tells what happened: larger than before after a turn to the next page, smaller
	 * after a turn to the previous one, the same when no page turned.
	 */
	void onPageFlipped();
}
