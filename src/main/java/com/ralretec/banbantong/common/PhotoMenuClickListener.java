/*
 * Click handler for the photo popup buttons: it dismisses the popup, then action 1 opens the
 * gallery, action 2 the camera, and any other action does nothing more.
 */
package com.ralretec.banbantong.common;

import android.view.View;

final class PhotoMenuClickListener implements View.OnClickListener {

	final ImageCaptureHelper imageHelper;
	private int menuAction;

	public PhotoMenuClickListener(ImageCaptureHelper imageHelper, int action) {
		this.imageHelper = imageHelper;
		this.menuAction = action;
	}

	@Override
	public final void onClick(View view) {
		if (imageHelper.menuWindow != null) {
			imageHelper.menuWindow.dismiss();
		}
		switch (menuAction) {
		case 1:
			imageHelper.setLocalPhoto(imageHelper.context);
			break;

		case 2:
			imageHelper.setCameraPhoto(imageHelper.context);
			break;
		default:
			break;
		}
	}

}
