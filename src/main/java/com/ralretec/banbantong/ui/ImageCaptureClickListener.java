/*
 * Opens the image capture menu from the chat popup. The helper is created on the first click with
 * the app's image directory and reused on later clicks. The popup window is closed after the menu
 * dialog is shown.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.common.ImageCaptureHelper;

final class ImageCaptureClickListener implements View.OnClickListener {
    final ChatBaseActivity activity;

    ImageCaptureClickListener(ChatBaseActivity chatBaseActivity) {
        this.activity = chatBaseActivity;
    }

    public final void onClick(View v) {
        if (this.activity.imageCaptureHelper == null) {
            this.activity.imageCaptureHelper = new ImageCaptureHelper(this.activity, BanbantongApp.getInstance().getImageDir());
        }
        this.activity.imageCaptureHelper.showMenuDialog();
        ChatBaseActivity.closePopupWindow(this.activity);
    }
}
