/*
 * Handles the choice made in the menu built by BlackboardLongClickListener. The dialog is
 * dismissed for every choice, and only index 0, the single item that menu offers, copies the
 * TextView's text to the clipboard and shows a toast.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ralretec.banbantong.common.ClipboardUtils;
import com.ralretec.banbantong.common.ToastUtil;

final class BlackboardCopyMenuListener implements DialogInterface.OnClickListener {
    final BlackboardLongClickListener longClickListener;
    private final Context context;
    private final TextView textView;

    BlackboardCopyMenuListener(BlackboardLongClickListener blackboardLongClickListener, Context context, TextView textView) {
        this.longClickListener = blackboardLongClickListener;
        this.context = context;
        this.textView = textView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (i == 0) {
            // The text is read when the item is chosen, so it is whatever the view shows at that
            // moment.
            ClipboardUtils.setClipboardText(this.context, this.textView.getText());
            ToastUtil.show(this.context, "复制成功!");
        }
    }
}
