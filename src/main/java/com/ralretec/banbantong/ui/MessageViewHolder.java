/*
 * Caches the avatar, the text views and the root view of one message row, so a recycled view skips
 * repeated lookups.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.TextView;

import com.ralretec.banbantong.ui.widget.RoundedImageView;

final class MessageViewHolder {
    RoundedImageView avatar;
    TextView contentView;
    TextView timeView;
    TextView titleView;
    TextView unreadCount;
    View itemView;
}
