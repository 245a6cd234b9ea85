/*
 * Request task for bulletin and class requests. Its type decides how the response is parsed, what
 * local storage is updated and which loading message is shown. The result then goes to a
 * ChargeListener unless the user canceled the dialog. Types 1 and 2 parse a board list and save
 * its boards; type 1 also replaces the stored boards for the id and refreshes a recent-message
 * entry. Type 3 parses the class list, and types 4 and 5, used for publishing, return the raw
 * response.
 */
package com.ralretec.banbantong.api.request;

import android.content.Context;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.BoardItem;
import com.ralretec.banbantong.api.model.BoardList;
import com.ralretec.banbantong.api.model.ClassSummary;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.BoardRecord;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;

final class BulletinTask extends RequestTask2 {

    private final Context context;
    /**
     * Relation or class id that the boards belong to; the publishing and class-list calls pass -1.
     */
    private final int id;
    private final int type;
    private LoadingDialog progressDialog;
    private ChargeListener callback;

    public BulletinTask(Context ctx, int id, int type, ChargeListener callback) {
        this.context = ctx;
        this.id = id;
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected final Object parseResult(String str) {
        Object result = null;
        switch (type) {
            case 1:
            case 2:
                BoardList boardList = JSON.parseObject(str, BoardList.class);
                if (boardList != null) {
                    // The count is stored under this id even when the board list turns out to be
                    // empty.
                    UserPreferences.getInstance().setBulletinCount(id, boardList.getCount());

                    // When boards is null or empty, nothing is deleted or saved and the result
                    // stays null.
                    if (boardList.getBoards() != null && boardList.getBoards().size() > 0) {
                        List<BoardItem> boards = boardList.getBoards();
                        if (type == 1) {
                            // Deleting first makes the saved list replace what was stored for this
                            // id instead of adding to it.
                            BoardDatabase.getInstance(context).deleteByRelationId(id);

                            // The last element of the list supplies the group, subject and content
                            // id of the inbox entry. A board type of 1 gives the "[新公告]" prefix,
                            // and any other value gives "[新作业]".
                            BoardItem lastItem = boards.get(boards.size() - 1);

                            String type = lastItem.getBoardType() == 1 ? "[新公告]" : "[新作业]";
                            InboxMessage msg = new InboxMessage(1, id, lastItem.getGroupAvatar(), lastItem.getGroupName(),
                                    type + lastItem.getSubject(), 0, null, null, lastItem.getGroupType(), lastItem.getContentId());
                            RecentMessageStore.getInstance(context).upsertMessage(msg);

                            ArrayList<BoardRecord> records = BoardRecord.fromBoardItems(boards);
                            BoardDatabase.getInstance(context).saveBoards(records);

                            result = boards;
                        } else if (type == 2) {
                            // Type 2 adds the boards without clearing the stored ones and writes
                            // no inbox entry.
                            ArrayList<BoardRecord> records = BoardRecord.fromBoardItems(boards);
                            BoardDatabase.getInstance(context).saveBoards(records);
                            result = boards;
                        }
                    }
                }
                break;
            case 3:
                // Type 3 yields null when the array does not parse.
                List<ClassSummary> classes = JSON.parseArray(str, ClassSummary.class);
                if (classes != null) {
                    result = classes;
                }
                break;
            default:
                result = str;
        }
        return result;
    }

    @Override
    protected final void onStart() {
        if (callback.isShowProgressDialog()) {
            String message = null;
            switch (type) {
                case 3:
                    message = "正在获取接收对象...";
                    break;
                case 4:
                    message = "正在上传公告信息...";
                    break;
                case 5:
                    message = "正在上传作业信息...";
                    break;
                case 1:
                    message = "正在更新公告...";
                    break;
                case 2:
                    message = "正在加载公告...";
                    break;
                default:
                    break;
            }

            // Every type gets a cancelable dialog, and a type without a case gets a null message.
            progressDialog = new LoadingDialogBuilder(context).setCanCancel(true).setMessage(message).build();
        }
    }

    @Override
    protected final void onError(AppException e) {
        // A canceled dialog drops the error. Otherwise the dialog is dismissed before the listener
        // is called.
        if (progressDialog != null) {
            if (progressDialog.isCanceled()) {
                return;
            } else {
                progressDialog.dismiss();
            }
        }
        callback.onError(e);
    }

    @Override
    protected final void onSuccess(Object obj) {
        // Same cancel check as onError: a canceled dialog drops the result.
        if (progressDialog != null) {
            if (progressDialog.isCanceled()) {
                return;
            } else {
                progressDialog.dismiss();
            }
        }
        callback.onSuccess(obj);
    }

}
