/*
 * Touch listener meant for subclassing: its three hooks return false until overridden. onTouch
 * acts only on events from the view id captured at construction, feeding them to a GestureDetector
 * whose listener calls the swipe hooks. The handled flag that listener keeps decides whether a
 * release goes to onTouchUp or to the detector.
 */
package com.ralretec.banbantong.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
    /**
     * Written by SwipeGestureListener: cleared on each down event, then set to the return value of
     * the last swipe hook.
     */
    boolean handled = false;
    private final GestureDetector gestureDetector;
    private int viewId;

    public SwipeTouchListener(View view) {
        this.viewId = view.getId();
        this.gestureDetector = new GestureDetector(view.getContext(), new SwipeGestureListener(this));
    }

    public boolean onSwipeRight() {
        return false;
    }

    public boolean onSwipeLeft() {
        return false;
    }

    public boolean onTouchUp() {
        return false;
    }

    public GestureDetector getGestureDetector() {
        return this.gestureDetector;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Events from a view whose id differs from the constructor's return false and reach
        // neither the detector nor the hooks.
        if (this.viewId != view.getId()) {
            return false;
        }
        // A release that did not end a handled swipe counts as a plain touch
        return motionEvent.getAction() == 1 && !this.handled ? onTouchUp() : this.gestureDetector.onTouchEvent(motionEvent);
    }
}
