/*
 * Handles the reply to a moments request, which is either a pull-to-refresh or a load-more. The
 * raw response is checked first. On success the shares array is parsed into moments and bound to
 * the screen with the refresh flag. A refresh also caches the raw array and dismisses the loading
 * dialog; a load-more hides the progress view.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.fastjson.JSON;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.Moment;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;

final class MomentsLoadCallback extends RequestTask2 {
    final MomentsLoadTask parent;
    /**
     * True selects the loading dialog and caching; false selects the progress view.
     */
    private final boolean refresh;

    MomentsLoadCallback(MomentsLoadTask momentsloadtask, boolean flag) {
        parent = momentsloadtask;
        refresh = flag;
    }

    @Override
    protected final Object parseResult(String s) throws AppException {
        AppException.checkResponse(s);
        return super.parseResult(s);
    }

    @Override
    protected final void onError(com.ralretec.banbantong.AppException exception) {
        super.onError(exception);
        // A cancelled dialog suppresses only a refresh reply. A load-more reply is always handled.
        if (!refresh || !parent.activity.loadingDialog.isCanceled()) {
            exception.showErrorAndRelogin(parent.activity);
            if (refresh)
                parent.activity.loadingDialog.dismiss();
            else
                parent.activity.progressView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onSuccess(Object obj) {
        super.onSuccess(obj);
        if (!refresh || !parent.activity.loadingDialog.isCanceled()) {
            // If parsing fails, this initial value is still what gets bound and, on refresh,
            // cached.
            String s = "";
            try {
                JSONObject jsonObject = new JSONObject((String) obj);
                s = jsonObject.getString("shares");
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            MomentsActivity.bindMoments(parent.activity, JSON.parseArray(s, Moment.class), refresh);
            if (refresh) {
                // Only refresh replies are cached, so load-more results never overwrite the stored
                // array.
                UserPreferences.getInstance().setMoments2(s);
                parent.activity.loadingDialog.dismiss();
            } else {
                parent.activity.progressView.setVisibility(View.GONE);
            }
        }
    }
}
