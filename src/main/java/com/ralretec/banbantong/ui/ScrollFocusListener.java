/*
 * For Register1Activity, scrolls the form to its end when the watched field gains focus and back
 * to the top when it loses focus.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.ScrollView;

final class ScrollFocusListener implements View.OnFocusChangeListener {
	private final ScrollView scrollView;
    final Register1Activity activity;
    
    ScrollFocusListener(Register1Activity register1Activity, ScrollView scrlView) {
    	activity = register1Activity;
    	scrollView = scrlView;
    }

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	    if (hasFocus) {
	    	// The view's height is used as the target, and ScrollView clamps it to its maximum
	    	// scroll.
	    	scrollView.smoothScrollTo(0, scrollView.getHeight());
	    } else {
	    	scrollView.smoothScrollTo(0, 0);
	    }
	}
}
