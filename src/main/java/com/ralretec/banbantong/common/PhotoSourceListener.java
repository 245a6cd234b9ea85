/*
 * Handles the dialog's item choice by calling the helper's camera or gallery method with the
 * helper's own context. Any other index does nothing.
 */
package com.ralretec.banbantong.common;

import android.content.DialogInterface;

/**
 * The photo menu dialog of showMenuDialog: item 0 takes a picture, item 1 picks one from the
 * gallery.
 */
final class PhotoSourceListener implements DialogInterface.OnClickListener {

	final ImageCaptureHelper imageHelper;

	PhotoSourceListener(ImageCaptureHelper imageHelper) {
		this.imageHelper = imageHelper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			imageHelper.setCameraPhoto(imageHelper.context);
			break;
		case 1:
			imageHelper.setLocalPhoto(imageHelper.context);
			break;
		default:
			break;
		}
	}
}
