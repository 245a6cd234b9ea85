/*
 * On each click, builds a new image capture helper for the personal-info screen and shows its
 * picker, anchored to a view in the screen's layout.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.ImageCaptureHelper;

final class AvatarPickListener implements View.OnClickListener {
    final MeInfoActivity activity;

    AvatarPickListener(MeInfoActivity meinfoactivity) {
        activity = meinfoactivity;
    }

    @Override
    public final void onClick(View view) {
        // The helper is stored in the activity's field and replaces any earlier one, so the
        // activity can reach it later; it writes into the app's image directory.
        activity.imageCaptureHelper = new ImageCaptureHelper(activity,
                BanbantongApp.getInstance().getImageDir());
        activity.imageCaptureHelper.showPopupMenu(activity.findViewById(R.id.photo_popup_anchor));
        activity.imageCaptureHelper.showPopupWindow();
    }
}
