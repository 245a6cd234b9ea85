package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.BaseAccount;

final class ParentItemClickListener
        implements AdapterView.OnItemClickListener
{
    final ParentActivity activity;

    ParentItemClickListener(ParentActivity paramParentActivity)
    {
        this.activity = paramParentActivity;
    }

    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        Intent localIntent = new Intent(this.activity, ParentInfoActivity.class);
        BaseAccount localBaseAccount = (BaseAccount)this.activity.searchAdapter.getItem(paramInt);
        localIntent.putExtra("id", localBaseAccount.getId());
        localIntent.putExtra("name", localBaseAccount.getName());
        localIntent.putExtra("avatar", localBaseAccount.getAvatar());
        localIntent.putExtra("nikename", localBaseAccount.getAnotherName());
        localIntent.putExtra("type", this.activity.contactType);
        this.activity.startActivityForResult(localIntent, 5);
    }
}
