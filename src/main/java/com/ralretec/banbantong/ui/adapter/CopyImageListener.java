/*
 * Menu handler that always closes the menu and, for the first item, copies the preview file name,
 * a colon and the message thumbnail to the clipboard, e.g. preview "a.jpg" with no thumbnail gives
 * "a.jpg:".
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.DialogInterface;

import com.ralretec.banbantong.common.ClipboardUtils;
import com.ralretec.banbantong.ui.widget.MenuDialog;

final class CopyImageListener implements DialogInterface.OnClickListener {
    CopyImageListener(ImageLongClickListener owner, MenuDialog menuDialog, String path) {
        this.owner = owner;
        this.menuDialog = menuDialog;
        this.preview = path;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.menuDialog.dismiss();
        if(which == 0) {
            String shareUrl = this.owner.message.getThumbnail();
            if(shareUrl == null) {
                shareUrl = "";
            }
            ClipboardUtils.setClipboardText(this.owner.owner.activity, this.preview + ":" + shareUrl);
        }
    }

    final ImageLongClickListener owner;
    private final MenuDialog menuDialog;
    private final String preview;
}
