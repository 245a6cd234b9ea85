/*
 * Negative button click handler that calls the builder's negativeListener with the dialog and -2,
 * the value of DialogInterface.BUTTON_NEGATIVE, then always dismisses the dialog.
 */
package com.ralretec.banbantong.ui.widget;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener
{
  final ConfirmDialogBuilder parent;

  private final CustomDialog dialog;

  NegativeClickListener(ConfirmDialogBuilder paramCommonDialogBuilder, CustomDialog customDialog)
  {
    this.parent = paramCommonDialogBuilder;
    this.dialog = customDialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.parent.negativeListener.onClick(this.dialog, -2);
    this.dialog.dismiss();
  }
}
