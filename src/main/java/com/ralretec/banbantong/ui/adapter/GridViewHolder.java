/*
 * Caches the member grid of a class child row for reuse.
 */
package com.ralretec.banbantong.ui.adapter;

import com.ralretec.banbantong.ui.widget.FixedGridView;

final class GridViewHolder {
    FixedGridView gridView;
}
