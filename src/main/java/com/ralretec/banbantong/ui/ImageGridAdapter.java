/*
 * Feeds a grid of image thumbnails, each a quarter of the screen width, and builds every cell in
 * code as a padded frame that holds the thumbnail and a bottom-right check mark. Thumbnails come
 * from a BitmapCache keyed by path and are decoded from file on a miss. Cells whose ImageInfo is
 * in the shared selectedImages set show the check mark. Each thumbnail gets an
 * ImageSelectClickListener that receives this adapter, through which it can reach the
 * package-visible selectListener, selectedImages and maxSelectable.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.FileUtils;

import java.util.HashSet;
import java.util.List;

/**
 * 类描述： 图片列表适配器
 */
final class ImageGridAdapter extends BaseAdapter {

	/** 上下文对象 */
	Context context;

	/** 图片缓存对象 */
	private BitmapCache bitmapCache;

	/** itemSize */
	private final int itemSize;

	/** checkMarkSize */
	private final int badgeSize;

	/** checkMarkPadding */
	private final int badgePadding;

	/** 图片项间隔 */
	private final int gridGap = 1;

	/** 图片高宽 */
	private final int imageSize;

	/** 选中项事件 */
	SelectionChangeListener selectListener;

	/** 已经选择的图片对象 */
	HashSet<ImageInfo> selectedImages;

	/** 最大可选择数 */
	int maxSelectable;

	/** 图片对象列表 */
	private List<ImageInfo> images;

	/**
	 * 默认构造函数
	 * 
	 * @param context
	 * @param max
	 * @param images
	 * @param selectedImages
	 */
	public ImageGridAdapter(Context context, int max,
			List<ImageInfo> images, HashSet<ImageInfo> selectedImages) {
		super();
		// Four cells fill the screen width: a screen 1080 pixels wide gives round(1080 / 4f) =
		// 270.
		this.itemSize = Math
				.round((context.getResources().getDisplayMetrics().widthPixels) / 4f);
		// The frame pads each side by gridGap, so the image gets 270 - 2 = 268 pixels.
		this.imageSize = this.itemSize - 2 * gridGap;
		// The check mark is a third of the image: round(268 / 3.0f) = 89 pixels.
		this.badgeSize = Math.round(imageSize / 3.0f);
		this.badgePadding = AppUtils.dipToPx(context, 3);
		this.context = context;
		this.images = images;
		this.selectedImages = selectedImages;
		this.maxSelectable = max;
		bitmapCache = new BitmapCache(context);
	}

	/**
	 * 清空当前缓存
	 */
	public final void clearCache() {
		if (bitmapCache != null) {
			bitmapCache.clear();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return images != null ? images.size() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final ImageInfo getItem(int position) {
		if (images != null && position >= 0 && position < images.size()) {
			return images.get(position);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 获取Item宽度
	 * 
	 * @return
	 */
	public final int getItemViewWidth() {
		return this.itemSize;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageGridViewHolder holder = null;
		// Cells are built in code, and the ids set here are what the later findViewById calls use
		// to fill the holder.
		if (convertView == null) {
			holder = new ImageGridViewHolder();
			Context con = this.context;
			FrameLayout frame = new FrameLayout(con);
			convertView = frame;
			AbsListView.LayoutParams frameLpms = new AbsListView.LayoutParams(
					this.itemSize, this.itemSize);
			frame.setLayoutParams(frameLpms);
			frame.setPadding(gridGap, gridGap, gridGap, gridGap);
			// 添加缩略图
			ImageView imageview = new ImageView(con);
			imageview.setId(R.id.image_choose_grid_item_image);
			// 图片大小
			FrameLayout.LayoutParams lpms = new FrameLayout.LayoutParams(this.imageSize,
					this.imageSize);
			imageview.setLayoutParams(lpms);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			frame.addView(imageview);

			// 添加选择图标
			ImageView checkMark = new ImageView(con);
			checkMark.setId(R.id.image_choose_grid_item_checkmark);
			checkMark.setImageResource(R.drawable.check_mark);
			FrameLayout.LayoutParams marklpms = new FrameLayout.LayoutParams(
					badgeSize, badgeSize);
			// Gravity puts the check mark in the cell's bottom-right corner, and the right and
			// bottom padding below keep it off those edges.
			marklpms.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			checkMark.setLayoutParams(marklpms);
			checkMark.setScaleType(ImageView.ScaleType.CENTER_CROP);
			checkMark.setPadding(0, 0, badgePadding, badgePadding);
			frame.addView(checkMark);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.image_choose_grid_item_image);
			holder.checkMark = (ImageView) convertView
					.findViewById(R.id.image_choose_grid_item_checkmark);
			convertView.setTag(holder);
		} else {
			holder = (ImageGridViewHolder) convertView.getTag();
		}
		// The mark is hidden first so that a recycled cell does not keep the mark of the image it
		// showed before.
		holder.checkMark.setVisibility(View.GONE);
		ImageInfo imageInfo = getItem(position);
		if (imageInfo != null) {
			Bitmap cache = bitmapCache.get(imageInfo.path);
			// A miss or a reclaimed reference decodes the file within imageSize bounds.
			if (cache == null) {
				cache = FileUtils.getBitmapFromFile(imageInfo.path, imageSize,
						imageSize);
			}
			if (cache != null) {
				// Putting the bitmap back even on a hit marks the path as most recently used.
				bitmapCache.put(imageInfo.path, cache);
				holder.thumbnail.setImageBitmap(cache);
			}
			// Membership uses ImageInfo equality, so any instance with the same path and MIME type
			// counts as selected.
			if (this.selectedImages.contains(imageInfo)) {
				holder.checkMark.setVisibility(View.VISIBLE);
			}
			// A new listener on each bind replaces the one that a recycled cell held for its
			// previous image.
			holder.thumbnail.setOnClickListener(new ImageSelectClickListener(
					this, imageInfo));
		}
		return convertView;
	}

	/**
	 * 设置选择事件
	 * 
	 * @param listener
	 */
	public final void setOnSelectChangeListener(SelectionChangeListener listener) {
		this.selectListener = listener;
	}
}
