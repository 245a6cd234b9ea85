/*
 * Merges a freshly loaded account list with what the grid adapter already shows and hands the
 * result to the activity's handler. Accounts are keyed by account id, so when the input holds a
 * duplicate id, the later entry replaces the earlier one. The merged size is saved as a contact
 * count for account types 1 and 3. The result reaches the activity only through a handler message.
 */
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

    AccountListSorter(OpenPlatformAccountGridActivity activity, List list) {
        this.activity = activity;
        this.accounts = list;
    }

    public final void run() {
        HashMap hashMap = new HashMap();
        Iterator localIterator2 = this.accounts.iterator();
        while (localIterator2.hasNext()) {
            AccountProfile localAccountProfile2 = (AccountProfile) localIterator2.next();
            // The lookup below boxes ids with Long.valueOf, so its keys equal these autoboxed
            // keys.
            hashMap.put(localAccountProfile2.getAccountId(), localAccountProfile2);
        }
        // Accounts already shown keep their order; new ones are appended after them
        ArrayList arrayList = new ArrayList();
        if (this.activity.adapter != null) {
            List list = this.activity.adapter.getData();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Removing from the map both finds the match and keeps it from being appended
                    // again by the loop below. Shown accounts missing from the new list are
                    // dropped. Example: shown [A, B] and loaded {B, C} give [B, C].
                    AccountProfile localAccountProfile1 = (AccountProfile) hashMap.remove(Long.valueOf(((AccountProfile) list.get(i)).getAccountId()));
                    if (localAccountProfile1 != null) {
                        arrayList.add(localAccountProfile1);
                    }
                }
            }
        }
        // Accounts that were not shown follow in HashMap iteration order, which is unspecified.
        Iterator localIterator1 = hashMap.values().iterator();
        while (localIterator1.hasNext()) {
            AccountProfile accountProfile = (AccountProfile) localIterator1.next();
            arrayList.add(accountProfile);
        }
        // Account types other than 1 and 3 skip the count update but still receive the merged
        // list.
        switch (this.activity.accountType) {
            default:
                break;
            case 1:
                UserPreferences.getInstance().setContactOfficeCount(arrayList.size());
                break;
            case 3:
                UserPreferences.getInstance().setContactServiceCount(arrayList.size());
                break;
        }
        // The handler tells this result apart by what code 65281, and obj carries the merged list.
        Message message = this.activity.handler.obtainMessage();
        message.what = 65281;
        message.obj = arrayList;
        this.activity.handler.sendMessage(message);
    }
}
