/*
 * Shows the bulletin's image section while at least one image is attached; a zero or negative
 * count hides it with GONE, which frees its layout space.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.ui.adapter.ImageChangeListener;

/**
 * 照片数量变更监听
 * 
 * 
 */
final class ImageCountListener implements ImageChangeListener {
	final SendBulletinActivity activity;

	ImageCountListener(SendBulletinActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onImageCountChanged(int count) {
		if (count <= 0)
			activity.imageSection.setVisibility(View.GONE);
		else
			activity.imageSection.setVisibility(View.VISIBLE);
	}
}
