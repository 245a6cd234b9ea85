/*
 * Identifies a picked image by its path and MIME type; both fields take part, null-safely, in
 * equality and hashing, so an ImageInfo can serve as a HashSet member.
 */
package com.ralretec.banbantong.ui;

import java.io.Serializable;

/**
 * 类描述： 图片信息实体
 */
public final class ImageInfo implements Serializable {

	/** 图片绝对路径 */
	public String path;
	
	/** 图片类型 */
	public String mimeType;
	
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: hash = 31 * (31 + hash(path)) + hash(mimeType), with a null field contributing
		// 0.
		result = prime * result
				+ ((path == null) ? 0: path.hashCode());
		result = prime * result
				+ ((mimeType == null) ? 0: mimeType.hashCode());
		return result;
	}
	
	@Override
	public final boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (object == null) {
			return false;
		} else if (getClass() != object.getClass()) {
			return false;
		} else {
			ImageInfo other = (ImageInfo) object;
			// Two null paths, or two null types, count as equal.
			if (path == null) {
				if (other.path != null) {
					return false;
				}
			} else if (!path.equals(other.path)) {
				return false;
			}
			if (mimeType == null) {
				if (other.mimeType != null) {
					return false;
				}
			} else if (!mimeType.equals(other.mimeType)) {
				return false;
			}
		}
		return true;
	}
}
