package com.ralretec.banbantong.ui;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.banbantong.common.ToastUtil;

final class MomentSubmitClickListener implements View.OnClickListener {
	final WriteMomentActivity activity;

	MomentSubmitClickListener(WriteMomentActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		int i = 0;
		if (this.activity.imageAdapter == null) {
			i = 0;
		} else {
			i = this.activity.imageAdapter.getShareImageCount();
		}
		if ((TextUtils.isEmpty(this.activity.contentInput.getText().toString())) && (i <= 0)) {
			ToastUtil.show(this.activity, "请分享文字或图片");
		} else if (this.activity.contentInput.getText().toString().length() > 200) {
			ToastUtil.show(this.activity, "分享字数不能超过200哦");
		} else {
			this.activity.submitting = false;
			this.activity.publishButton.setEnabled(false);
			this.activity.asyncTask = new PublishTask(this.activity).execute(new Integer[] { Integer.valueOf(i) });
		}
	}
}
