package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.TextView;

/**
 * 班级列表中的ViewHolder
 */
final class ClassViewHolder2 {

	TextView nameView;
	View checkedView;
	View dividerView;
}
