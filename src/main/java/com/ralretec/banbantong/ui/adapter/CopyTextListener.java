/*
 * Menu handler that always closes the menu and, for the first item, copies the long-pressed text
 * to the clipboard through the chat adapter's activity, then shows a confirmation toast using the
 * pressed view's context.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.ralretec.banbantong.common.ClipboardUtils;
import com.ralretec.banbantong.common.ToastUtil;

final class CopyTextListener implements DialogInterface.OnClickListener {
    CopyTextListener(TextLongClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(which == 0) {
            ClipboardUtils.setClipboardText(this.owner.owner.activity, this.owner.text);
            ToastUtil.show(this.view.getContext(), "复制成功!");
        }
    }

    final TextLongClickListener owner;
    private final View view;
}
