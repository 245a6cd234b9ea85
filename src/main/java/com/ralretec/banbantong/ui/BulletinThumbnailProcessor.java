/*
 * A Universal Image Loader BitmapProcessor that returns FileUtils.getThumbnail(bitmap, width,
 * height) for each bitmap it receives, with the size fixed at construction; the activity field is
 * not read here.
 */
package com.ralretec.banbantong.ui;

import android.graphics.Bitmap;

import com.ralretec.banbantong.common.FileUtils;

final class BulletinThumbnailProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
    final BulletinActivity activity;
    private final int width;
    private final int height;

    BulletinThumbnailProcessor(BulletinActivity bulletinActivity, int width, int height) {
        this.activity = bulletinActivity;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Bitmap process(Bitmap bitmap) {
        return FileUtils.getThumbnail(bitmap, this.width, this.height);
    }
}
