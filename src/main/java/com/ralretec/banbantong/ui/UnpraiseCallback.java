/*
 * Callback for a praise-toggle request from the praise listener. After a response check it
 * releases the activity's isLoaded lock, so praise taps are accepted again.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.task.RequestTask2;

final class UnpraiseCallback extends RequestTask2 {
    final MomentsPraiseListener parent;

    UnpraiseCallback(MomentsPraiseListener momentspraiselistener) {
        parent = momentspraiselistener;
    }

    @Override
    protected final Object parseResult(String s) throws AppException {
        AppException.checkResponse(s);
        return super.parseResult(s);
    }

    @Override
    protected final void onError(com.ralretec.banbantong.AppException exception) {
        // The lock is released first, and then the base handler runs and the error is shown,
        // possibly leading to a new login.
        parent.activity.isLoaded = false;
        super.onError(exception);
        exception.showErrorAndRelogin(parent.activity);
    }

    @Override
    protected final void onSuccess(Object obj) {
        // Success only releases the lock; the base success handler is not invoked.
        parent.activity.isLoaded = false;
    }
}
