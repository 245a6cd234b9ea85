/*
 * Removes the image on screen from the adapter, adds its path to the activity's deleted list, and
 * refreshes the indicator.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**图片预览点击删除监听器*/
final class MultiImagePreviewRemoveClickListener implements View.OnClickListener {
	
	final MultiImagePreviewActivity activity;

	MultiImagePreviewRemoveClickListener(MultiImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int position = activity.viewPager.getCurrentItem();//当前页面位置
		String path = activity.adapter.removeItem(position);//在集合中删除
		activity.deletedImagePaths.add(path);//加入到已删除图片集合中
		activity.updatePageIndicator();
		// Once every image is removed the preview closes through finishWithResult rather than
		// showing an empty pager.
		if(activity.adapter.getCount() == 0) {//防止图片全部删完后
			activity.finishWithResult();//结束图片查看界面
		}
	}

}
