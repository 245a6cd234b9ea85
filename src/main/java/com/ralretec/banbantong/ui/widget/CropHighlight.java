package com.ralretec.banbantong.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop rectangle over the image: kept in bitmap coordinates (cropRect), drawn in view
 * coordinates (drawRect, through matrix). Dragged inside it moves, dragged at an edge it grows
 * or shrinks on both opposite sides.
 */
final class CropHighlight {

	/** getHit values: none, the four edges (may be combined) and move. */
	static final int HIT_NONE = 1;
	static final int HIT_LEFT = 2;
	static final int HIT_RIGHT = 4;
	static final int HIT_TOP = 8;
	static final int HIT_BOTTOM = 16;
	static final int HIT_MOVE = 32;

	/** Touch distance (view pixels) that still counts as on an edge. */
	private static final float HYSTERESIS = 20.0F;

	/** Smallest crop side, in bitmap pixels. */
	private static final float MIN_SIZE = 25.0F;

	private final View view;
	private final Paint outsidePaint = new Paint();
	private final Paint outlinePaint = new Paint();

	/** The crop area in view coordinates. */
	Rect drawRect;
	/** The crop area in bitmap coordinates. */
	RectF cropRect;
	/** Maps bitmap coordinates to view coordinates. */
	Matrix matrix;
	boolean focused;

	private boolean hidden;
	private RectF imageRect;
	private boolean circle;
	private boolean maintainAspect;
	private float aspect;
	private CropMode mode = CropMode.None;

	CropHighlight(View view) {
		this.view = view;
		outsidePaint.setColor(0x99000000);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3.0F);
		outlinePaint.setAntiAlias(true);
	}

	void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspect) {
		this.matrix = new Matrix(m);
		this.imageRect = new RectF(imageRect);
		this.cropRect = cropRect;
		this.circle = circle;
		this.maintainAspect = maintainAspect;
		this.aspect = cropRect.width() / cropRect.height();
		this.drawRect = computeLayout();
	}

	void setFocus(boolean focused) {
		this.focused = focused;
	}

	void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	void setMode(CropMode mode) {
		if (this.mode != mode) {
			this.mode = mode;
			view.invalidate();
		}
	}

	/** Recomputes the view rectangle after the matrix changed. */
	void invalidate() {
		drawRect = computeLayout();
	}

	/** The crop area in bitmap pixels. */
	Rect getCropRect() {
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right,
				(int) cropRect.bottom);
	}

	private Rect computeLayout() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right),
				Math.round(r.bottom));
	}

	/**
	 * Which edges of the rectangle lie near the view point (x, y); HIT_MOVE inside it, HIT_NONE
	 * outside.
	 */
	int getHit(float x, float y) {
		Rect r = computeLayout();
		boolean vertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
		boolean horizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
		int hit = 0;
		if (vertical && Math.abs(x - r.left) < HYSTERESIS) {
			hit |= HIT_LEFT;
		}
		if (vertical && Math.abs(x - r.right) < HYSTERESIS) {
			hit |= HIT_RIGHT;
		}
		if (horizontal && Math.abs(y - r.top) < HYSTERESIS) {
			hit |= HIT_TOP;
		}
		if (horizontal && Math.abs(y - r.bottom) < HYSTERESIS) {
			hit |= HIT_BOTTOM;
		}
		if (hit == 0) {
			hit = r.contains((int) x, (int) y) ? HIT_MOVE : HIT_NONE;
		}
		return hit;
	}

	/**
	 * Moves (edge HIT_MOVE) or grows the rectangle by a drag of (dx, dy) view pixels.
	 */
	void handleMotion(int edge, float dx, float dy) {
		// view pixels to bitmap pixels
		float xScale = cropRect.width() / drawRect.width();
		float yScale = cropRect.height() / drawRect.height();
		if (edge == HIT_MOVE) {
			moveBy(dx * xScale, dy * yScale);
			return;
		}
		if ((edge & (HIT_LEFT | HIT_RIGHT)) == 0) {
			dx = 0;
		}
		if ((edge & (HIT_TOP | HIT_BOTTOM)) == 0) {
			dy = 0;
		}
		// dragging the left or top edge outwards is a negative delta
		growBy(((edge & HIT_LEFT) != 0 ? -1 : 1) * dx * xScale,
				((edge & HIT_TOP) != 0 ? -1 : 1) * dy * yScale);
	}

	private void moveBy(float dx, float dy) {
		cropRect.offset(dx, dy);
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left),
				Math.max(0, imageRect.top - cropRect.top));
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right),
				Math.min(0, imageRect.bottom - cropRect.bottom));
		drawRect = computeLayout();
		view.invalidate();
	}

	/** Grows each side by (dx, dy) bitmap pixels, within the image and not below MIN_SIZE. */
	private void growBy(float dx, float dy) {
		if (maintainAspect) {
			if (dx != 0) {
				dy = dx / aspect;
			} else if (dy != 0) {
				dx = dy * aspect;
			}
		}
		if (dx > 0 && cropRect.width() + 2 * dx > imageRect.width()) {
			dx = (imageRect.width() - cropRect.width()) / 2;
			if (maintainAspect) {
				dy = dx / aspect;
			}
		}
		if (dy > 0 && cropRect.height() + 2 * dy > imageRect.height()) {
			dy = (imageRect.height() - cropRect.height()) / 2;
			if (maintainAspect) {
				dx = dy * aspect;
			}
		}
		RectF r = new RectF(cropRect);
		r.inset(-dx, -dy);
		if (r.width() < MIN_SIZE || r.height() < MIN_SIZE) {
			return;
		}
		// a side pushed past the image moves the whole rectangle back in
		if (r.left < imageRect.left) {
			r.offset(imageRect.left - r.left, 0);
		} else if (r.right > imageRect.right) {
			r.offset(imageRect.right - r.right, 0);
		}
		if (r.top < imageRect.top) {
			r.offset(0, imageRect.top - r.top);
		} else if (r.bottom > imageRect.bottom) {
			r.offset(0, imageRect.bottom - r.bottom);
		}
		cropRect.set(r);
		drawRect = computeLayout();
		view.invalidate();
	}

	/**
	 * Dims the image outside the rectangle and outlines it; a focused rectangle that is not
	 * being moved shows a handle in the middle of each side.
	 */
	void draw(Canvas canvas) {
		if (hidden) {
			return;
		}
		Rect r = drawRect;
		if (focused) {
			int width = view.getWidth();
			int height = view.getHeight();
			canvas.drawRect(0, 0, width, r.top, outsidePaint);
			canvas.drawRect(0, r.bottom, width, height, outsidePaint);
			canvas.drawRect(0, r.top, r.left, r.bottom, outsidePaint);
			canvas.drawRect(r.right, r.top, width, r.bottom, outsidePaint);
		}
		outlinePaint.setColor(focused ? Color.WHITE : Color.GRAY);
		if (circle) {
			canvas.drawOval(new RectF(r), outlinePaint);
		} else {
			canvas.drawRect(r, outlinePaint);
		}
		if (focused && mode != CropMode.Move) {
			float half = 8.0F;
			float[] handles = { r.left, r.exactCenterY(), r.right, r.exactCenterY(),
					r.exactCenterX(), r.top, r.exactCenterX(), r.bottom };
			for (int i = 0; i < handles.length; i += 2) {
				canvas.drawRect(handles[i] - half, handles[i + 1] - half, handles[i] + half,
						handles[i + 1] + half, outsidePaint);
				canvas.drawRect(handles[i] - half, handles[i + 1] - half, handles[i] + half,
						handles[i + 1] + half, outlinePaint);
			}
		}
	}
}
