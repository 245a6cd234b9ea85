/*
 * Caches the name text view of one name row for reuse.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.TextView;

final class NameViewHolder {
    TextView nameView;
}
