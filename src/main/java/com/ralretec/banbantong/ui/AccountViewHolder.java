/*
 * Holds the child views of one account row, so AccountAdapter looks them up once per inflated view
 * and reuses them through the view tag.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.banbantong.ui.widget.RoundedImageView;

final class AccountViewHolder {
	RoundedImageView avatar;
	TextView nameView;
	TextView signatureView;
	ImageView attentionIcon;
	TextView attentionText;
	View attentionButton;
}
