/*
 * Opens ParentInfoActivity for a tapped search result in ParentActivity. It passes the account's
 * id, name, avatar and alternative name under "nikename", plus the contact type. It uses request
 * code 5, the same code as taps in the grouped list, so both routes return the same result code.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.BaseAccount;

final class ParentItemClickListener
        implements AdapterView.OnItemClickListener
{
    final ParentActivity activity;

    ParentItemClickListener(ParentActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long paramLong)
    {
        Intent intent = new Intent(this.activity, ParentInfoActivity.class);
        // The search adapter's item at this position must be a BaseAccount, or the cast throws.
        BaseAccount baseAccount = (BaseAccount)this.activity.searchAdapter.getItem(position);
        intent.putExtra("id", baseAccount.getId());
        intent.putExtra("name", baseAccount.getName());
        intent.putExtra("avatar", baseAccount.getAvatar());
        intent.putExtra("nikename", baseAccount.getAnotherName());
        intent.putExtra("type", this.activity.contactType);
        this.activity.startActivityForResult(intent, 5);
    }
}
