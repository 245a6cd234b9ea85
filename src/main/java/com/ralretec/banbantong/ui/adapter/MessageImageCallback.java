package com.ralretec.banbantong.ui.adapter;

import android.widget.ImageView;

import com.ralretec.banbantong.storage.db.model.MessageRecord;

/**
 * Receives clicks on a message's image, together with the image view, and clicks on the message
 * itself.
 */
public interface MessageImageCallback {
    void onImageClick(MessageRecord message, ImageView imageView);

    void onMessageClick(MessageRecord message);
}
