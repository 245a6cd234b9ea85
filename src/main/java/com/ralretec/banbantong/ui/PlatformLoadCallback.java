/*
 * Receives the result of loading the followed accounts for the grid screen, and both outcomes
 * first end the pull-to-refresh animation. A non-empty list is handed to saveAccounts. A null or
 * empty result instead deletes the stored accounts of the activity's accountType and the stored
 * service messages, then clears the adapter if one exists.
 */
package com.ralretec.banbantong.ui;

import java.util.List;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.AccountDao;
import com.ralretec.banbantong.storage.db.RecentMessageStore;

final class PlatformLoadCallback extends QuietApiCallback {
    final OpenPlatformAccountGridActivity activity;

    private final boolean showErrorToast;

    PlatformLoadCallback(OpenPlatformAccountGridActivity activity, boolean showErrorToast) {
        this.activity = activity;
        this.showErrorToast = showErrorToast;
    }

    @Override
    public void onError(AppException exception) {
        // Completing the refresh first keeps the refresh indicator from staying visible after a
        // failure.
        activity.pullToRefreshView.onRefreshComplete();
        if (!showErrorToast) {
            ToastUtil.show(activity, "更新失败");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object t) {
        activity.pullToRefreshView.onRefreshComplete();
        // The early return keeps a non-empty result from reaching the deletions below.
        if (t != null) {
            final List<AccountProfile> platformList = (List<AccountProfile>) t;
            if (!platformList.isEmpty()) {
                activity.saveAccounts(platformList);
                return;
            }
        }
        // no accounts returned: drop the stored accounts and their messages
        AccountDao.getInstance(activity).deleteAccountsByType(
                activity.accountType);
        RecentMessageStore.getInstance(activity).deleteOpServiceMessages();
        if (activity.adapter != null) {
            activity.adapter.clear();
        }
    }
}
