/*
 * Close button of the moment editor: it hides the soft keyboard before finishing, so the keyboard
 * is not left open over the previous screen.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.common.AppUtils;

final class MomentCloseClickListener implements View.OnClickListener
{
    final WriteMomentActivity activity;

    MomentCloseClickListener(WriteMomentActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        AppUtils.hideKeyboard(this.activity);
        this.activity.finish();
    }
}
