/*
 * Holds a class row's name TextView so recycled rows skip the lookup.
 */
package com.ralretec.banbantong.ui;

import android.widget.TextView;

final class ClassViewHolder {
	TextView nameView;
}
