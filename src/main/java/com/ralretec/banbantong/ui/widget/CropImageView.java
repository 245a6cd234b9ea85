package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * CropImageView.
 * Provides the crop marquee, marquee gestures, and painting.
 */
public class CropImageView extends ImageViewTouchBase {

	/**
	 * Assigned through setCropImage. onTouchEvent dereferences it, so it must be set before the
	 * first touch.
	 */
	private CropHelper cropState;

	/** Highlights are CropHighlights drawn around the crop area. */
	public ArrayList<CropHighlight> highlights = new ArrayList<CropHighlight>();
	CropHighlight activeHighlight = null;
	int hitMode;
	float lastTouchX;
	float lastTouchY;

	/**
	 * Clears focus on every highlight, then focuses only the first one whose hit value is not 1;
	 * later matches stay unfocused.
	 */
	private void selectHighlightAt(MotionEvent event) {
		// clear existing focus borders
		for (int i = 0; i < highlights.size(); i++) {
			CropHighlight hl = highlights.get(i);
			hl.setFocus(false);
			hl.invalidate();
		}
		
		// focus the first highlight under the touch point
		for (int i = 0; i < highlights.size(); i++) {
			CropHighlight hl = highlights.get(i);
			
			if (hl.getHit(event.getX(), event.getY()) != 1) {
				if (hl.focused == false) {
					hl.setFocus(true);
					hl.invalidate();
				}
				
				break;
			}
		}
		
		invalidate();
	}
	
	/**
	 * Pans the image so the highlight's draw rect stays within the view edges. A left or top
	 * overshoot takes precedence over right or bottom.
	 */
	private void fitInsideBounds(CropHighlight hl) {
		Rect r = hl.drawRect;
		int deltaX = Math.max(0, getLeft() - r.left);
		deltaX = (deltaX != 0) ? deltaX : Math.min(0, getRight() - r.right);
		int deltaY = Math.max(0, getTop() - r.top);
		deltaY = (deltaY != 0) ? deltaY : Math.min(0, getBottom() - r.bottom);
		if (deltaX != 0 || deltaY != 0) {
			panBy(deltaX, deltaY);
		}
	}
	
	/**
	 * Target scale fits the crop area into 60% of the view along the tighter side, never below 1.
	 * For example, a 1000x800 view with a 200x200 rect at scale 1 gives min(3.0, 2.4) = 2.4.
	 * Zooming happens only when the change exceeds 10%; fitting always runs.
	 */
	private void zoomToHighlight(CropHighlight hl) {
		Rect displayRect = hl.drawRect;
		float width = displayRect.width();
		float height = displayRect.height();
		float newScale = Math.min((float) getWidth() / width * 0.6f,
										   (float) getHeight() / height * 0.6f)*getScale();
		newScale = Math.max(1, newScale);
		if ((Math.abs(newScale - getScale()) / newScale) > 0.1) {
			float[] coordinates = new float[] { hl.cropRect.centerX(),
					                            hl.cropRect.centerY() };
			getImageMatrix().mapPoints(coordinates);
			zoomTo(newScale, coordinates[0], coordinates[1]);
		}
		fitInsideBounds(hl);			
	}
	
	@Override
	protected final void onPan(float deltaX, float deltaY) {

		super.onPan(deltaX, deltaY);

		// Pan the highlights with the image
		for (int i = 0; i < highlights.size(); i++) {
			CropHighlight hl = highlights.get(i);
			hl.matrix.postTranslate(deltaX, deltaY);
			hl.invalidate();
		}
	}
	
	@Override
	protected final void onZoom(float scale, float centerX, float centerY) {

		super.onZoom(scale, centerX, centerY);

		// Zoom the highlights with the image
		for (CropHighlight hl : highlights) {
			hl.matrix.set(getImageMatrix());
			hl.invalidate();
		}
	}
	
