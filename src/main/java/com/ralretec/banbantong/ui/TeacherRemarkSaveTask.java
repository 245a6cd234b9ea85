/*
 * Runnable that writes a changed remark for TeacherInfoActivity.userId into the recent-message
 * titles, the group member names, the friend list, the stored announcement's sender name and the
 * account remark. The steps run in order on whichever thread runs the task. Each store is updated
 * on its own, so an exception partway leaves the earlier stores changed and skips the later ones.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.FriendDao;
import com.ralretec.banbantong.storage.db.MemberStorage;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.BoardRecord;

/**
 * Writes a new remark into every local store that shows this user's name.
 */
final class TeacherRemarkSaveTask implements Runnable {
    final TeacherInfoActivity activity;
    private final String remark;

    TeacherRemarkSaveTask(TeacherInfoActivity activity, String remark) {
        this.activity = activity;
        this.remark = remark;
    }

    @Override
    public void run() {
        RecentMessageStore.getInstance(activity).updateTitle(activity.userId, remark);
        // Member names use the "remark(real name)" form, while other stores keep the bare remark.
        MemberStorage.getInstance().updateMemberName(activity.userId, remark + "(" +activity.userName+")");
        FriendDao.getInstance(activity).updateFriendName(activity.userId,remark);
        //更新公告
        BoardRecord boardRecord = BoardDatabase.getInstance(activity).findBySenderId(activity.userId);
        if(boardRecord != null){
            String senderName ;
            // If the name already has "(...)", the old remark before it is replaced: "Old(Li)"
            // with "New" becomes "New(Li)".
            if(boardRecord.getSenderName().contains("(")){
                String oldSenderName = boardRecord.getSenderName();
                // substring keeps everything from the first "(" onward, so "A(B)(C)" with remark
                // "New" becomes "New(B)(C)".
                senderName = remark + oldSenderName.substring(oldSenderName.indexOf("("));
            }else{
                // Without a bracket the whole stored name becomes the bracketed part: "Li" becomes
                // "New(Li)".
                senderName = remark + "(" + boardRecord.getSenderName() + ")" ;
            }
            BoardDatabase.getInstance(activity).updateSenderName(activity.userId, senderName);
        }
        TeacherInfoActivity.updateAccountRemark(activity.userId,remark);
    }

}
