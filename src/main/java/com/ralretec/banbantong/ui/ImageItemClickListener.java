/*
 * Opens a preview of the tapped bulletin image, started for a result, and records which position
 * was tapped.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.ui.adapter.ImageItem;

/**
 * 处理照片点击
 * 
 * 
 */
final class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final SendBulletinActivity activity;

	ImageItemClickListener(SendBulletinActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = activity.imageAdapter.getImages().get(position);
		// Kept on the activity so the tapped index is still known when the preview returns.
		activity.selectedImageIndex = position;
		Intent intent = new Intent();
		intent.putExtra("from_activity", 2);
		intent.putExtra("image_path", item.getImageUrl());
		intent.putExtra("position", position);
		intent.setClass(activity, PreviewActivity.class);
		// Request code 3 marks this preview when the activity receives the result.
		activity.startActivityForResult(intent, 3);
	}
}
