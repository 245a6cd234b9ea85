/*
 * Runnable that writes a remark to every store holding this user: the recent-message title, the
 * member name, the friend record and the activity's own copy. The member name takes the combined
 * "remark(name)" form, while the other three take the bare remark.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.storage.db.FriendDao;
import com.ralretec.banbantong.storage.db.MemberStorage;
import com.ralretec.banbantong.storage.db.RecentMessageStore;

final class RemarkSaveTask
        implements Runnable
{
    final ParentInfoActivity activity;
    private final String remark;

    RemarkSaveTask(ParentInfoActivity activity, String paramString)
    {
        this.activity = activity;
        this.remark = paramString;
    }

    public final void run()
    {
        RecentMessageStore.getInstance(this.activity).updateTitle(this.activity.userId, this.remark);
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(this.remark)).append("(");
        String str = this.activity.name;
        MemberStorage.getInstance().updateMemberName(this.activity.userId, stringBuilder.append(str).append(")").toString());
        FriendDao.getInstance(this.activity).updateFriendName(this.activity.userId, this.remark);
        this.activity.updateRemarkName(this.activity.userId, this.remark);
    }
}
