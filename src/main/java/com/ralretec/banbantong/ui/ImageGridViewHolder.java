package com.ralretec.banbantong.ui;

import android.widget.ImageView;

/**
 * 类描述： 图片列表适配器ViewHolder
 */
final class ImageGridViewHolder {

	/** 主缩略图 */
	ImageView thumbnail;

	/** 选中标记 */
	ImageView checkMark;
}
