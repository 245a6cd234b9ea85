/*
 * Holds a single reference to the menu layout. bind() must run first, because show() and dismiss()
 * do nothing while that layout is null.
 */
package com.ralretec.banbantong.common;

import android.view.View;

import java.util.List;

/**
 * The home screen's pop-up menu (the count layout), shown by the centre tab button and closed by
 * its items or a tap beside them. A long press on an item does what a tap does.
 */
public final class MenuCountHelper implements View.OnClickListener, View.OnLongClickListener {

	private View countLayout;

	/** The menu starts hidden. */
	public void bind(View countLayout, List<View> longClickViews) {
		this.countLayout = countLayout;
		// Hidden at once, so the menu never appears before show() is called.
		countLayout.setVisibility(View.GONE);
		countLayout.setOnClickListener(this);
		for (int i = 0; i < longClickViews.size(); i++) {
			longClickViews.get(i).setOnLongClickListener(this);
		}
	}

	public void show() {
		if (countLayout != null) {
			countLayout.setVisibility(View.VISIBLE);
		}
	}

	public void dismiss() {
		if (countLayout != null) {
			countLayout.setVisibility(View.GONE);
		}
	}

	/** A tap on the layout itself, beside the items, closes the menu. */
	@Override
	public void onClick(View view) {
		dismiss();
	}

	@Override
	public boolean onLongClick(View view) {
		// Returns whether a click listener ran, so a long press on a view without one is not
		// consumed.
		return view.performClick();
	}
}
