/*
 * Caps bulletin content at 200 units, ASCII counting half and other characters one, by deleting
 * characters before the cursor after each edit until the text fits, then updates the hint and
 * count label.
 */
package com.ralretec.banbantong.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 限制内容长度：ASCII字符按半个字计，其余字符按一个字计，最多200字
 * 
 * 
 */
final class TextLengthWatcher implements TextWatcher {
	final SendBulletinActivity activity;
	/**
	 * Cursor range from just after the edit; both ends move back one for each deleted character.
	 */
	private int selectionStart;
	private int selectionEnd;

	TextLengthWatcher(SendBulletinActivity activity) {
		this.activity = activity;
	}

	private void setLeftCount() {
		String str_Content = activity.contentEdit.getText().toString();
		int len = 0;
		if (!TextUtils.isEmpty(str_Content)) {
			len = str_Content.length();
		}
		if (len > 0) {
			activity.contentSection.setVisibility(View.GONE);
		} else {
			activity.contentSection.setVisibility(View.VISIBLE);
		}
		// The label shows 200 minus the raw character count, not the weighted total, so 10 ASCII
		// characters show 190.
		activity.imageCountView.setText(String.valueOf(200 - len));
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		selectionStart = activity.contentEdit.getSelectionStart();
		selectionEnd = activity.contentEdit.getSelectionEnd();
		// The loop deletes from s, which would call this watcher again while it is attached.
		activity.contentEdit.removeTextChangedListener(activity.textWatcher); // 先去掉监听器，否则会出现栈溢出
		while (true) {
			String tmp = s.toString();
			double lenOfAll = 0.0;
			for (int i = 0; i < tmp.length(); i++) {
				char c = tmp.charAt(i);
				// Characters 1 to 126 count 0.5; the NUL character, DEL and anything above, such
				// as Chinese text, count 1.
				if (c > 0 && c < 127) {
					lenOfAll += 0.5;
				} else {
					lenOfAll += 1.0;
				}
			}
			// The total is rounded: 401 ASCII characters give 200.5, which rounds to 201, so one
			// is deleted; 400 give exactly 200 and stay.
			if (Math.round(lenOfAll) <= 200) {
				activity.contentEdit.setSelection(selectionStart);
				setLeftCount();
				activity.contentEdit.addTextChangedListener(activity.textWatcher);
				break;
			} else {
				// Removes the character just before the cursor, one per pass, before the text is
				// counted again.
				s.delete(selectionStart - 1, selectionEnd);
				selectionStart--;
				selectionEnd--;
			}
		}
	}

}
