package com.ralretec.banbantong.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached group header views for ClassGroupAdapter.
 */
final class GroupViewHolder2  {
    TextView nameView;
    ImageView arrowView;
}
