/*
 * Tag kept on each pager page view with the url and position it was built for. Equality and hash
 * use only the position, so tags for the same position with different urls are equal.
 */
package com.ralretec.banbantong.ui;

/**图片标签*/
final class ImagePageTag {
	String url;
	int position;

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ImagePageTag other = (ImagePageTag) obj;
		if (position != other.position) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + position;
		return result;
	}
	
}
