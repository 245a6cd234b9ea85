/*
 * Long-press handler that opens a one-item copy menu over the chat adapter's activity and always
 * consumes the press. The text to copy is captured at construction and read later by
 * CopyTextListener.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.ui.widget.MenuDialog;

final class TextLongClickListener implements View.OnLongClickListener {
    CharSequence text;

    public TextLongClickListener(ChatAdapter owner, CharSequence text) {
        this.owner = owner;
        this.copyLabel = "确定复制消息？";
        this.text = text;
    }

    public boolean onLongClick(View view) {
        MenuDialog menu = new MenuDialog(this.owner.activity);
        menu.setMenuTitle("文字");
        menu.setMenuItems(new String[] { "复制" }, new CopyTextListener(this, view));
        menu.show();
        return true;
    }

    final ChatAdapter owner;
    private final String copyLabel;
}
