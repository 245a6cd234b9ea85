/*
 * Caches the four text views of an application row in SystemMessageAdapter.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.TextView;

final class ApplyHolder {
	TextView titleView;
	TextView subjectView;
	TextView agreeView;
	TextView statusView;
}
