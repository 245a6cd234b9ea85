/*
 * Forwards a tap to activity.playRecord with the ImageView and path fixed at construction.
 * BlackboardPictureClickListener has the same body, so either class can be bound with the same
 * effect.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.ImageView;

final class BlackboardImageClickListener implements View.OnClickListener {
    final BlackboardActivity activity;
    private final ImageView imageView;
    private final String path;

    BlackboardImageClickListener(BlackboardActivity blackboardActivity, ImageView imageView, String str) {
        this.activity = blackboardActivity;
        this.imageView = imageView;
        this.path = str;
    }

    @Override
    public final void onClick(View view) {
        this.activity.playRecord(this.imageView, this.path);
    }
}
