/*
 * Forwards a tap to activity.playRecord with the ImageView and path captured at construction, the
 * same call BlackboardImageClickListener makes; the clicked view itself is ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.ImageView;

final class BlackboardPictureClickListener implements View.OnClickListener {
    final BlackboardActivity activity;
    private final ImageView imageView;
    private final String path;

    BlackboardPictureClickListener(BlackboardActivity blackboardActivity, ImageView imageView, String str) {
        this.activity = blackboardActivity;
        this.imageView = imageView;
        this.path = str;
    }

    @Override
    public final void onClick(View view) {
        this.activity.playRecord(this.imageView, this.path);
    }
}
