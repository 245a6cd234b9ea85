package com.ralretec.banbantong.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类描述： 图片目录ViewHolder
 */
final class ImageDirViewHolder {

	/** 图片目录名 */
	TextView nameView;

	/** 图片目录图片数统计 */
	TextView countView;

	/** 图片目录封面 */
	ImageView cover;
}
