/*
 * Dialog in the CustomDialog style whose show() first sets its width ratio to 0.9 through
 * AppUtils.setDialogWidth, then shows it.
 */
package com.ralretec.banbantong.ui.widget;

import android.app.Dialog;
import android.content.Context;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.AppUtils;

public final class CustomDialog extends Dialog {
	
	public CustomDialog(Context context) {
		super(context, R.style.CustomDialog);
	}
	
	@Override
	public final void show() {
		AppUtils.setDialogWidth(this, 0.9F);// 宽度比例为0.9
		super.show();
	}
}
