package com.ralretec.banbantong.ui;

import android.os.Message;

import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.storage.local.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class AccountListSorter
        implements Runnable {
    private final List accounts;
    final OpenPlatformAccountGridActivity activity;

    AccountListSorter(OpenPlatformAccountGridActivity paramOpenPlatformAccountGridActivity, List paramList) {
        this.activity = paramOpenPlatformAccountGridActivity;
        this.accounts = paramList;
    }

    public final void run() {
        HashMap localHashMap = new HashMap();
        Iterator localIterator2 = this.accounts.iterator();
        while (localIterator2.hasNext()) {
            AccountProfile localAccountProfile2 = (AccountProfile) localIterator2.next();
            localHashMap.put(localAccountProfile2.getAccountId(), localAccountProfile2);
        }
        // Accounts already shown keep their order; new ones are appended after them
        ArrayList localArrayList = new ArrayList();
        if (this.activity.adapter != null) {
            List localList = this.activity.adapter.getData();
            if (localList != null) {
                for (int i = 0; i < localList.size(); i++) {
                    AccountProfile localAccountProfile1 = (AccountProfile) localHashMap.remove(Long.valueOf(((AccountProfile) localList.get(i)).getAccountId()));
                    if (localAccountProfile1 != null) {
                        localArrayList.add(localAccountProfile1);
                    }
                }
            }
        }
        Iterator localIterator1 = localHashMap.values().iterator();
        while (localIterator1.hasNext()) {
            AccountProfile localAccountProfile = (AccountProfile) localIterator1.next();
            localArrayList.add(localAccountProfile);
        }
        switch (this.activity.accountType) {
            default:
                break;
            case 1:
                UserPreferences.getInstance().setContactOfficeCount(localArrayList.size());
                break;
            case 3:
                UserPreferences.getInstance().setContactServiceCount(localArrayList.size());
                break;
        }
        Message localMessage = this.activity.handler.obtainMessage();
        localMessage.what = 65281;
        localMessage.obj = localArrayList;
        this.activity.handler.sendMessage(localMessage);
    }
}
