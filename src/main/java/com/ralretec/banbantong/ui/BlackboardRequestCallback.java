package com.ralretec.banbantong.ui;

import java.util.List;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.local.UserPreferences;

/**
 * Loads the blackboard list; any outcome first dismisses the loading view.
 */
final class BlackboardRequestCallback extends QuietApiCallback {
    final BlackboardActivity activity;

    BlackboardRequestCallback(BlackboardActivity blackboardActivity) {
        this.activity = blackboardActivity;
    }

    @Override
    public final void onError(AppException appException) {
        BlackboardActivity.dismissLoading(this.activity);
        // Error code 15025 gets its own state screen and toast; every other error, including null,
        // shows the generic failure view.
        if (appException == null || appException.getExCode() != 15025) {
            BlackboardActivity.showLoadFailed(this.activity);
        } else {
            this.activity.emptyLayout.setVisibility(8);
            this.activity.loadingLayout.setVisibility(8);
            this.activity.contentLayout.setVisibility(8);
            // Hides all other layouts so only the state view shows.
            this.activity.stateLayout.setState(1);
            ToastUtil.show(this.activity, appException.getExMessage());
        }
        // Runs after either branch for any non-null error.
        if (appException != null) {
            appException.showErrorAndRelogin(this.activity);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        BlackboardActivity.dismissLoading(this.activity);
        // A null success is treated as a failure.
        if (obj == null) {
            ToastUtil.showDefaultError(this.activity);
            BlackboardActivity.showLoadFailed(this.activity);
            return;
        }
        List list = (List) obj;
        this.activity.boardRecords.clear();
        // The displayed records are reloaded from the local database, not taken from obj.
        this.activity.boardRecords = BoardDatabase.getInstance(this.activity).getBoardsAscending(this.activity.classId);
        this.activity.bulletinCount = UserPreferences.getInstance().getBulletinCount(this.activity.classId);
        // The index comes from the server list size, pointing at its last item; an empty list
        // gives -1.
        this.activity.currentIndex = list.size() - 1;
        this.activity.loadingLayout.setVisibility(8);
        this.activity.emptyLayout.setVisibility(8);
        this.activity.contentLayout.setVisibility(0);
        this.activity.displayBulletin();
    }
}
