/*
 * Caches one chat row's views: rounded avatar, bubble, progress bar, content, time, status icon,
 * image and name. Both image-load listeners draw loaded bitmaps into its avatar view.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralretec.banbantong.ui.widget.RoundedImageView;

public final class MessageViewHolder {
    public RoundedImageView avatarView;
    public View bubbleView;
    public ProgressBar progressBar;
    public TextView contentView;
    public TextView timeView;
    public ImageView statusView;
    public ImageView imageView;
    public TextView nameView;
}
