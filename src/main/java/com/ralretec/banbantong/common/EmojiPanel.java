/*
 * Turns each page of emojis into a seven-column GridView and gives every grid its own
 * EmojiClickListener on the same input box. The grids go to the pager in page order, so a pager
 * position equals a page index.
 */
package com.ralretec.banbantong.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.ralretec.banbantong.ui.ChatBaseActivity;
import com.ralretec.banbantong.ui.adapter.EmojiGridAdapter;
import com.ralretec.banbantong.ui.adapter.EmojiPagerAdapter;
import com.renvovan.BanbantongApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the chat screen's emoji pager with one grid per page of BanbantongApp.emojiList. The list
 * is read here if the start-up load has not finished yet.
 */
public final class EmojiPanel {
	private static final int COLUMNS = 7;

	public static void setupEmojiPager(ChatBaseActivity activity, EditText input, ViewPager pager) {
		List<List<Emoji>> pages = BanbantongApp.emojiList;
		// The fallback reads the emoji file and builds the pages on the calling thread.
		if (pages == null) {
			pages = EmojiManager.getInstace().getFileText(activity);
		}
		List<View> views = new ArrayList<View>();
		for (List<Emoji> page : pages) {
			GridView grid = new GridView(activity);
			grid.setNumColumns(COLUMNS);
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			grid.setGravity(Gravity.CENTER);
			// A transparent selector hides the grid's default highlight behind tapped cells.
			grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			grid.setAdapter(new EmojiGridAdapter(activity, page));
			grid.setOnItemClickListener(new EmojiClickListener(activity, input));
			views.add(grid);
		}
		pager.setAdapter(new EmojiPagerAdapter(views));
	}
}
