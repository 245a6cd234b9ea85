/*
 * A request task for a bulletin voice clip. onStart builds a cancellable loading dialog, and each
 * completion dismisses it; if the user cancelled it, the callback returns without touching any
 * view. A failure rebinds the duration TextView so that a tap retries. A success binds
 * curVoiceLayout to open voiceUrl and writes the clip length into curDuration.
 */
package com.ralretec.banbantong.ui;

import android.widget.TextView;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

final class BulletinVoiceLoadTask extends RequestTask2 {
    private LoadingDialog loadingDialog;
    final BulletinActivity activity;
    private final String voicePath;
    private final TextView textView;
    private final String voiceUrl;

    BulletinVoiceLoadTask(BulletinActivity bulletinActivity, String str, TextView textView, String str2) {
        this.activity = bulletinActivity;
        this.voicePath = str;
        this.textView = textView;
        this.voiceUrl = str2;
    }

    @Override
    protected final void onStart() {
        this.loadingDialog = new LoadingDialogBuilder(this.activity).setCanCancel(true).setMessage("正在加载...").build();
    }

    @Override
    protected final void onError(AppException appException) {
        // If no dialog was built, the callback skips the dismiss step and still updates the views.
        if (this.loadingDialog != null) {
            if (!this.loadingDialog.isCanceled()) {
                this.loadingDialog.dismiss();
            } else {
                return;
            }
        }
        // On failure a tap on the duration starts the download again.
        BulletinActivity.bindDurationClick(this.activity, this.textView);
    }

    @Override
    protected final void onSuccess(Object obj) {
        if (this.loadingDialog != null) {
            if (!this.loadingDialog.isCanceled()) {
                this.loadingDialog.dismiss();
            } else {
                return;
            }
        }
        this.activity.curVoiceLayout.setOnClickListener(new BulletinVoiceClickListener(this, this.voiceUrl));
        // The text is the DateUtil.getDuration value of voicePath followed by a double quote mark;
        // for example, 12 is shown as 12 with a quote mark after it.
        this.activity.curDuration.setText(new StringBuilder(String.valueOf(String.valueOf(DateUtil.getDuration(this.voicePath)))).append("\"").toString());
    }
}
