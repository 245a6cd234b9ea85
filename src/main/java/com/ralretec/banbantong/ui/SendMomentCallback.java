/*
 * Handles the reply for one image upload and chains the next upload. Each success appends the
 * returned string to picturePaths, drops the head of the image list and uploads the new head, so
 * images go up one at a time in list order.
 */
package com.ralretec.banbantong.ui;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.task.RequestTask2;

final class SendMomentCallback extends RequestTask2 {
	final WriteMomentActivity activity;
	private final ArrayList images;

	SendMomentCallback(WriteMomentActivity activity, ArrayList arrayList) {
		this.activity = activity;
		this.images = arrayList;
	}

	@Override
	protected final Object parseResult(String json) throws AppException {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A code other than "200" becomes a server error carrying the reply's message. A reply
			// that is not JSON, or has no code, goes to normal parsing.
			if (jsonObject.has("code")) {
				String str1 = jsonObject.getString("code");
				if (!str1.equals("200")) {
					String str2 = jsonObject.getString("message");
					int i = Integer.valueOf(str1).intValue();
					throw AppException.serverError(i, str2);
				}
			}
		} catch (JSONException e) {
			return super.parseResult(json);
		}
		return super.parseResult(json);
	}

	@Override
	protected final void onError(AppException exception) {
		super.onError(exception);
		// Setting this flag stops PublishTask's polling loop, which then reports failure.
		this.activity.submitting = true;
	}

	@Override
	protected final void onSuccess(Object result) {
		super.onSuccess(result);
		this.activity.picturePaths.add((String) result);
		if (this.images.size() <= 0) {
			return;
		}
		this.images.remove(0);
		if (this.images.size() <= 0) {
			return;
		}
		WriteMomentActivity.uploadImage(this.activity, this.images, (String) this.images.get(0));
	}
}
