package com.ralretec.banbantong.ui.adapter;

import android.widget.TextView;

import com.ralretec.banbantong.ui.widget.RoundedImageView;

/**
 * View holder for one contact row in OpenPlatformAccountAdapter.
 */
final class ContactViewHolder {
	RoundedImageView avatar;
	TextView name;

	private ContactViewHolder() {

	}

	ContactViewHolder(byte unused) {
		this();
	}

}
