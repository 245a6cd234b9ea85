/*
 * Forwards a tap to the static BulletinActivity.openMedia with the ImageView and path captured at
 * construction, the same call BulletinImageClickListener makes; the clicked view argument is
 * ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.ImageView;

final class BulletinPictureClickListener implements View.OnClickListener {
    final BulletinActivity activity;
    private final ImageView imageView;
    private final String path;

    BulletinPictureClickListener(BulletinActivity bulletinActivity, ImageView imageView, String str) {
        this.activity = bulletinActivity;
        this.imageView = imageView;
        this.path = str;
    }

    @Override
    public final void onClick(View view) {
        BulletinActivity.openMedia(this.activity, this.imageView, this.path);
    }
}
