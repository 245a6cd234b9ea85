package com.ralretec.banbantong.ui;

/**
 * 类描述： 图片目录信息
 */
final class ImageDirInfo {

	/** 目录名 */
	public String name;

	/** 封面 */
	public String coverPath;

	/** 数量 */
	public int imageCount;
}
