/*
 * Opens ParentInfoActivity for a tapped child row in ParentActivity's expandable list. It passes
 * the id, name and avatar held in the row's tag, plus the activity's contact type. Request code 5
 * lets ParentActivity match the returned result.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.ralretec.banbantong.ui.adapter.ChildViewHolder;

final class ParentChildClickListener
        implements ExpandableListView.OnChildClickListener
{
    final ParentActivity activity;

    ParentChildClickListener(ParentActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long paramLong)
    {
        Intent intent = new Intent(this.activity, ParentInfoActivity.class);
        // The row's tag must be a ChildViewHolder set by the adapter, or this cast throws.
        ChildViewHolder childViewHolder = (ChildViewHolder) v.getTag();
        intent.putExtra("id", childViewHolder.id);
        intent.putExtra("name", childViewHolder.displayName);
        intent.putExtra("avatar", childViewHolder.avatarUrl);
        intent.putExtra("type", this.activity.contactType);
        this.activity.startActivityForResult(intent, 5);

        // Returning false reports the click as not consumed, so the list may still apply its
        // default child click handling.
        return false;
    }
}
