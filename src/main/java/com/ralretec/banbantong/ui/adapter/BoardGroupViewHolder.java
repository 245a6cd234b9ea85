/*
 * Holder made only of fields; only adapter-package classes can set its two views.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.TextView;

/**
 * Cached date and weekday views of one group header.
 */
public final class BoardGroupViewHolder {
	TextView timeView;
	TextView weekView;

}
