package com.ralretec.banbantong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One holder for both member cells and the add cell; getView toggles which of these views show.
 */
final class TalkMemberHolder {
	ImageView avatarView;
	TextView nameView;
	TextView anotherNameView;
	ImageView deleteView;
	ImageView addView;
	View addLabel;
}
