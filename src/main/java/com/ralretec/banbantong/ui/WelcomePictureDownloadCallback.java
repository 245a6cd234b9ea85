/*
 * Completes the welcome picture download started by WelcomeInfoCallback. Success renames path.tmp
 * to path.png. Both outcomes clear the downloading flag so a later configuration reply can start
 * again.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.task.RequestTask2;

import java.io.File;

final class WelcomePictureDownloadCallback extends RequestTask2 {
	
	final WelcomeInfoCallback parent;
	private final String path;
	
	WelcomePictureDownloadCallback(WelcomeInfoCallback parent, String path) {
		this.parent = parent;
		this.path = path;
	}
	
	@Override
	protected void onError(AppException error) {
		super.onError(error);
		WelcomeActivity.markWelcomePictureDownloading(false);
	}
	
	@Override
	protected void onSuccess(Object object) {
		super.onSuccess(object);
		// Downloading to .tmp and renaming afterwards means the loader, which reads only the .png,
		// never sees a half-written file.
		new File(path + ".tmp").renameTo(new File(path + ".png"));
		WelcomeActivity.markWelcomePictureDownloading(false);
	}
}
