/*
 * Shows one bitmap through a matrix built in two layers: setBaseMatrix fits the bitmap held in
 * bitmapDisplayed into the view, and suppMatrix collects zoom and pan on top of it. Every change
 * recombines them in getImageViewMatrix and passes the result to setImageMatrix. Zooms go through
 * zoomTo, which caps them and then calls center, whose pans reach subclasses through onPan.
 */
package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows one bitmap through two matrices: the base matrix fits the (rotated) bitmap
 * into the view, the supplementary matrix holds the zoom and pan on top of it. Subclasses follow
 * every change through onZoom and onPan.
 */
public abstract class ImageViewTouchBase extends ImageView {

	/** Fits the bitmap into the view, centred. */
	private final Matrix baseMatrix = new Matrix();

	/** Zoom and pan on top of the base matrix. */
	private final Matrix suppMatrix = new Matrix();

	/** Base then supplementary matrix, handed out by getImageViewMatrix. */
	private final Matrix displayMatrix = new Matrix();

	/**
	 * Scratch buffer for getScale, reused so that reading the scale allocates nothing.
	 */
	private final float[] matrixValues = new float[9];

	/** The bitmap shown, with its rotation. */
	final RotatedBitmap bitmapDisplayed = new RotatedBitmap(null);

	/** Posts the zoom animation frames. */
	final Handler handler = new Handler();

	/** Zoom limit: four times the bitmap's own pixel size. */
	private float maxZoom = 1.0F;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ImageView applies the image matrix only with the MATRIX scale type, so every
		// setImageMatrix call below depends on this.
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	/**
	 * Drops the bitmap and the zoom.
	 */
	public void reset() {
		setImageBitmapResetBase(null, true);
	}

	/**
	 * Shows the bitmap fitted into the view; with resetSupp the zoom and pan start over.
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		setImageBitmap(bitmap);
		bitmapDisplayed.setBitmap(bitmap);
		if (resetSupp) {
			// Without the reset, the old zoom and pan stay and are applied over the new bitmap's
			// fit.
			suppMatrix.reset();
		}
		// The bitmap must be stored first, because setBaseMatrix reads its size and rotation from
		// bitmapDisplayed.
		setBaseMatrix();
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Fits the bitmap into the view. Before the first layout the view has no size yet; onLayout
	 * calls this again.
	 */
	private void setBaseMatrix() {
		baseMatrix.reset();
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		// On this early return maxZoom keeps its previous value.
		if (bitmapDisplayed.getBitmap() == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		float width = bitmapDisplayed.getWidth();
		float height = bitmapDisplayed.getHeight();
		// The smaller ratio fits the whole bitmap: a 2160x2160 bitmap in a 1080x1920 view gives
		// min(0.5, 0.89) = 0.5.
		float scale = Math.min(viewWidth / width, viewHeight / height);
		baseMatrix.postConcat(bitmapDisplayed.getRotateMatrix());
		baseMatrix.postScale(scale, scale);
		// Splits the leftover space evenly: in the example x moves by (1080 - 1080) / 2 = 0 and y
		// by (1920 - 1080) / 2 = 420.
		baseMatrix.postTranslate((viewWidth - width * scale) / 2, (viewHeight - height * scale) / 2);
		// The base scale times the zoom is the on-screen scale, so a zoom of 4 / scale shows the
		// bitmap at four times its size; in the example that is 8. The floor of 1 keeps the limit
		// from dropping below the fitted size.
		maxZoom = Math.max(1.0F, 4.0F / scale);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (bitmapDisplayed.getBitmap() != null) {
			// The base depends on the view size, so it is refitted after every layout while
			// suppMatrix keeps the zoom and pan.
			setBaseMatrix();
			setImageMatrix(getImageViewMatrix());
		}
	}

	/**
	 * The matrix that maps bitmap points to view points. The same object is returned each time.
	 */
	protected Matrix getImageViewMatrix() {
		// Base first, then supplementary, so the zoom and pan act in view coordinates on the
		// already fitted image.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * The zoom on top of the fitted size; 1 when not zoomed.
	 */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		// Only uniform postScale and postTranslate ever touch suppMatrix, so its x scale entry is
		// the zoom factor.
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Zooms to the scale around the view point (centerX, centerY), then recentres.
	 */
	protected void zoomTo(float scale, float centerX, float centerY) {
		// Only the upper bound is applied here; the recentring afterwards closes any gap the zoom
		// opened at the edges.
		onZoom(Math.min(scale, maxZoom), centerX, centerY);
		center();
	}

	/** Does the zoom; subclasses call super first. */
	protected void onZoom(float scale, float centerX, float centerY) {
		// suppMatrix holds an absolute zoom, so the step is a ratio: going from 2 to 3 posts a
		// scale of 1.5 around the centre point.
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	protected void panBy(float deltaX, float deltaY) {
		onPan(deltaX, deltaY);
	}

	/** Does the pan; subclasses call super first. */
	protected void onPan(float deltaX, float deltaY) {
		suppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Centres the image along a side where it is smaller than the view, else pans it so no gap
	 * shows at that side's edges.
	 */
	public void center() {
		if (bitmapDisplayed.getBitmap() == null) {
			return;
		}
		// The raw bitmap rectangle is mapped through the full matrix, rotation included, which
		// gives the image's bounds in view pixels.
		RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmap().getWidth(),
				bitmapDisplayed.getBitmap().getHeight());
		getImageViewMatrix().mapRect(rect);
		float deltaX = centerDelta(rect.left, rect.right, getWidth());
		float deltaY = centerDelta(rect.top, rect.bottom, getHeight());
		if (deltaX != 0 || deltaY != 0) {
			panBy(deltaX, deltaY);
		}
	}

	private static float centerDelta(float start, float end, int viewSize) {
		if (end - start < viewSize) {
			// Centres the shorter span: an image spanning 100 to 700 in a 1000-pixel view moves by
			// (1000 - 600) / 2 - 100 = 100, to 200 to 800.
			return (viewSize - (end - start)) / 2 - start;
		}
		if (start > 0) {
			// Wider than the view with a gap at the start, for example a start of 50 gives -50.
			return -start;
		}
		if (end < viewSize) {
			// Gap at the end: a span of -300 to 900 in 1000 pixels moves by +100.
			return viewSize - end;
		}
		return 0;
	}
}
