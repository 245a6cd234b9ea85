package com.ralretec.banbantong.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Back button and cancel of the pasted-image preview: both release the bitmap and close the dialog.
 */
final class BitmapDismissListener implements View.OnClickListener, DialogInterface.OnCancelListener{
	
    final CatchPasteEditText editText;
    private final Bitmap bitmap;
    private final Dialog dialog;

  BitmapDismissListener(CatchPasteEditText editText, Bitmap bitmap, Dialog dialog){
	  
    this.editText = editText;
    this.bitmap = bitmap;
    this.dialog = dialog;
  }


@Override
public final void onClick(View view){
	    
	    // The bitmap is recycled before the dialog closes; it must not be drawn again after this.
	    this.bitmap.recycle();
	      
	    // The dialog is dismissed after the bitmap has been released.
	    this.dialog.dismiss();
	}

@Override
public final void onCancel(DialogInterface dialog){
	    onClick(null);
	}
	  
}
