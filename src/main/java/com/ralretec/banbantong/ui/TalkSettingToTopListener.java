/*
 * Stores the pin-to-top switch for the current talk in UserPreferences as soon as it is toggled,
 * with no server call and no view update here.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.widget.DrawerToggleListener;

final class TalkSettingToTopListener implements DrawerToggleListener {
    final TalkSettingActivity activity;

    TalkSettingToTopListener(TalkSettingActivity activity) {
        this.activity = activity;
    }

    @Override // com.ralretec.banbantong.ui.widget.DrawerToggleListener
    public final void onToggle(boolean toggleOn) {
        UserPreferences.getInstance().setTalkMsgToTop(this.activity.talkId, toggleOn);
    }
}
