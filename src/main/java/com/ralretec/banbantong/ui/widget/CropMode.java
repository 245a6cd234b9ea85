package com.ralretec.banbantong.ui.widget;

/**
 * What a drag on a CropHighlight does: nothing, move it, or grow it.
 */
enum CropMode {
	None, Move, Grow
}
