/*
 * Receives the talk list reply. The raw string is parsed as a JSON array of UserBrief, mirrored
 * into the local talk store, and then shown by the activity. Error and success handling both do
 * nothing once the activity's progress dialog reports it was canceled.
 */
package com.ralretec.banbantong.ui;

import java.util.List;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.UserBrief;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.TalkStore;
import com.ralretec.banbantong.task.RequestTask2;

final class TalkListTaskCallback extends RequestTask2 {
    final com.ralretec.banbantong.ui.TalkListRunnable outer;

    TalkListTaskCallback(com.ralretec.banbantong.ui.TalkListRunnable outer) {
        this.outer = outer;
    }

    @Override // com.ralretec.banbantong.task.RequestTask2
    protected final void onStart() {
        super.onStart();
    }

    @Override // com.ralretec.banbantong.task.RequestTask2
    protected final Object parseResult(String resultStr) throws AppException {
        try {
            List briefs = com.alibaba.fastjson.JSON.parseArray(resultStr, UserBrief.class);
            TalkStore.getInstance(this.outer.activity).syncTalkItems(briefs);
            return briefs;
        } catch (Exception e) {
            // A body that is not a UserBrief array, or a failure while syncing the store, is
            // handed to the base class parser instead.
            return super.parseResult(resultStr);
        }
    }

    @Override // com.ralretec.banbantong.task.RequestTask2
    protected final void onError(AppException ex) {
        super.onError(ex);
        if (!this.outer.activity.progressDialog.isCanceled()) {
            ex.showErrorAndRelogin(this.outer.activity);
            this.outer.activity.progressDialog.dismiss();
        }
    }

    @Override // com.ralretec.banbantong.task.RequestTask2
    protected final void onSuccess(Object result) {
        super.onSuccess(result);
        if (!this.outer.activity.progressDialog.isCanceled()) {
            List talkList = (List) result;
            // A null result shows a toast saying there are no talks, instead of a list.
            if (talkList == null) {
                ToastUtil.show(this.outer.activity, "您还没有讨论组");
            } else {
                this.outer.activity.showTalkList(talkList);
            }
            // The dialog is dismissed only in the branch where it was not canceled.
            this.outer.activity.progressDialog.dismiss();
        }
    }
}
