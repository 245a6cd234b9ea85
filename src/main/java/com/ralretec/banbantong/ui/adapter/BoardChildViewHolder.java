/*
 * Holder made only of fields; they are package-private, so only classes in the adapter package can
 * fill or read these row views.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one recycled board row, filled once on inflation.
 */
public final class BoardChildViewHolder {
	View divider;
	ImageView imageIcon;
	ImageView readIcon;
	ImageView recordIcon;
	TextView bodyView;
	TextView timeView;
	TextView titleView;

}
