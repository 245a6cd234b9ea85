/*
 * Cancel listener that simply dismisses the dialog being cancelled and does nothing else.
 */
package com.ralretec.banbantong.api.request;

import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

}
