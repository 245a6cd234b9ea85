/*
 * Caches one account row's avatar, name and action icon and text views for reuse.
 */
package com.ralretec.banbantong.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 关注列表ViewHolder
 */
final class AccountListViewHolder {

	ImageView avatarView;
    TextView nameView;
    ImageView actionIconView;
    TextView actionTextView;
}
