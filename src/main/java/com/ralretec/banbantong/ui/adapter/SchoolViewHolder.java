/*
 * Caches the school-name label of a SchoolAdapter row.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.TextView;

public final class SchoolViewHolder {
    TextView schoolNameView;
}
