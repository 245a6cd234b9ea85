/*
 * Back button handler that just finishes the class picker activity, without setting a result here.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class ChooseClassBackListener implements View.OnClickListener {
    final ChooseClassActivity activity;

    ChooseClassBackListener(ChooseClassActivity chooseClassActivity) {
        this.activity = chooseClassActivity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
