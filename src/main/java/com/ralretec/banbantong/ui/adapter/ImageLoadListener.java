/*
 * Image-load callback that works only on completion: it sets corner radius 7 on the captured
 * holder's avatar view and puts the loaded bitmap there, ignoring the view argument. Start,
 * failure and cancellation leave the avatar as it was.
 */
package com.ralretec.banbantong.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

final class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final MessageViewHolder holder;

    ImageLoadListener(ChatAdapter owner, MessageViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    final ChatAdapter owner;

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        holder.avatarView.setCornerRadius(7);
        holder.avatarView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
