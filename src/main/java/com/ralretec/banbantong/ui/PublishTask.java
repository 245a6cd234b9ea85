/*
 * Drives publishing a moment with images. onPreExecute snapshots the picked paths, clears earlier
 * upload results and starts uploading the first image; upload callbacks then fill picturePaths.
 * doInBackground polls until that list reaches the count passed to execute, and onPostExecute then
 * publishes or resets and reports failure.
 */
package com.ralretec.banbantong.ui;

import android.os.AsyncTask;

import java.util.ArrayList;

import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

final class PublishTask extends AsyncTask<Integer, Void, Boolean> {
	final WriteMomentActivity activity;

	private ArrayList<String> imagePaths;

	PublishTask(WriteMomentActivity activity) {
		this.activity = activity;
	}

	// Polls until every image is uploaded, an upload fails or the dialog is cancelled
	private Boolean waitForImages(Integer... k) {
		// Setting submitting, which the upload error callback does, also ends the loop with false.
		// The size is checked only after each one-second sleep, so even a count of 0 waits a
		// second.
		while (!activity.progressDialog.isCanceled() && !activity.submitting) {
			try {
				Thread.sleep(1000L);
			} catch (Exception e) {
			}
			if (activity.picturePaths.size() >= k[0]) {
				return Boolean.valueOf(true);
			}
		}

		return Boolean.valueOf(false);
	}

	final void resetState() {
		this.activity.picturePaths.clear();
		this.activity.publishButton.setEnabled(true);
	}

	protected final Boolean doInBackground(Integer... s) {
		return waitForImages(s);
	}

	protected final void onPostExecute(Boolean paramBoolean) {
		if (paramBoolean.booleanValue()) {
			WriteMomentActivity.publishMoment(this.activity);
			return;
		}
		resetState();
		this.activity.progressDialog.dismiss();
		ToastUtil.show(this.activity, "发布失败，请稍后再试");
	}

	protected final void onPreExecute() {
		this.activity.progressDialog = new LoadingDialogBuilder(this.activity).create();
		int k = 0;
		if (this.activity.imageAdapter == null) {
			k = 0;
		} else {
			k = this.activity.imageAdapter.getShareImageCount();
		}
		if (k != 0) {
			if (this.imagePaths == null) {
				this.imagePaths = new ArrayList(k);
			} else {
				this.imagePaths.clear();
			}

			// Only the first getShareImageCount items are copied, which leaves out the add-button
			// entry kept at the end of the adapter list.
			for (int i = 0; i < this.activity.imageAdapter.getShareImageCount(); i++) {
				this.imagePaths.add(this.activity.imageAdapter.getItem(i));
			}
		}

		this.activity.picturePaths.clear();
		this.activity.progressDialog.setOnCancelListener(new PublishCancelListener(this));

		if ((this.imagePaths != null) && (this.imagePaths.size() > 0)) {
			WriteMomentActivity.uploadImage(this.activity, this.imagePaths, this.imagePaths.get(0));
		}
	}
}
