package com.ralretec.banbantong.ui.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Span over the praiser names of a CommentTextView. A click does nothing; the names keep the
 * colour of their ForegroundColorSpan and are drawn without the link underline.
 */
final class UserNameSpan extends ClickableSpan {

	final CommentTextView textView;

	UserNameSpan(CommentTextView textView) {
		this.textView = textView;
	}

	@Override
	public void onClick(View widget) {
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
