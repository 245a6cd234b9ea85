/*
 * Callback for a praise-toggle request sent by the detail screen's praise listener. It checks the
 * raw response first. In both outcomes it clears the activity's isLoaded lock so the next tap is
 * accepted.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.task.RequestTask2;

final class PraiseCallback extends RequestTask2 {
    final MomentsPraiseListener parent;

    PraiseCallback(MomentsPraiseListener momentspraiselistener) {
        parent = momentspraiselistener;
    }

    @Override
    protected final Object parseResult(String s) throws AppException {
        AppException.checkResponse(s);
        return super.parseResult(s);
    }

    @Override
    protected final void onError(com.ralretec.banbantong.AppException exception) {
        // The lock is cleared before the base handler runs and before the error is shown, which
        // may lead to a new login.
        parent.activity.isLoaded = false;
        super.onError(exception);
        exception.showErrorAndRelogin(parent.activity);
    }

    @Override
    protected final void onSuccess(Object obj) {
        // The base success handler is not called here; releasing the lock is the only effect.
        parent.activity.isLoaded = false;
    }
}
