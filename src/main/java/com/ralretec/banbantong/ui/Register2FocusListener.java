/*
 * Scrolls the registration form to its end when the watched field gains focus, and back to the top
 * when it loses focus.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.ScrollView;

final class Register2FocusListener implements View.OnFocusChangeListener {
	private final ScrollView scrollView;
	final Register2Activity activity;
	
	Register2FocusListener(Register2Activity register2Activity, ScrollView scrlView) {
		activity = register2Activity;
		scrollView = scrlView;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	    if (hasFocus) {
	    	// Using the view's own height as the target reaches the end, because ScrollView clamps
	    	// the scroll to its range.
	    	scrollView.smoothScrollTo(0, scrollView.getHeight());
	    } else {
	    	scrollView.smoothScrollTo(0, 0);
	    }
	}
}
