/*
 * Request callback that fills the class picker list. On success the response string is parsed into
 * a list of Grade, wrapped in a new ClassAdapter stored on the activity, and set on its list. On
 * error the exception goes to showErrorAndRelogin. Both paths act only while the progress dialog
 * is not canceled, then dismiss it.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.Grade;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.adapter.ClassAdapter;
import com.json.parser.JsonUtils;

import java.util.List;

final class ChooseClassLoadCallback extends RequestTask2 {
    final ChooseClassActivity activity;

    ChooseClassLoadCallback(ChooseClassActivity chooseClassActivity) {
        this.activity = chooseClassActivity;
    }

    @Override
    protected final Object parseResult(String responseContent) throws AppException {
        return super.parseResult(responseContent);
    }

    @Override
    protected final void onError(AppException exception) {
        super.onError(exception);
        if (!this.activity.dialog.isCanceled()) {
            exception.showErrorAndRelogin(this.activity);
            this.activity.dialog.dismiss();
        }
    }

    @Override
    protected final void onSuccess(Object result) {
        super.onSuccess(result);
        if (!this.activity.dialog.isCanceled()) {
            List<Grade> grades = JsonUtils.parseArray((String) result, Grade.class);
            // ClassItemClickListener reads this adapter field on each tap, so it must be assigned
            // before the list can be clicked.
            this.activity.adapter = new ClassAdapter(this.activity, grades);
            this.activity.listView.setAdapter(this.activity.adapter);
            this.activity.dialog.dismiss();
        }
    }
}
