/*
 * Caches the thumbnail ImageView of a recycled share-image row so getView can reuse it without
 * another lookup.
 */
package com.ralretec.banbantong.ui;

import android.widget.ImageView;

final class ImageViewHolder
{
    ImageView imageView;
}
