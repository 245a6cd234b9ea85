/*
 * Attached as the popup's dismiss listener. It reads the helper's menuLayout and slideOutAnimation
 * fields directly, so it sees whatever the helper holds at the moment of dismissal.
 */
package com.ralretec.banbantong.common;

import android.view.View;
import android.widget.PopupWindow;

/**
 * When the photo popup closes, slides the dimming layer out and hides it. It stays on the anchor:
 * callers that build the popup once show the same layer again with showPopupWindow.
 */
final class MenuDismissListener implements PopupWindow.OnDismissListener {

	final ImageCaptureHelper imageHelper;

	MenuDismissListener(ImageCaptureHelper imageHelper) {
		this.imageHelper = imageHelper;
	}

	@Override
	public final void onDismiss() {
		// A helper without a dimming layer is left alone.
		if (imageHelper.menuLayout != null) {
			imageHelper.menuLayout.startAnimation(imageHelper.slideOutAnimation);
			imageHelper.menuLayout.setVisibility(View.GONE);
		}
	}
}
