package com.ralretec.banbantong.ui;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.task.RequestTask2;

final class SendMomentCallback extends RequestTask2 {
	final WriteMomentActivity activity;
	private final ArrayList images;

	SendMomentCallback(WriteMomentActivity activity, ArrayList paramArrayList) {
		this.activity = activity;
		this.images = paramArrayList;
	}

	@Override
	protected final Object parseResult(String paramString) throws AppException {
		try {
			JSONObject localJSONObject = new JSONObject(paramString);
			if (localJSONObject.has("code")) {
				String str1 = localJSONObject.getString("code");
				if (!str1.equals("200")) {
					String str2 = localJSONObject.getString("message");
					int i = Integer.valueOf(str1).intValue();
					throw AppException.serverError(i, str2);
				}
			}
		} catch (JSONException localJSONException) {
			return super.parseResult(paramString);
		}
		return super.parseResult(paramString);
	}

	@Override
	protected final void onError(AppException exception) {
		super.onError(exception);
		this.activity.submitting = true;
	}

	@Override
	protected final void onSuccess(Object paramObject) {
		super.onSuccess(paramObject);
		this.activity.picturePaths.add((String) paramObject);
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
