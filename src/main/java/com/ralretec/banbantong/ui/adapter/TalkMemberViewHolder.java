/*
 * Caches the views of one talk member row, including the add icon and divider, which are shown
 * only on the placeholder row.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class TalkMemberViewHolder {
    ImageView avatarView;
    TextView nameView;
    TextView anotherNameView;
    ImageView deleteView;
    ImageView addView;
    View divider;
}
