/*
 * Caches the views of one member row under a class group, including its check mark.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ClassMemberChildHolder {
	ImageView avatarView;
	ImageView badgeView;
	TextView nameView;
	TextView anotherNameView;
	ImageView checkView;
}
