package com.ralretec.banbantong.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image load callback that puts the loaded bitmap into the holder's avatar view with rounded
 * corners.
 */
final class ImageLoadListener implements com.c.a.b.a.d {
    private final MessageViewHolder holder;

    ImageLoadListener(ChatAdapter owner, MessageViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    final ChatAdapter owner;

    @Override
    public void a(View view) {

    }

    @Override
    public void a(View view, Bitmap bitmap) {
        // Radius is applied before the bitmap is set.
        holder.avatarView.setCornerRadius(7);
        holder.avatarView.setImageBitmap(bitmap);
    }

    @Override
    public void b(View view) {

    }

    @Override
    public void c(View view) {

    }
}
