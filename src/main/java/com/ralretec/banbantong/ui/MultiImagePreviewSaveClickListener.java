/*
 * Saves the image on screen to a path built by the activity. Nothing is saved until the tracker
 * marks the page as downloaded. A network image is written from the loader's memory cache, or
 * copied from its disk cache when the bitmap is missing or recycled. A local image is copied from
 * its own path.
 */
package com.ralretec.banbantong.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.ralretec.banbantong.common.ToastUtil;

import java.io.File;

/**图片保存监听器*/
final class MultiImagePreviewSaveClickListener implements View.OnClickListener {
	final MultiImagePreviewActivity activity;

	MultiImagePreviewSaveClickListener(MultiImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int position = activity.viewPager.getCurrentItem();
		if(!activity.imageDownloader.isDownload(position)) {//判断是否图片是否已下载，如果没下载，给出错误提示
			ToastUtil.show(activity, "图片尚未下载完成.");
		} else {
			String url = activity.adapter.getItemAtPosition(position);
			String path = activity.buildSavePath(activity, url);//建立保存路径
			// A null path means no save location could be made, and nothing happens.
			if(path != null) {//判断保存路径是否存在
				if(url.toLowerCase().startsWith("http")) {//判断图片路径是否网络来的
					//获取图片内存缓存
					Bitmap bitmap = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().get(url);
					// A recycled bitmap can no longer be written, so the disk cache copy is used
					// instead.
					if(bitmap != null && !bitmap.isRecycled()) {
						activity.saveBitmap(activity, bitmap, path);
					} else {//获取图片磁盘缓存
						File cache = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiscCache().get(url);
						// If neither cache holds the image, nothing is saved and no message is
						// shown.
						if(cache != null) {
							activity.saveFile(activity, cache.getAbsolutePath(), path);
						}
					}
				} else {//直接从本地获取图片
					activity.saveFile(activity, url, path);
				}
			}
		}
	}
}
