package com.ralretec.banbantong.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 关注列表ViewHolder
 */
final class AccountViewHolder2 {

	ImageView avatarView;
    TextView nameView;
    ImageView actionIconView;
    TextView actionTextView;
}
