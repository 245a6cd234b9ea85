/*
 * Holds a grade row's title TextView so recycled rows skip the lookup.
 */
package com.ralretec.banbantong.ui;

import android.widget.TextView;

final class GradeViewHolder {
	TextView gradeNameView;
}
