/*
 * Caches a chat row's title, size, time, icon and status views plus its container, so binding
 * avoids repeated lookups.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class FileMessageViewHolder {
    public TextView titleView;
    public TextView sizeView;
    public TextView timeView;
    public ImageView iconView;
    public ImageView statusView;
    public View container;
}
