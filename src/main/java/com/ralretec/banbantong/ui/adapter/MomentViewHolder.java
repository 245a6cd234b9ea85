/*
 * Plain container for the views of one moment row: author, time, text, shared content, picture
 * grid, praise count and icon, comments and dividers; it has no logic.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.banbantong.ui.widget.CommentTextView;
import com.ralretec.banbantong.ui.widget.FixedGridView;

final class MomentViewHolder {
	ImageView avatar;
	TextView name;
	TextView time;
	TextView content;
	TextView shareContent;
	FixedGridView picGrid;
	TextView praiseCountView;
	ImageView praiseIcon;
	CommentTextView commentView;
	View divider;
	LinearLayout commentLayout;
	View commentDivider;

	MomentViewHolder() {

	}

}
