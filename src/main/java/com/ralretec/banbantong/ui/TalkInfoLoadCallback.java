/*
 * Applies a freshly fetched talk description to the details screen and to local storage. On
 * success it saves the talk's name, type and avatar and updates the shown name. It then turns the
 * teacher and parent lists into ChatContact rows, replaces the stored members of this talk with
 * them, and hands both lists to the activity. Any exception on this path deletes the stored
 * members for the talk.
 */
package com.ralretec.banbantong.ui;

import java.util.ArrayList;
import java.util.List;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.SelectedMemberManager;
import com.ralretec.banbantong.api.model.ChatContact;
import com.ralretec.banbantong.api.model.ContactGroup2;
import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.storage.db.TalkMemberDao;
import com.ralretec.banbantong.storage.db.TalkStore;

final class TalkInfoLoadCallback extends QuietApiCallback {
    final TalkInfoActivity activity;

    TalkInfoLoadCallback(TalkInfoActivity activity) {
        this.activity = activity;
    }

    @Override // com.ralretec.banbantong.api.request.QuietApiCallback
    public final void onSuccess(Object result) {
        try {
            // The result must be a ContactGroup2. Any other type throws ClassCastException and
            // lands in the catch block, which wipes the talk's stored members.
            ContactGroup2 contactGroup = (ContactGroup2) result;
            contactGroup.getType();
            this.activity.showBottomView();
            // The talk row is upserted before any member rows are built, so it keeps its name,
            // type and avatar even when the talk has no members.
            TalkStore.getInstance(this.activity).upsertTalk(new com.ralretec.banbantong.storage.db.model.ChatContact(this.activity.talkId, contactGroup.getName(), contactGroup.getType(), contactGroup.getAvatar()));
            this.activity.onTalkRenamed(contactGroup.getName());
            int talkId = this.activity.talkId;
            ArrayList<ChatContact> models = null;
            if (contactGroup != null) {
                // teachers are stored with role 1, parents with role 2
                ArrayList<ChatContact> chats = new ArrayList<>();
                List<Member> teachers = contactGroup.getTeachers();
                List<Member> parents = contactGroup.getParents();
                if (teachers != null && teachers.size() > 0) {
                    for (int i = 0; i < teachers.size(); i++) {
                        chats.add(ChatContact.fromMember(teachers.get(i), 1, talkId));
                    }
                }
                if (parents != null && parents.size() > 0) {
                    for (int i2 = 0; i2 < parents.size(); i2++) {
                        chats.add(ChatContact.fromMember(parents.get(i2), 2, talkId));
                    }
                }
                models = chats;
            }
            // An empty member list skips the replace, so the stored members, the title count and
            // the selection stay as they were. With 2 teachers and 3 parents, models holds 5 rows,
            // teachers first.
            if (models != null && !models.isEmpty()) {
                this.activity.setTitleWithCount(models);
                // The old rows are deleted before saving so that members who left are dropped. The
                // reverse order would delete the new rows as well.
                TalkMemberDao.getInstance(this.activity).deleteByTalkId(this.activity.talkId);
                TalkMemberDao.getInstance(this.activity).saveAll(models);
                List<Member> teachersShow = contactGroup.getTeachers();
                List<Member> shows = contactGroup.getParents();
                // The shared selection is cleared before the member lists are shown, so checks
                // from earlier picking do not carry over.
                SelectedMemberManager.getInstance().clear();
                this.activity.setTeachersShow(teachersShow);
                this.activity.setParentsShow(shows);
            }
        } catch (Exception e) {
            TalkMemberDao.getInstance(this.activity).deleteByTalkId(this.activity.talkId);
        }
    }

    @Override // com.ralretec.banbantong.api.request.QuietApiCallback
    public final void onError(AppException ex) {
        if (ex == null) {
            return;
        }
        ex.showErrorAndRelogin(this.activity);
    }
}
