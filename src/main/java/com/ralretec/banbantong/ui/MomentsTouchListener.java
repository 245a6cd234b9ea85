/*
 * On any touch of the moments view, hides the soft keyboard and closes the comment popup if it is
 * showing.
 */
package com.ralretec.banbantong.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ralretec.banbantong.common.AppUtils;

final class MomentsTouchListener implements View.OnTouchListener {
    final MomentsActivity activity;

    MomentsTouchListener(MomentsActivity momentsactivity) {
        activity = momentsactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        AppUtils.hideKeyboard(activity);
        if (activity.commentPopup.isShow())
            activity.commentPopup.show(false);
        // Returning false leaves the event unconsumed, so the view still scrolls and handles taps.
        return false;
    }
}
