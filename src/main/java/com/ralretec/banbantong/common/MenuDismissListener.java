package com.ralretec.banbantong.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * When the photo popup closes, slides the dimming layer out and, once the animation is over, takes
 * it off the anchor, which showPopupMenu adds a new one to each time.
 */
final class MenuDismissListener implements PopupWindow.OnDismissListener, Runnable {

	final ImageCaptureHelper imageHelper;
	private View menuLayout;

	MenuDismissListener(ImageCaptureHelper imageHelper) {
		this.imageHelper = imageHelper;
	}

	@Override
	public final void onDismiss() {
		menuLayout = imageHelper.menuLayout;
		if (menuLayout == null) {
			return;
		}
		menuLayout.startAnimation(imageHelper.slideOutAnimation);
		menuLayout.setVisibility(View.GONE);
		if (menuLayout.getParent() != null) {
			((View) menuLayout.getParent()).postDelayed(this,
					imageHelper.slideOutAnimation.getDuration());
		}
	}

	/** Runs after the slide-out animation. */
	@Override
	public final void run() {
		ViewGroup parent = (ViewGroup) menuLayout.getParent();
		if (parent != null) {
			parent.removeView(menuLayout);
		}
	}
}
