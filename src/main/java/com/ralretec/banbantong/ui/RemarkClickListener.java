/*
 * On click, opens the remark dialog for ParentInfoActivity's userId. A RemarkResultListener
 * holding the same text view and button updates them once a remark is set. A fresh dialog builder
 * is made on every click.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralretec.banbantong.ui.widget.RemarkDialogBuilder;

final class RemarkClickListener implements View.OnClickListener {
    private final TextView remarkView;
    private final Button remarkButton;
    final ParentInfoActivity activity;

    RemarkClickListener(ParentInfoActivity activity, TextView textView, Button button) {
        this.activity = activity;
        this.remarkView = textView;
        this.remarkButton = button;
    }

    public final void onClick(View view) {
        RemarkDialogBuilder remarkDialogBuilder = new RemarkDialogBuilder(this.activity, this.activity.userId, new RemarkResultListener(this, this.remarkView, this.remarkButton));
        remarkDialogBuilder.buildDialog().show();
    }
}
