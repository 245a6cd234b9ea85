package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.ralretec.banbantong.ui.adapter.ChildViewHolder;

final class ParentChildClickListener
        implements ExpandableListView.OnChildClickListener
{
    final ParentActivity activity;

    ParentChildClickListener(ParentActivity paramParentActivity)
    {
        this.activity = paramParentActivity;
    }

    public final boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong)
    {
        Intent localIntent = new Intent(this.activity, ParentInfoActivity.class);
        ChildViewHolder localChildViewHolder = (ChildViewHolder) paramView.getTag();
        localIntent.putExtra("id", localChildViewHolder.id);
        localIntent.putExtra("name", localChildViewHolder.displayName);
        localIntent.putExtra("avatar", localChildViewHolder.avatarUrl);
        localIntent.putExtra("type", this.activity.contactType);
        this.activity.startActivityForResult(localIntent, 5);

        return false;
    }
}
