/*
 * Callback for a tap in a member grid, with the position and the grid's adapter.
 */
package com.ralretec.banbantong.ui.adapter;

public interface OnChildItemClickListener {
    void onChildItemClick(int position, MemberGridAdapter adapter);
}
