/*
 * Caches the icon view of one emoji cell, so recycled cells skip findViewById.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.ImageView;

final class EmojiGridItemHolder {
	
	final EmojiGridAdapter owner;

    public ImageView icon;
    
    EmojiGridItemHolder(EmojiGridAdapter owner) {
    	this.owner = owner;
    }

}