	/**
	 * Set the cropping bitmap and enable the CropHighlight.
	 */
	public final void setCropBitmap(Bitmap beautifyBitmap) {

		// Allow drawing of the managed image bitmap
		setImageBitmap(beautifyBitmap);
		setImageBitmapResetBase(beautifyBitmap, true);
		setImageMatrix(getImageViewMatrix());
		
		// Display crop area
		CropHighlight hl = new CropHighlight(this);
		int width = bitmapDisplayed.getWidth();
		int height = bitmapDisplayed.getHeight();
		Rect imageRect = new Rect(0, 0, width, height);
		// Make the default size about 4/5 of the width or height
		int cropWidth = Math.min(width, height) * 4 / 5;
		// The default crop square is 4/5 of the shorter side, centred. For example, 1000x600 gives
		// 480, at x=260, y=60.
		int x = (width - cropWidth) / 2;
		int y = (height - cropWidth) / 2;
		RectF cropRect = new RectF(x, y, x + cropWidth, y + cropWidth);
		hl.setup(getImageViewMatrix(), imageRect, cropRect, false, true);
		hl.setFocus(true);
		replaceHighlights(hl);

		// Zoom in to the maximum cropping area, this makes it easier to crop.
		zoomToHighlight(hl);
		hl.setMode(CropMode.None);
		center();//图片被载入之后
		invalidate();
	}

	/**
	 * Remove and replace all highlights
	 */
	public final void replaceHighlights(CropHighlight hl) {
		highlights.clear();
		highlights.add(hl);
		invalidate();
	}
	
	/**
	 * Draw the highlights
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < highlights.size(); i++) {
			highlights.get(i).draw(canvas);
		}
	}
	
	/**
	 * Match rotation and scaling of highlights to the managed image.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Reset the display ratio for the cropping area
		if (bitmapDisplayed.getBitmap() != null) {
			for (CropHighlight hl : highlights) {
				hl.matrix.set(getImageMatrix());
				hl.invalidate();
				if (hl.focused) {
					zoomToHighlight(hl);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// While saving, touches are rejected with false.
		if (cropState.saving) {
			// eat touch events if we've asked the image to save its state for cropping
			return false;
		}
		
		switch (event.getAction()) {
		  case MotionEvent.ACTION_DOWN:
			  // In pick mode, down and move only change focus. Up commits the focused highlight as
			  // cropState.cropHighlight, hides the rest and leaves pick mode.
			  if (cropState.waitingToPick) {
				  selectHighlightAt(event);
				  break;
			  }
			  
			  // The first highlight with a hit value other than 1 becomes active. hitMode keeps
			  // that value for handleMotion; 32 selects Move, anything else Grow.
			  for(int i = 0; i < highlights.size(); i++) {
				  CropHighlight hl = highlights.get(i);
				  int edge = hl.getHit(event.getX(), event.getY());
				  if (edge != 1) {
					  hitMode = edge;
					  activeHighlight = hl;
					  lastTouchX = event.getX();
					  lastTouchY = event.getY();
					  activeHighlight.setMode((edge == 32) ? CropMode.Move : CropMode.Grow);
					  break;
				  }
			  }
			  break;
			  
		  case MotionEvent.ACTION_MOVE:
			  if (cropState.waitingToPick) {
				  selectHighlightAt(event);	  
				  break;
			  }

			  // Move or resize the active highlight
			  if (activeHighlight != null) {
					  // Deltas are relative to the previous event, not the down point, so
					  // lastTouch is updated on every move.
					  float deltaX = event.getX() - lastTouchX;
					  float deltaY = event.getY() - lastTouchY;
					  activeHighlight.handleMotion(hitMode, deltaX, deltaY);
					  lastTouchX = event.getX();
					  lastTouchY = event.getY();
					  fitInsideBounds(activeHighlight);
			  }
			  break;
			  
		   case MotionEvent.ACTION_UP:
			  if (cropState.waitingToPick) {
				  for(int i = 0; i < highlights.size(); i++) {
					  CropHighlight hl = highlights.get(i);
					  if (hl.focused) {
						  cropState.cropHighlight = hl;
						  for(int j = 0; j < highlights.size(); j++) {
							  if (j != i) {
								  highlights.get(j).setHidden(true);
							  }
						  }
						  zoomToHighlight(hl);
						  cropState.waitingToPick = false;
						  return true;
					  }
				  }
			  } else if (activeHighlight != null) {
				  zoomToHighlight(activeHighlight);
				  activeHighlight.setMode(CropMode.None);
			  }

			  // Cleared on every up, so moves without a new down drag nothing.
			  activeHighlight = null;
		    break;
		}
		
		// Recentres after every move and up.
		switch (event.getAction()) {
		  case MotionEvent.ACTION_UP:
			  center();
			  break;
		  case MotionEvent.ACTION_MOVE:
			  center();
			  break;
		}
		return true;
	}
	
	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCropImage(CropHelper cropState) {
		this.cropState = cropState;
	}
	
}
