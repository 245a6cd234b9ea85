/*
 * Routes taps on the refuse-reason screen. The left title text closes the screen, the submit text
 * sends the reason, and the three reason rows select reason 1, 2 or 3. The first two rows hide the
 * keyboard before selecting, while the other-reason row leaves the keyboard as it is. Any other
 * view id does nothing.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.AppUtils;

final class RefuseReasonClickListener
    implements android.view.View.OnClickListener
{
    final ApplyRefuseReasonActivity activity;

    RefuseReasonClickListener(ApplyRefuseReasonActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.title_bar_left_text:
            this.activity.finish();
            return;
        case R.id.actionbar_text_submit:
            ApplyRefuseReasonActivity.submitRefuseReason(this.activity);
            return;
        case R.id.reason_missing_info_layout:
            AppUtils.hideKeyboardForView(this.activity, view);
            ApplyRefuseReasonActivity.selectReason(this.activity, 1);
            return;
        case R.id.reason_wrong_class_layout:
            AppUtils.hideKeyboardForView(this.activity, view);
            ApplyRefuseReasonActivity.selectReason(this.activity, 2);
            return;
        case R.id.reason_other_layout:
            ApplyRefuseReasonActivity.selectReason(this.activity, 3);
            return;
        default:
            return;
        }
    }
}
