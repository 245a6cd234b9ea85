/*
 * Caches the class-name label of a ClassAdapter row for reuse.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.TextView;

public final class ClassViewHolder {
    TextView textView;
}
