/*
 * Caches a row's date, subtitle, title, avatar and count views for reuse.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TextView dateView;
    TextView subtitleView;
    TextView titleView;
    ImageView avatarView;
    TextView countView;
}
