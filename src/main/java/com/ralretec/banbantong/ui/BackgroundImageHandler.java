/*
 * Sets a decoded bitmap as an activity's window background when a message with what 0 arrives on
 * this handler's thread.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class BackgroundImageHandler extends Handler
{
    /**
     * Held weakly so a queued message does not keep a closed activity reachable. Once the activity
     * is collected, the bitmap is not applied.
     */
    private WeakReference<Activity> activityRef;

    BackgroundImageHandler(Activity activity)
    {
        this.activityRef = new WeakReference(activity);
    }

    public final void handleMessage(Message message)
    {
        if (message.what == 0)
        {
            Activity activity = this.activityRef.get();
            if (activity != null)
                activity.getWindow().setBackgroundDrawable(new BitmapDrawable((Bitmap)message.obj));
        }

        super.handleMessage(message);
    }
}
