/*
 * Handles taps in the moment editor's image grid: the trailing add cell opens the photo capture
 * menu, and a chosen image opens the preview with deletion enabled.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.ImageCaptureHelper;

final class MomentImageItemClickListener implements AdapterView.OnItemClickListener {
	final WriteMomentActivity activity;

	MomentImageItemClickListener(WriteMomentActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (this.activity.imageAdapter == null) {
			return;
		}
		int shareCount = this.activity.imageAdapter.getShareImageCount();
		// The "add" button sits after the share images
		boolean flag;
		// The add cell exists only when getCount exceeds the share count; with 3 images and 4
		// cells position 3 is the add cell, with 4 images and 4 cells there is none.
		if ((shareCount == this.activity.imageAdapter.getCount()) || (position < shareCount)) {
			flag = false;
		} else {
			flag = true;
		}
		if (flag) {
			if (this.activity.imageCaptureHelper == null) {
				this.activity.imageCaptureHelper = new ImageCaptureHelper(this.activity, BanbantongApp.getInstance()
						.getImageDir());
				this.activity.imageCaptureHelper.showPopupMenu(this.activity.findViewById(R.id.photo_popup_anchor));
			}
			// Nine images at most per moment; with 3 already chosen, left_image_count is 6.
			int leftCount = 9 - this.activity.imageAdapter.getShareImageCount();
			Bundle bundle = new Bundle();
			bundle.putInt("left_image_count", leftCount);
			this.activity.imageCaptureHelper.setParams(bundle);
			this.activity.imageCaptureHelper.showPopupWindow();
		} else {
			Intent intent = new Intent(this.activity, MultiImagePreviewActivity.class);
			// from 101 shows the preview's remove button, and request code 101 brings back the
			// deleted paths.
			intent.putExtra("from", 101);
			intent.putStringArrayListExtra("image_file_path_list", this.activity.imageAdapter.getShareImageFileList());
			intent.putExtra("current_image_position", position);
			this.activity.startActivityForResult(intent, 101);
		}
	}
}
