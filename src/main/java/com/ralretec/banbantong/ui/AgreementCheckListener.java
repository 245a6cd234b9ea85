/*
 * Enables the agree button only while the agreement box is checked, and gives it the next-step
 * background when the box is checked.
 */
package com.ralretec.banbantong.ui;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralretec.banbantong.R;

/**
 * 用户协议复选框状态监听器
 */
final class AgreementCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	private final TextView agreeButton;
	final Register3Activity activity;

	AgreementCheckListener(Register3Activity register3Activity, TextView textView) {
		activity = register3Activity;
		agreeButton = textView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		agreeButton.setEnabled(isChecked);
		// Unchecking only disables the button, because the background set on an earlier check is
		// not reset here.
		if (isChecked)  
			agreeButton.setBackgroundResource(R.drawable.next_step_button_background);
	}
}
