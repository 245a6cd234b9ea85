/*
 * Lists the images of one album, matched by bucket name against the activity's parentDir, newest
 * first. Rows whose file no longer exists or is not a regular file are left out. The list is
 * posted to the activity's handler as what 1, or what 2 is sent if the query throws.
 */
package com.ralretec.banbantong.ui;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 查询图片列表线程
 */
final class ImageQueryRunnable implements Runnable {

	/** 图片列表查看器Activity */
	final ImageChooseActivity imageChooseActivity;

	/**
	 * 默认构造函数
	 * 
	 * @param activity
	 */
	ImageQueryRunnable(ImageChooseActivity activity) {
		this.imageChooseActivity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		try {
			Uri connUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			// The album name is bound as a selection argument rather than written into the SQL
			// text.
			Cursor cursor = imageChooseActivity.getContentResolver().query(
					connUri,
					new String[] { "bucket_display_name", "_data",
							"mime_type" },
					"bucket_display_name is not null and bucket_display_name = ?",
					new String[] { imageChooseActivity.parentDir }, "date_added desc ");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToPrevious();
				List<ImageInfo> result = new ArrayList<ImageInfo>();
				while (cursor.moveToNext()) {
					String path = cursor.getString(1);
					File file = new File(path);
					// MediaStore rows can outlive their files, so this check keeps deleted files
					// out of the grid.
					if (file.exists() && file.isFile()) {
						ImageInfo imageInfo = new ImageInfo();
						imageInfo.path = cursor.getString(1);
						imageInfo.mimeType = cursor.getString(2);
						result.add(imageInfo);
					}
				}
				// If every row was filtered out, an empty list is still posted.
				imageChooseActivity.handler
						.obtainMessage(1, result)
						.sendToTarget();
			} else {
				// A null or empty cursor still reaches the handler, which closes the progress dialog.
				imageChooseActivity.handler.obtainMessage(1, new ArrayList<ImageInfo>()).sendToTarget();
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			imageChooseActivity.handler.sendEmptyMessage(2);
		}
	}
}
