package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.storage.db.model.MessageRecord;

/**
 * Click listener for my voice bubbles. It passes the record and the holder's voice image to the
 * adapter's recordMessageListener.onImageClick, and does nothing while that listener is null.
 */
final class RecordClickListener
		implements View.OnClickListener {
	private final MessageRecord record;
	private final ImageMessageViewHolder holder;

	RecordClickListener(ChatAdapter chatAdapter, MessageRecord record,
			ImageMessageViewHolder holder) {
		this.chatAdapter = chatAdapter;
		this.record = record;
		this.holder = holder;
	}

	final ChatAdapter chatAdapter;

	@Override
	public final void onClick(View view) {
		if (this.chatAdapter.recordMessageListener != null)
			this.chatAdapter.recordMessageListener.onImageClick(this.record,
					this.holder.imageView);
	}
}
