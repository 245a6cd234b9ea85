/*
 * Receives the outcome of converting a picked image. On failure it shows a toast. On success it
 * opens the cropper with the source path, a destination from the personal-info screen, and a long
 * side of 300.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.banbantong.common.ImageConvertCallback;
import com.ralretec.banbantong.common.ToastUtil;

final class MeInfoImageCallback implements ImageConvertCallback {
    final MeInfoActivity activity;
    /**
     * Toasts and the crop launch use this activity, so the crop result with request code 4 returns
     * to it.
     */
    private final Activity context;

    MeInfoImageCallback(MeInfoActivity meinfoactivity, Activity activity1) {
        activity = meinfoactivity;
        context = activity1;
    }

    @Override
    public final void onError() {
        ToastUtil.show(context, "\u56FE\u7247\u8F6C\u6362\u5931\u8D25.");
    }

    @Override
    public final void onSuccess(String s) {
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra("src_file_path", s);
        intent.putExtra("dest_file_path", activity.getImagePath());
        intent.putExtra("long_side_length", 300);
        context.startActivityForResult(intent, 4);
    }
}
