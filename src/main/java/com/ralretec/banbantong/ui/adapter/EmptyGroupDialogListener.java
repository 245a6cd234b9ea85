/*
 * On click, opens a dialog over the chat adapter's activity with a fixed message and a single OK
 * button, whose DismissListener closes it; nothing else changes.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;

final class EmptyGroupDialogListener implements View.OnClickListener {
    EmptyGroupDialogListener(ChatAdapter owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(this.owner.activity);
        dialog.setMessage("该讨论组中已没有其他成员，您可以点击右上角的按钮添加其他成员");
        dialog.setPositiveButton(R.string.dialog_ok, new DismissListener(this)).create().show();
    }

    final ChatAdapter owner;
}
