/*
 * Forwards a tap to the static BulletinActivity.openMedia with the ImageView and path fixed at
 * construction. BulletinPictureClickListener has the same body, so either class can be bound with
 * the same effect.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.ImageView;

final class BulletinImageClickListener implements View.OnClickListener {
    final BulletinActivity activity;
    private final ImageView imageView;
    private final String path;

    BulletinImageClickListener(BulletinActivity bulletinActivity, ImageView imageView, String str) {
        this.activity = bulletinActivity;
        this.imageView = imageView;
        this.path = str;
    }

    @Override
    public final void onClick(View view) {
        BulletinActivity.openMedia(this.activity, this.imageView, this.path);
    }
}
