package com.ralretec.banbantong.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

public final class LoadingDialog extends AlertDialog 
{
	boolean canceled;

	/**
	 * The constructor is private, so instances come only from inside this class.
	 */
	private LoadingDialog(Context paramContext) 
	{
		super(paramContext);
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
