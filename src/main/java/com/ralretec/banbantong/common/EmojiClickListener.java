/*
 * Holds the chat activity and its input box, and acts on the Emoji that the grid's adapter returns
 * for the tapped position.
 */
package com.ralretec.banbantong.common;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.ChatBaseActivity;

/**
 * A tap on an emoji cell inserts its code at the cursor. The delete key removes what is before the
 * cursor: a whole code if the text there ends with one, else one character. Blank cells do
 * nothing.
 */
final class EmojiClickListener implements AdapterView.OnItemClickListener {
	private final ChatBaseActivity activity;
	private final EditText input;

	EmojiClickListener(ChatBaseActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Emoji emoji = (Emoji) parent.getItemAtPosition(position);
		if (emoji.getId() == R.drawable.expression_delete) {
			// Only the selection start is used, so a selected range is not removed as a whole. A
			// value of -1 (no cursor) or 0 stops here.
			int end = input.getSelectionStart();
			if (end <= 0) {
				return;
			}
			Editable text = input.getText();
			int start = end - 1;
			// Example: in "hi[em01]" with the cursor at 8, the ']' at 7 leads back to the '[' at
			// 2. Since "[em01]" is a known code, positions 2 to 8 are deleted. Unknown bracket
			// text loses only its ']'.
			if (text.charAt(start) == ']') {
				int open = TextUtils.lastIndexOf(text, '[', start);
				if (open >= 0 && EmojiManager.getInstace().isCode(text.subSequence(open, end).toString())) {
					start = open;
				}
			}
			text.delete(start, end);
		} else if (!TextUtils.isEmpty(emoji.getCharacter())) {
			// Insertion goes through the activity, not through the input box directly.
			activity.insertExpression(emoji.getCharacter());
		}
	}
}
