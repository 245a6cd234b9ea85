/*
 * Typed shortcuts for findViewById: each returns null for an absent id and throws
 * ClassCastException when the view has another type.
 */
package com.ralretec.banbantong.common;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewFinder {

	public final static TextView findTextView(Activity act, int id) {
		return (TextView) act.findViewById(id);
	}

	public final static EditText findEditText(Activity act, int id) {
		return (EditText) act.findViewById(id);
	}

	public final static ImageView findImageView(Activity act, int id) {
		return (ImageView) act.findViewById(id);
	}
}
