package com.ralretec.banbantong.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

public final class LoadingDialog extends AlertDialog 
{
	boolean canceled;

	/**
	 * The constructor is package-private, so instances come only from LoadingDialogBuilder.
	 */
	LoadingDialog(Context context) 
	{
		super(context);
	}

	/**
	 * A cancel (back key) marks the dialog, so that late results check isCanceled() and are dropped.
	 */
	@Override
	public final void cancel() 
	{
		setCanceled(true);
		super.cancel();
	}
  
	private void setCanceled(boolean paramBoolean) 
	{
    this.canceled = paramBoolean;
	}

	public final boolean isCanceled() 
	{
		return this.canceled;
	}
}
