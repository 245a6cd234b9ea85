/*
 * Toggles a parent's selection when a child row in the parent picker is tapped. It keeps the
 * shared SelectedMemberManager and, for talk type 2, the activity's selectedAccountIds list in
 * step, then refreshes the count and the list.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralretec.banbantong.SelectedMemberManager;
import com.ralretec.banbantong.api.model.Member;

final class TalkAddParentChildClickListener implements ExpandableListView.OnChildClickListener {
    final TalkAddParentActivity activity;

    TalkAddParentChildClickListener(TalkAddParentActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.ExpandableListView.OnChildClickListener
    public final boolean onChildClick(ExpandableListView arg0, View arg1, int groupPos, int childPos, long id) {
        Member member = this.activity.adapter.getChild(groupPos, childPos);
        SelectedMemberManager manager = SelectedMemberManager.getInstance();
        if (manager.isCheck(member.getAccountId())) {
            manager.removeMemberById(member.getAccountId());
            if (this.activity.talkType == 2) {
                // Ids are kept as strings, so removal matches on String.valueOf of the account id.
                this.activity.selectedAccountIds.remove(String.valueOf(member.getAccountId()));
            }
        } else if (manager.addMember(this.activity, member) && this.activity.talkType == 2) {
            this.activity.selectedAccountIds.add(String.valueOf(member.getAccountId()));
        }
        this.activity.updateCount(manager);
        this.activity.adapter.notifyDataSetChanged();
        // Returning false reports the click as not handled by this listener.
        return false;
    }
}
