/*
 * On a long press, opens a MenuDialog on the pressed view's context with one copy item, wired to a
 * BulletinCopyMenuListener that copies this listener's TextView.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralretec.banbantong.ui.widget.MenuDialog;

final class BulletinLongClickListener implements View.OnLongClickListener {
    final BulletinActivity activity;
    private final TextView textView;

    BulletinLongClickListener(BulletinActivity bulletinActivity, TextView textView) {
        this.activity = bulletinActivity;
        this.textView = textView;
    }

    @Override
    public final boolean onLongClick(View view) {
        Context context = view.getContext();
        MenuDialog menuDialog = new MenuDialog(context);
        menuDialog.setMenuTitle("操作");
        menuDialog.setMenuItems(new String[]{"复制正文内容"}, new BulletinCopyMenuListener(this, context, this.textView));
        menuDialog.show();
        // Returning true consumes the long press, so the view's ordinary click listener does not
        // also fire.
        return true;
    }
}
