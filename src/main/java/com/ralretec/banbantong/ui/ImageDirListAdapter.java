/*
 * Backs the album list: each row shows an album's cover thumbnail, name and image count from an
 * ImageDirInfo. Covers are looked up by path in a BitmapCache, decoded from file on a miss and
 * then stored back. setData swaps the list and redraws, and clearCache empties the cache.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.FileUtils;

import java.util.List;

/**
 * 类描述： 目录列表适配器
 */
final class ImageDirListAdapter extends BaseAdapter {

	/** 布局加载器 */
	private LayoutInflater inflater;

	/** 图片目录列表数据 */
	private List<ImageDirInfo> dirs;

	/** 图片缓存对象 */
	private BitmapCache bitmapCache;

	/** 缩略图尺寸 */
	private final int thumbSize;

	/**
	 * 默认构造函数
	 * 
	 * @param context
	 * @param data
	 */
	public ImageDirListAdapter(Context context, List<ImageDirInfo> data) {
		// Sets the decode bounds for covers: 80dp converted to pixels, used for both width and
		// height.
		this.thumbSize = AppUtils.dipToPx(context, 80);
		this.dirs = data;
		this.inflater = LayoutInflater.from(context);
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

	@Override
	public final int getCount() {
		// A null list shows as zero rows.
		return dirs != null ? dirs.size() : 0;
	}

	@Override
	public final ImageDirInfo getItem(int position) {
		// Positions outside the list yield null instead of throwing.
		if (dirs != null && position >= 0 && position < dirs.size()) {
			return dirs.get(position);
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageDirViewHolder holder = null;
		// A new row inflates the layout once and keeps its three views in the tag, so recycled
		// rows reuse them without new lookups.
		if (convertView == null) {
			holder = new ImageDirViewHolder();
			convertView = inflater.inflate(R.layout.image_dir_item, null);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.image_dir_item_image_thumbnail);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.image_dir_item_text);
			holder.countView = (TextView) convertView
					.findViewById(R.id.image_dir_item_image_count);
			convertView.setTag(holder);
		} else {
			holder = (ImageDirViewHolder) convertView.getTag();
		}
		ImageDirInfo item = getItem(position);
		String name = item.name;
		String coverPath = item.coverPath;
		int count = item.imageCount;
		if (!TextUtils.isEmpty(coverPath)) {
			Bitmap cache = bitmapCache.get(coverPath);
			// A miss, or a reclaimed weak reference, decodes the file again within the thumbnail
			// bounds.
			if (cache == null) {
				cache = FileUtils.getBitmapFromFile(coverPath, thumbSize,
						thumbSize);
			}
			if (cache != null) {
				holder.cover.setImageBitmap(cache);
				// Putting the bitmap back even on a hit marks the path as most recently used.
				bitmapCache.put(coverPath, cache);
			}
		}
		if (name != null) {
			holder.nameView.setText(name);
		} else {
			// A null name is cleared explicitly so that a recycled row does not show the previous
			// album's name.
			holder.nameView.setText("");
		}
		holder.countView.setText(String.valueOf(count));
		return convertView;
	}

	/**
	 * 设置数据源
	 * 
	 * @param data
	 */
	public final void setData(List<ImageDirInfo> data) {
		dirs = data;
		notifyDataSetChanged();
	}
}
