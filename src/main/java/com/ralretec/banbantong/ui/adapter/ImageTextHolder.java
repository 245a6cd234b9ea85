/*
 * Holds an icon and a label for one row and has no behaviour.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextHolder {
	ImageView icon;
	TextView label;

	ImageTextHolder() {

	}

}
