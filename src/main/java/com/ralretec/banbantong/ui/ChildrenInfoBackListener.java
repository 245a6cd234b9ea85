/*
 * Back button handler that just finishes the children info activity, without setting a result
 * here.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class ChildrenInfoBackListener implements View.OnClickListener {
    final ChildrenInfoActivity activity;

    ChildrenInfoBackListener(ChildrenInfoActivity childrenInfoActivity) {
        this.activity = childrenInfoActivity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
