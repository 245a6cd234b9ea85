/*
 * Decodes the welcome background and posts it with the bitmap as message 0 to WelcomeActivity's
 * backgroundImageHandler. A stored picture id with an existing .png file in the welcome picture
 * directory is used. Otherwise the bundled welcome_default drawable is decoded.
 */
package com.ralretec.banbantong.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.FileUtils;
import com.ralretec.banbantong.storage.local.UserPreferences;

import java.io.File;

final class WelcomePictureLoader implements Runnable {
	
	final WelcomeActivity activity;
	
	WelcomePictureLoader(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Bitmap bitmap = null;
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inDensity = this.activity.getResources().getDisplayMetrics().densityDpi;
		ops.inPurgeable = true;
		ops.inInputShareable = true;
		// RGB_565 stores two bytes per pixel instead of four and keeps no alpha channel.
		ops.inPreferredConfig = Bitmap.Config.RGB_565;
		String pictureId = UserPreferences.getInstance().getWelcomePictureId();
		String pictureUrl = FileUtils.getWelcomePictureDir(UserPreferences.getInstance().getWelcomePictureId() + ".png");
		File pictureFile = new File(pictureUrl);
		try {
			// When no id is stored, this check falls back to the bundled default picture.
			if(!TextUtils.isEmpty(pictureId) && !TextUtils.isEmpty(pictureUrl) &&
					pictureFile.exists() && pictureFile.isFile()) {
				bitmap = BitmapFactory.decodeFile(pictureUrl, ops);
			} else {
				bitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.welcome_default, ops);
			}
			// BitmapFactory returns null for a file it cannot decode, and that null is still
			// posted to the handler.
			this.activity.backgroundImageHandler.obtainMessage(0, bitmap).sendToTarget();
		} catch(Exception e) {
			// the picture is optional, failures are ignored
		}
	}
}
