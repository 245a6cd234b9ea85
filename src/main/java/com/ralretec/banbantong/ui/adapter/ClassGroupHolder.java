/*
 * Caches the name and expand-arrow views of a class group row.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ClassGroupHolder {
	TextView nameView;
	ImageView arrowView;
}
