/*
 * Caches the row's label view so AreaAdapter skips findViewById on recycled rows.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.TextView;

final class AreaViewHolder {
    TextView areaNameView;
}
