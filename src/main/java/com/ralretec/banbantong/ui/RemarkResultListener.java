/*
 * Applies a newly entered remark. It shows the remark in the text view, saves it through
 * ParentInfoActivity.saveRemarkName, keeps it in the activity's remarkName and relabels the button
 * for editing.
 */
package com.ralretec.banbantong.ui;

import android.widget.Button;
import android.widget.TextView;

import com.ralretec.banbantong.ui.widget.RemarkCallback;

final class RemarkResultListener
        implements RemarkCallback
{
    final RemarkClickListener owner;
    private final TextView remarkView;
    private final Button remarkButton;

    RemarkResultListener(RemarkClickListener paramButton, TextView textView, Button paramButton1)
    {
        this.owner = paramButton;
        this.remarkView = textView;
        this.remarkButton = paramButton1;
    }

    public final void isRemarkOk(boolean paramBoolean, String paramString)
    {
        // Display text is remark, then the real name in parentheses: remark "R" with name "N"
        // shows "R(N)". String.valueOf turns a null remark into the text "null".
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(paramString)).append("(");
        String str = this.owner.activity.name;
        this.remarkView.setText(stringBuilder.append(str).append(")").toString());
        ParentInfoActivity.saveRemarkName(this.owner.activity, paramString);
        this.owner.activity.remarkName = paramString;
        this.remarkButton.setText("修改备注");
    }
}
