/*
 * Callback that ImageEditAdapter invokes with the new image count after each add or remove.
 */
package com.ralretec.banbantong.ui.adapter;

public interface ImageChangeListener {

	public abstract void onImageCountChanged(int count);
	
}
