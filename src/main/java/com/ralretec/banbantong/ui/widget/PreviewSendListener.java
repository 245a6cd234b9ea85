/*
 * Click handler for the send button of a pasted-image preview, holding the files, bitmap and
 * dialog it acts on.
 */
package com.ralretec.banbantong.ui.widget;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.ralretec.banbantong.ui.ChatBaseActivity;

import java.io.File;

/**
 * Send button of the pasted-image preview: sends the big image (with its small copy, or null) to
 * the chat that hosts the edit text, then releases the preview bitmap and closes the dialog.
 */
final class PreviewSendListener implements View.OnClickListener{

    final CatchPasteEditText editText;
    private final Bitmap bitmap;
    private final Dialog dialog;
    private final File fileBig;
    private final File fileSmall;

  PreviewSendListener(CatchPasteEditText editText, Bitmap bitmap, Dialog dialog, File fileBig, File fileSmall){

    this.editText = editText;
    this.bitmap = bitmap;
    this.dialog = dialog;
    this.fileBig = fileBig;
    this.fileSmall = fileSmall;
  }

@Override
public final void onClick(View view){

	    // The edit text is only used inside the chat screen, so its context is that activity.
	    ((ChatBaseActivity) this.editText.getContext()).sendPhoto(this.fileBig, this.fileSmall);

	    // A recycled bitmap can't be drawn again, so this handler only serves a single send.
	    this.bitmap.recycle();
	    this.dialog.dismiss();
	}

}
