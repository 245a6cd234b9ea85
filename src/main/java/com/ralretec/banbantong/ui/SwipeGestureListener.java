/*
 * Turns fling gestures into swipe calls on its SwipeTouchListener and stores each call's return
 * value in that listener's handled flag. onDown clears the flag at the start of every gesture.
 */
package com.ralretec.banbantong.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeTouchListener touchListener;

    SwipeGestureListener(SwipeTouchListener swipeTouchListener) {
        this.touchListener = swipeTouchListener;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true from onDown lets GestureDetector keep reporting the rest of the gesture,
        // including the fling.
        this.touchListener.handled = false;
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        float diffX = Math.abs(e2.getX() - e1.getX());
        float diffY = Math.abs(e2.getY() - e1.getY());
        // Description of the fling; built but not used
        new StringBuilder("onFling, fromX=").append(e1.getX()).append(", toX").append(e2.getX()).append(", fromY=").append(e1.getY()).append(", toY=").append(e2.getY()).append(" diffX=").append(diffX).append(", diffY=").append(diffY).append(", velocityX=").append(velocityX);
        // Mostly vertical flings return false without calling a hook. Equal differences still
        // count as horizontal.
        if (diffY > diffX) {
            return result;
        }
        // Both branches need |velocityX| over 100 and pick the side by its sign, so distance does
        // not change the outcome. For example, diffX 80 at velocity -300 calls onSwipeLeft, and
        // diffX 20 at velocity 300 still calls onSwipeRight.
        if (diffX > 50.0f && Math.abs(velocityX) > 100.0f) {
            if (velocityX > 0.0f) {
                result = this.touchListener.onSwipeRight();
                this.touchListener.handled = result;
            } else {
                result = this.touchListener.onSwipeLeft();
                this.touchListener.handled = result;
            }
        } else if (Math.abs(velocityX) > 100.0f) {
            if (velocityX > 0.0f) {
                result = this.touchListener.onSwipeRight();
                this.touchListener.handled = result;
            } else {
                result = this.touchListener.onSwipeLeft();
                this.touchListener.handled = result;
            }
        }
        return result;
    }
}
