/*
 * Caches the checkbox of one classify row for reuse through the view tag.
 */
package com.ralretec.banbantong.ui;

import android.widget.CheckBox;

final class ClassifyViewHolder {
	CheckBox checkBox;
}
