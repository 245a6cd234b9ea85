/*
 * Parses and applies the contact list fetched for ParentActivity. parseResult first caches the raw
 * JSON in UserPreferences according to contact type. It then parses the JSON into ClassDetail
 * objects and walks class, letter group and parent, upserting each parent through FriendDao.
 * onSuccess hands the parsed list to the activity and closes the loading dialog. Both reply
 * handlers act only while the dialog exists and has not been cancelled, so a cancelled load leaves
 * the screen as it was.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.BaseAccount;
import com.ralretec.banbantong.api.model.ClassDetail;
import com.ralretec.banbantong.api.model.LetterGroup;
import com.ralretec.banbantong.storage.db.FriendDao;
import com.ralretec.banbantong.storage.db.model.ContactRecord;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;
import com.json.parser.JsonUtils;

import java.util.List;

final class ParentLoadTask
        extends RequestTask2 {
    final ParentLoader loader;

    ParentLoadTask(ParentLoader parentLoader) {
        this.loader = parentLoader;
    }

    protected final Object parseResult(String json) {
        // Type 1 caches the JSON as enterprise contacts and type 0 as the parent list; other types
        // cache nothing. Case 0 is last, so it needs no break.
        switch (this.loader.activity.contactType) {
            case 1:
                UserPreferences.getInstance().setEnterpriseContactsList(json);
                break;
            default:
                break;
            case 0:
                UserPreferences.getInstance().setParentListJson(json);
        }
        // A parse failure is caught and leaves list null, so no contacts are written and null is
        // returned.
        List list = null;
        try {
            list = JsonUtils.parseArray(json, ClassDetail.class);
        } catch (Exception e) {
        }
        // Every parent in the response is also stored as a local contact
        if ((list != null) && (list.size() > 0))
            for (int n = 0; n < list.size(); n++) {
                List localList2 = ((ClassDetail) list.get(n)).getParentInfos();
                if ((localList2 != null) && (localList2.size() > 0)) {
                    for (int i1 = 0; i1 < localList2.size(); i1++) {
                        List localList3 = ((LetterGroup) localList2.get(i1)).getParents();
                        if ((localList3 == null) || (localList3.size() <= 0))
                            continue;
                        for (int i2 = 0; i2 < localList3.size(); i2++) {
                            BaseAccount baseAccount = (BaseAccount) localList3.get(i2);
                            // Every parent is stored with type value 2. The id is unboxed with
                            // intValue, so a null id throws here.
                            FriendDao.getInstance(this.loader.activity).upsertFriend(new ContactRecord(baseAccount.getId().intValue(), baseAccount.getName(), baseAccount.getAvatar(), 2, baseAccount.getAnotherName()));
                        }
                    }
                }
            }
        return list;
    }

    protected final void onError(AppException e) {
        super.onError(e);
        // When the dialog has been cancelled, the error is neither shown nor used to dismiss the
        // dialog.
        if ((this.loader.activity.loadingDialog != null) && (!this.loader.activity.loadingDialog.isCanceled())) {
            e.showErrorAndRelogin(this.loader.activity);
            this.loader.activity.loadingDialog.dismiss();
        }
    }

    protected final void onStart() {
        super.onStart();
    }

    protected final void onSuccess(Object result) {
        super.onSuccess(result);
        if ((this.loader.activity.loadingDialog != null) && (!this.loader.activity.loadingDialog.isCanceled())) {
            // A null result still closes the dialog but keeps the current content.
            if (result != null)
                this.loader.activity.setContent((List) result);
            this.loader.activity.loadingDialog.dismiss();
        }
    }
}
