/*
 * Handles the reply to a moment-detail request and reaches the detail screen through the task that
 * started it. The raw response is checked first. On success the share object is parsed into a
 * moment, stored on the screen, and bound to its views. In both outcomes the loading dialog is
 * dismissed unless the user already cancelled it.
 */
package com.ralretec.banbantong.ui;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.fastjson.JSON;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.Moment;
import com.ralretec.banbantong.task.RequestTask2;

final class MomentsDetailLoadCallback extends RequestTask2 {
    final MomentsDetailLoadTask parent;

    MomentsDetailLoadCallback(MomentsDetailLoadTask momentsdetailloadtask) {
        parent = momentsdetailloadtask;
    }

    @Override
    protected final Object parseResult(String s) throws AppException {
        // A failed check throws here, so onError runs instead of onSuccess.
        AppException.checkResponse(s);
        return super.parseResult(s);
    }

    @Override
    protected final void onError(com.ralretec.banbantong.AppException exception) {
        super.onError(exception);
        // The error is shown even when the dialog was cancelled; only the dismissal depends on
        // that check.
        exception.showErrorAndRelogin(parent.activity);
        if (!parent.activity.loadingDialog.isCanceled())
            parent.activity.loadingDialog.dismiss();
    }

    @Override
    protected final void onSuccess(Object obj) {
        super.onSuccess(obj);
        // The empty view is made visible before parsing, whatever the parse finds.
        parent.activity.emptyView.setVisibility(View.VISIBLE);
        try {
            JSONObject jsonobject = new JSONObject((String) obj);
            String s = jsonobject.getString("share");
            // An empty share string leaves the screen's earlier moment and its views unchanged.
            if (!TextUtils.isEmpty(s)) {
                parent.activity.moment = JSON.parseObject(s, Moment.class);
                parent.activity.bindMoment();
            }
        } catch (JSONException jsonexception) {
            // A malformed body is only logged, and the dialog is still dismissed below.
            jsonexception.printStackTrace();
        }
        if (!parent.activity.loadingDialog.isCanceled())
            parent.activity.loadingDialog.dismiss();
    }
}
