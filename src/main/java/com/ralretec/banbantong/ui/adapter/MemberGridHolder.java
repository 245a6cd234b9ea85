package com.ralretec.banbantong.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached cell views for MemberGridAdapter.
 */
final class MemberGridHolder {
    ImageView avatar;
    ImageView badgeView;
    ImageView checkIcon;
    TextView nameView;
    TextView anotherNameView;
}
