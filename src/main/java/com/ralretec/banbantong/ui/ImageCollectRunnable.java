/*
 * Collects usable file paths for the picked images off the UI thread and reports them to the
 * moment editor's handler as message 1. JPEG paths are kept as they are. Any other type is copied
 * to a fresh path from getImagePath, and that copy's path is used instead.
 */
package com.ralretec.banbantong.ui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import com.ralretec.banbantong.common.FileUtils;

final class ImageCollectRunnable implements Runnable {
	final WriteMomentActivity activity;
	private final HashSet mimeInfos;

	ImageCollectRunnable(WriteMomentActivity activity, HashSet mimeInfos) {
		this.activity = activity;
		this.mimeInfos = mimeInfos;
	}

	public final void run() {
		Iterator iterator = mimeInfos.iterator();
		ArrayList arrayList = new ArrayList();
		while (iterator.hasNext()) {
			ImageInfo info = (ImageInfo) iterator.next();
			String mimeType = info.mimeType.toLowerCase();
			String imagePath;
			if (("image/jpeg".equals(mimeType)) || ("image/jpg".equals(mimeType))) {
				arrayList.add(info.path);
			} else {
				imagePath = this.activity.getImagePath();
				if (FileUtils.copyFile(info.path, imagePath)) {
					arrayList.add(imagePath);
				} else {
					// One failed copy abandons the whole batch: message 2 is sent and the paths
					// gathered so far are dropped.
					this.activity.handler.sendEmptyMessage(2);
					return;
				}
			}
		}
		this.activity.handler.obtainMessage(1, arrayList).sendToTarget();
	}
}
