/*
 * Caches one class row's name, check mark and divider views for reuse.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.TextView;

/**
 * 班级列表中的ViewHolder
 */
final class ClassCheckViewHolder {

	TextView nameView;
	View checkedView;
	View dividerView;
}
