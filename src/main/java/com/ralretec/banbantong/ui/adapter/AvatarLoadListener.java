/*
 * Image-load callback that, once a bitmap arrives, sets corner radius 7 and shows the bitmap in
 * the avatar view of the captured MessageViewHolder, not in the view passed to the callback.
 * Start, failure and cancellation leave the avatar as it was.
 */
package com.ralretec.banbantong.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

final class AvatarLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final MessageViewHolder holder;

    AvatarLoadListener(ChatAdapter owner, MessageViewHolder holder) {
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
