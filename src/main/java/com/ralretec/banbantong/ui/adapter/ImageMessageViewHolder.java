/*
 * Caches an image chat row's name, thumbnail, container, progress bar, time, text, status icon and
 * image views for reuse on recycled rows.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ImageMessageViewHolder {
    public TextView nameView;
    public ImageView thumbView;
    public View container;
    public ProgressBar progress;
    public TextView timeView;
    public TextView textView;
    public ImageView statusIcon;
    public ImageView imageView;
}
