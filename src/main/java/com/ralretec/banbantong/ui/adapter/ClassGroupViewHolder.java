/*
 * Package-private holder with no logic; adapter code assigns and reads its two views.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached group header views for ClassGroupAdapter.
 */
final class ClassGroupViewHolder  {
    TextView nameView;
    ImageView arrowView;
}
