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

    ParentLoadTask(ParentLoader paramParentLoader) {
        this.loader = paramParentLoader;
    }

    protected final Object parseResult(String paramString) {
        switch (this.loader.activity.contactType) {
            case 1:
                UserPreferences.getInstance().setEnterpriseContactsList(paramString);
                break;
            default:
                break;
            case 0:
                UserPreferences.getInstance().setParentListJson(paramString);
        }
        List localList = null;
        try {
            localList = JsonUtils.parseArray(paramString, ClassDetail.class);
        } catch (Exception localException1) {
        }
        // Every parent in the response is also stored as a local contact
        if ((localList != null) && (localList.size() > 0))
            for (int n = 0; n < localList.size(); n++) {
                List localList2 = ((ClassDetail) localList.get(n)).getParentInfos();
                if ((localList2 != null) && (localList2.size() > 0)) {
                    for (int i1 = 0; i1 < localList2.size(); i1++) {
                        List localList3 = ((LetterGroup) localList2.get(i1)).getParents();
                        if ((localList3 == null) || (localList3.size() <= 0))
                            continue;
                        for (int i2 = 0; i2 < localList3.size(); i2++) {
                            BaseAccount localBaseAccount = (BaseAccount) localList3.get(i2);
                            FriendDao.getInstance(this.loader.activity).upsertFriend(new ContactRecord(localBaseAccount.getId().intValue(), localBaseAccount.getName(), localBaseAccount.getAvatar(), 2, localBaseAccount.getAnotherName()));
                        }
                    }
                }
            }
        return localList;
    }

    protected final void onError(AppException paramAppException) {
        super.onError(paramAppException);
        if ((this.loader.activity.loadingDialog != null) && (!this.loader.activity.loadingDialog.isCanceled())) {
            paramAppException.showErrorAndRelogin(this.loader.activity);
            this.loader.activity.loadingDialog.dismiss();
        }
    }

    protected final void onStart() {
        super.onStart();
    }

    protected final void onSuccess(Object paramObject) {
        super.onSuccess(paramObject);
        if ((this.loader.activity.loadingDialog != null) && (!this.loader.activity.loadingDialog.isCanceled())) {
            if (paramObject != null)
                this.loader.activity.setContent((List) paramObject);
            this.loader.activity.loadingDialog.dismiss();
        }
    }
}
