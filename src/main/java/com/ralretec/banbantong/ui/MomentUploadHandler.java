package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class MomentUploadHandler extends Handler {
	final WriteMomentActivity activity;

	MomentUploadHandler(WriteMomentActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message paramMessage) {
		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.dismiss();
		}
		switch (paramMessage.what) {
		case 1:
			this.activity.imageAdapter.addImages((List) paramMessage.obj);
			break;
		}
	}
}
