/*
 * Receives the result of a request for older bulletins and updates BlackboardActivity's state and
 * views. Errors either show the retry view or, for one error code, close the turn towards older
 * pages. On success the bulletin list and total are re-read from local storage rather than taken
 * from the response. The reader is then positioned and the screen redrawn through updateViews.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import java.util.List;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.local.UserPreferences;

/**
 * Loads older bulletins for the blackboard; any outcome first clears the downloading flag.
 */
final class BlackboardRequestCallback extends QuietApiCallback {
    final BlackboardActivity activity;

    BlackboardRequestCallback(BlackboardActivity blackboardActivity) {
        this.activity = blackboardActivity;
    }

    @Override
    public final void onError(AppException appException) {
        this.activity.isDownloading = false;
        // Error code 15025 closes the older side with a toast; every other error, including null,
        // shows the retry view.
        if (appException == null || appException.getExCode() != 15025) {
            this.activity.showRetryView();
        } else {
            this.activity.preRetryView.setVisibility(View.GONE);
            this.activity.preProgressView.setVisibility(View.GONE);
            this.activity.preHeader.setVisibility(View.GONE);
            // The pre page is hidden and the turn towards older bulletins closed.
            this.activity.flipPageWidget.hideFlipControl(1);
            // appException is non-null on this branch, because the first condition already sends
            // null to the retry view.
            ToastUtil.show(this.activity, appException.getExMessage());
        }
        // showErrorAndRelogin runs after the view updates for every non-null error, 15025
        // included.
        if (appException != null) {
            appException.showErrorAndRelogin(this.activity);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        this.activity.isDownloading = false;
        if (obj == null) {
            ToastUtil.showDefaultError(this.activity);
            this.activity.showRetryView();
            return;
        }
        // The response list only supplies a count. For example, 10 returned items set
        // currentPosition to 9 in the ascending list read from BoardDatabase.
        List list = (List) obj;
        this.activity.bulletins.clear();
        this.activity.bulletins = BoardDatabase.getInstance(this.activity).getBoardsAscending(this.activity.relationId);
        this.activity.bulletinTotal = UserPreferences.getInstance().getBulletinCount(this.activity.relationId);
        this.activity.currentPosition = list.size() - 1;
        this.activity.preProgressView.setVisibility(View.GONE);
        this.activity.preRetryView.setVisibility(View.GONE);
        this.activity.preHeader.setVisibility(View.VISIBLE);
        this.activity.updateViews();
    }
}
