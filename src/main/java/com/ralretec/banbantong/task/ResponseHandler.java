/*
 * Delivers request outcomes on the handler's thread: what 0 calls notifySuccess and -1 calls
 * notifyError on the callback carried in msg.obj; other codes are ignored.
 */
package com.ralretec.banbantong.task;

import android.os.Handler;
import android.os.Message;

final class ResponseHandler extends Handler {

	ResponseHandler() {

	}

	@Override
	public final void handleMessage(Message msg) {
		RequestTask2 callback = (RequestTask2) msg.obj;
		switch (msg.what) {
		default:
			break;

		case 0:
			callback.notifySuccess();
			break;
		case -1:
			callback.notifyError();
			break;
		}
	}
}
