/*
 * Success handler for the daily account sync; it stores the current time so that syncDailyLogin
 * skips further calls on the same day.
 */
package com.ralretec.banbantong.api.request;

import com.ralretec.banbantong.storage.local.UserPreferences;

final class LoginMainTimeCallback extends QuietApiCallback {
    @Override
    public final void onSuccess(Object obj) {
        UserPreferences.getInstance().setLoginMainTime(
                System.currentTimeMillis());
    }
}
