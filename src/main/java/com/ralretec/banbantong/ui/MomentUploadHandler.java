/*
 * Receives image-collection results for the moment editor. Every message closes the loading
 * dialog, and only message 1 adds its list of paths to the image grid.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class MomentUploadHandler extends Handler {
	final WriteMomentActivity activity;

	MomentUploadHandler(WriteMomentActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			this.activity.imageAdapter.addImages((List) msg.obj);
			break;
		}
	}
}
