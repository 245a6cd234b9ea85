/*
 * Toggles a teacher's selection when a cell in a teacher grid is tapped. The adapter that owns the
 * cell is passed in, so one listener can serve every grid.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.SelectedMemberManager;
import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.ui.adapter.MemberGridAdapter;
import com.ralretec.banbantong.ui.adapter.OnChildItemClickListener;

final class TalkAddTeacherItemClickListener implements OnChildItemClickListener {
    final TalkAddTeacherActivity activity;

    TalkAddTeacherItemClickListener(TalkAddTeacherActivity activity) {
        this.activity = activity;
    }

    @Override // com.ralretec.banbantong.ui.adapter.OnChildItemClickListener
    public final void onChildItemClick(int itemPosition, MemberGridAdapter adapter) {
        Member member = adapter.getItem(itemPosition);
        SelectedMemberManager manager = SelectedMemberManager.getInstance();
        if (manager.isCheck(member.getAccountId())) {
            manager.removeMemberById(member.getAccountId());
            if (this.activity.talkType == 2) {
                this.activity.selectedAccountIds.remove(String.valueOf(member.getAccountId()));
            }
        } else if (manager.addMember(this.activity, member) && this.activity.talkType == 2) {
            this.activity.selectedAccountIds.add(String.valueOf(member.getAccountId()));
        }
        this.activity.updateCount(manager);
        // Only the tapped grid's adapter is refreshed here.
        adapter.notifyDataSetChanged();
    }
}
