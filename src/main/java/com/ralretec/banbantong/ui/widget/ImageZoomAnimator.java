/*
 * Animates a zoom on an ImageViewTouchBase by reposting itself to the view's handler until 300 ms
 * have passed since startTime, calling zoomTo around a fixed center on each run.
 */
package com.ralretec.banbantong.ui.widget;

final class ImageZoomAnimator
implements Runnable {
    private final float duration;
    private final float scaleDelta;
    private final float startScale;
    private final float centerX;
    private final float centerY;
    private final long startTime;
    final ImageViewTouchBase imageView;

    ImageZoomAnimator(ImageViewTouchBase imageViewTouchBase, long l, float f, float f2, float f3, float f4) {
        this.imageView = imageViewTouchBase;
        this.duration = 300.0f;
        this.startTime = l;
        this.startScale = f;
        this.scaleDelta = f2;
        this.centerX = f3;
        this.centerY = f4;
    }

    @Override
    public final void run() {
        long l = System.currentTimeMillis();
        float f = Math.min(this.duration, (float)(l - this.startTime));
        // scaleDelta is applied per elapsed millisecond: with startScale 1 and scaleDelta 0.001,
        // 150 ms gives 1.15, and the clamp at 300 ms ends the animation on 1.3.
        float f2 = this.startScale + this.scaleDelta * f;
        this.imageView.zoomTo(f2, this.centerX, this.centerY);
        if (f < this.duration) {
            this.imageView.handler.post(this);
        }
    }
}
