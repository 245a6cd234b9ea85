/*
 * Positive button click handler that calls the builder's positiveListener with the dialog and -1,
 * the value of DialogInterface.BUTTON_POSITIVE, and dismisses only if dismissOnPositive is true at
 * click time.
 */
package com.ralretec.banbantong.ui.widget;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener
{
  final ConfirmDialogBuilder parent;

  private final CustomDialog dialog;

  PositiveClickListener(ConfirmDialogBuilder paramCommonDialogBuilder, CustomDialog customDialog)
  {
    this.parent = paramCommonDialogBuilder;
    this.dialog = customDialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.parent.positiveListener.onClick(this.dialog, -1);

    if (this.parent.dismissOnPositive)
      this.dialog.dismiss();
  }
}
