/*
 * A Universal Image Loader BitmapProcessor that returns FileUtils.getThumbnail(bitmap, width,
 * height) for each bitmap it is given, with the size fixed at construction; the activity field is
 * stored but not read here.
 */
package com.ralretec.banbantong.ui;

import android.graphics.Bitmap;

import com.ralretec.banbantong.common.FileUtils;

final class BlackboardThumbnailProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
    final BlackboardActivity activity;
    private final int width;
    private final int height;

    BlackboardThumbnailProcessor(BlackboardActivity blackboardActivity, int width, int height) {
        this.activity = blackboardActivity;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Bitmap process(Bitmap bitmap) {
        return FileUtils.getThumbnail(bitmap, this.width, this.height);
    }
}
