/*
 * Turns a tap on an album row into ImageChooseActivity, passing along the remaining image
 * allowance, the album name and the current selection so the chooser can continue from them.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 类描述： 目录项单击事件，将会导航至图片列表查看器
 */
final class DirItemClickListener implements AdapterView.OnItemClickListener {

	/** 图片列表导航Activity */
	final ImageFileDirListActivity dirListActivity;

	/**
	 * 默认构造函数
	 * 
	 * @param activity
	 */
	DirItemClickListener(ImageFileDirListActivity activity) {
		this.dirListActivity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (dirListActivity.adapter != null) {
			// getItem returns null for positions outside the list, in which case the tap is
			// ignored.
			ImageDirInfo dir = dirListActivity.adapter.getItem(position);
			if (dir != null) {
				Intent intent = new Intent(dirListActivity, ImageChooseActivity.class);
				intent.putExtra("left_image_count", dirListActivity.leftImageCount);
				intent.putExtra("image_file_parent", dir.name);
				intent.putExtra("selected_image_set", dirListActivity.selectedImages);
				// Request code 1 returns the chooser's result to ImageFileDirListActivity's
				// onActivityResult.
				dirListActivity.startActivityForResult(intent, 1);
			}
		}
	}
}
