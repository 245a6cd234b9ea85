/*
 * When an input gains focus, scrolls the form so the bottom of studentNameInput is in view.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.ScrollView;

/**
 * 输入视图焦点变化监听器
 */
final class Register3FocusListener implements android.view.View.OnFocusChangeListener {
	private final ScrollView scrollView;
	final Register3Activity activity;
	
	Register3FocusListener(Register3Activity register3Activity, ScrollView scrlView) {
		activity = register3Activity;
		scrollView = scrlView;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
        	// Losing focus leaves the scroll position where it is.
        	scrollView.smoothScrollTo(0, activity.studentNameInput.getBottom());
        }
	}
}
