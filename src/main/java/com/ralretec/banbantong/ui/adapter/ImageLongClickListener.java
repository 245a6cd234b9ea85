/*
 * Long-press handler that opens a one-item copy menu over the chat adapter's activity, but only
 * when the message's preview name points to an existing regular file in the app's image directory.
 */
package com.ralretec.banbantong.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.ui.widget.MenuDialog;

import java.io.File;

final class ImageLongClickListener implements View.OnLongClickListener {
    MessageRecord message;

    public ImageLongClickListener(ChatAdapter owner, MessageRecord message) {
        this.owner = owner;
        this.copyLabel = "确定复制这张图片？";
        this.message = message;
    }

    public boolean onLongClick(View view) {
        boolean result = false;
        String imageName = this.message.getPreview();
        if(!TextUtils.isEmpty(imageName)) {
            File file = new File(BanbantongApp.getInstance().getImageDir(), imageName);
            if(file.exists() && file.isFile()) {
                MenuDialog dialog = new MenuDialog(this.owner.activity);
                dialog.setMenuTitle("图片");
                dialog.setMenuItems(new String[] { "复制" }, new CopyImageListener(this, dialog, imageName));
                dialog.show();
                result = true;
            }
        }

        // Returns true only when the menu was shown; otherwise the press is not consumed, so other
        // handlers may still receive it.
        return result;
    }

    final ChatAdapter owner;
    private final String copyLabel;
}
