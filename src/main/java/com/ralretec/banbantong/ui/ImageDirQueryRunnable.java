/*
 * Queries the external MediaStore for albums and builds one ImageDirInfo per bucket, holding its
 * name, one image path as the cover and its image count. It posts the list to the activity's
 * handler as what 1, or sends what 2 if anything throws.
 */
package com.ralretec.banbantong.ui;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 查询目录线程
 */
final class ImageDirQueryRunnable implements Runnable {

	/** 图片列表导航Activity */
	final ImageFileDirListActivity dirListActivity;

	/**
	 * 默认构造函数
	 * 
	 * @param activity
	 */
	ImageDirQueryRunnable(ImageFileDirListActivity activity) {
		this.dirListActivity = activity;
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
			// The provider wraps the selection in parentheses, so ") group by (" ends the WHERE
			// clause and adds a GROUP BY: this gives one row per bucket, with count(*) counting
			// its images.
			Cursor cursor = dirListActivity
					.getContentResolver()
					.query(connUri,
							new String[] { " distinct bucket_display_name",
									"_data", " count(*) " },
							"bucket_display_name is not null) group by (bucket_display_name",
							null, "date_added desc ");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToPrevious();
				List<ImageDirInfo> result = new ArrayList<ImageDirInfo>();
				while (cursor.moveToNext()) {
					// 读取每一组数据
					ImageDirInfo dir = new ImageDirInfo();
					// Indexes 0 to 2 follow the projection order: name, path, count.
					dir.name = cursor.getString(0);
					dir.coverPath = cursor.getString(1);
					dir.imageCount = cursor.getInt(2);
					result.add(dir);
				}
				dirListActivity.handler.obtainMessage(1, result)
						.sendToTarget();
			} else {
				// No album still reaches the handler, which closes the progress dialog.
				dirListActivity.handler.obtainMessage(1, new ArrayList<ImageDirInfo>()).sendToTarget();
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			dirListActivity.handler.sendEmptyMessage(2);
		}
	}

}
