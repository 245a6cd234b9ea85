/*
 * Applies the receive-notification switch by storing the new value in user preferences and setting
 * the on or off background. The voice and vibrate items are shown only while notifications are on.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.widget.DrawerToggleListener;

/**
 * 接收通知开关切换事件
 */
final class ReceiveNotifySwitchListener implements DrawerToggleListener {

    final RemindActivity activity;

    ReceiveNotifySwitchListener(RemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggle(boolean booleanValue) {
        if (booleanValue) {
            UserPreferences.getInstance().setIsReceiveNotify(true);
            activity.receiveNotifyItem.setBackgroundResource(R.drawable.on);
            activity.voiceItem.setVisibility(View.VISIBLE);
            activity.vibrateItem.setVisibility(View.VISIBLE);
        } else {
            UserPreferences.getInstance().setIsReceiveNotify(false);
            activity.receiveNotifyItem.setBackgroundResource(R.drawable.off);
            // GONE takes the sub-options out of the layout entirely, so they use no space while
            // notifications are off.
            activity.voiceItem.setVisibility(View.GONE);
            activity.vibrateItem.setVisibility(View.GONE);
        }
    }
}
