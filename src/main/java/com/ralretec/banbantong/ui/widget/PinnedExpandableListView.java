/*
 * Keeps one group header drawn over the rows. updateGroupHeader builds, measures and places it
 * from the adapter, and dispatchDraw paints it.
 */
package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 固定组头的ExpandableListView
 * The group of the first visible row keeps its header drawn at the top of the list. The adapter is a
 * PinnedHeaderAdapter: getPinnedHeaderState tells whether the header is gone (0), shown (1) or pushed up by
 * the next group (2), configurePinnedHeader fills it. The screen's scroll listener calls updateGroupHeader.
 */
public final class PinnedExpandableListView extends ExpandableListView {

	/** The adapter's group view, drawn over the list and never added as a child. */
	private View header;
	private boolean headerVisible;

	public PinnedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the header of the given group for the first visible row (child is -1 when that row is the group
	 * itself).
	 */
	public void updateGroupHeader(int group, int child) {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		PinnedHeaderAdapter pinned = (PinnedHeaderAdapter) adapter;
		// A negative group, such as when no row is visible, hides the header; the adapter must
		// implement PinnedHeaderAdapter or the cast fails.
		int state = group < 0 ? 0 : pinned.getPinnedHeaderState(group, child);
		headerVisible = state != 0;
		if (headerVisible) {
			// The previous header is passed back for reuse, so the adapter can refill one view
			// instead of making a new one each scroll.
			header = adapter.getGroupView(group, true, header, this);
			if (header.getLayoutParams() == null) {
				header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			pinned.configurePinnedHeader(header, group);
			// Measured at the full list width and its natural height.
			header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = header.getMeasuredHeight();
			int top = 0;
			// The last child of a group: the next group's row pushes the header up.
			View first = getChildAt(0);
			if (state == 2 && first != null && first.getBottom() < height) {
				// Moves the header up by the overlap: a 48-pixel header over a row ending at 30
				// gets a top of -18.
				top = first.getBottom() - height;
			}
			header.layout(0, top, getWidth(), top + height);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the rows, so the header lies over them.
		super.dispatchDraw(canvas);
		if (headerVisible) {
			int count = canvas.save();
			canvas.translate(0, header.getTop());
			// After moving to the header's top, which may be above the list, drawing is clipped to
			// the header's own box.
			canvas.clipRect(0, 0, header.getWidth(), header.getHeight());
			header.draw(canvas);
			canvas.restoreToCount(count);
		}
	}
}
