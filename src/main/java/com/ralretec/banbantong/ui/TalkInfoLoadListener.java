/*
 * Runs after a member is deleted from the talk. It reloads that talk's members from the local
 * database and recomputes the title count from them.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.model.ChatContact;
import com.ralretec.banbantong.storage.db.TalkMemberDao;
import com.ralretec.banbantong.ui.adapter.OnDeleteTalkMemberListener;

import java.util.ArrayList;

final class TalkInfoLoadListener implements OnDeleteTalkMemberListener {
    final TalkInfoActivity activity;

    TalkInfoLoadListener(TalkInfoActivity activity) {
        this.activity = activity;
    }

    @Override // com.ralretec.banbantong.ui.adapter.OnDeleteTalkMemberListener
    public final void onDelete() {
        ArrayList<ChatContact> members = TalkMemberDao.getInstance(this.activity).queryByTalkId(this.activity.talkId);
        this.activity.setTitleWithCount(members);
    }
}
